/*
 * Adapter for the brand list. changeDataSet swaps in the caller's list and refreshes. getView has
 * a CarBrandView draw each item and tells it whether the item is the first with its letter, so
 * only that row shows the letter header. Headers group correctly only when the list is already
 * sorted by sort letter, as PinyinComparator does.
 */
package com.lanrevo.assistant.registerlogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.registerlogin.model.CarBrand.CarBrandItem;
import com.lanrevo.assistant.registerlogin.view.CarBrandView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表：每个字母的第一个品牌显示字母标题
 */
public class SelectCarBrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarBrandItem> list = new ArrayList<CarBrandItem>();

	public SelectCarBrandAdapter(Context context) {
		this.mContext = context;
	}

	public void changeDataSet(List<CarBrandItem> list) {
		// The caller's list itself is kept, not copied.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBrandView view = (CarBrandView) convertView;
		if (view == null) {
			view = (CarBrandView) LayoutInflater.from(mContext).inflate(R.layout.car_brand_item, parent, false);
		}
		CarBrandItem item = list.get(position);
		// For sort letters A, A, B, rows 0 and 2 get a header and row 1 does not.
		view.bind(item, position, position == getPositionForSection(item.getSortLetters().charAt(0)));
		return view;
	}

	/**
	 * 首字母为 section 的第一个品牌的位置，没有时为 -1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			// Each item needs a non-empty sortLetters, since charAt(0) is read.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// A letter with no brand, for instance one touched on SideBar, returns -1, so the caller
		// must skip scrolling then.
		return -1;
	}
}
