/*
 * Adapter for the car series list. changeDataSet replaces the shown list with the caller's list
 * and refreshes the view. getView reuses or inflates a CarStyleView and lets it bind the item and
 * its position. How a row looks is left to CarStyleView.bind.
 */
package com.lanrevo.assistant.registerlogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.registerlogin.model.CarStyle.CarStyleItem;
import com.lanrevo.assistant.registerlogin.view.CarStyleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系列表
 */
public class SelectCarStyleAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarStyleItem> list = new ArrayList<CarStyleItem>();

	public SelectCarStyleAdapter(Context context) {
		this.mContext = context;
	}

	public void changeDataSet(List<CarStyleItem> list) {
		// The caller's list is kept by reference, so later edits to it show on the next refresh.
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
		// The cast requires the root of car_style_item to be a CarStyleView.
		CarStyleView view = (CarStyleView) convertView;
		if (view == null) {
			view = (CarStyleView) LayoutInflater.from(mContext).inflate(R.layout.car_style_item, parent, false);
		}
		view.bind(list.get(position), position);
		return view;
	}
}
