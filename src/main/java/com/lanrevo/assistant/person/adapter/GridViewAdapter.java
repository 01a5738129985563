/*
 * Feeds a GridView with the fixed plate-region labels. position holds the highlighted cell, set at
 * construction or through setposition. getView gives that cell the filled background and every
 * other cell the transparent one.
 */
package com.lanrevo.assistant.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * 车牌归属地表格，顺序与 RegistrationClientActivity 的 province 相同，选中的一格高亮
 */
public class GridViewAdapter extends BaseAdapter {
	/**
	 * 35 labels at indexes 0 to 34. A stored position must use the same index.
	 */
	private final String[] province = { "粤", "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖",
			"闽", "赣", "鲁", "豫", "鄂", "湘", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "港", "澳", "台", "临牌" };
	private int position;

	public GridViewAdapter(int position) {
		this.position = position;
	}

	public void setposition(int position) {
		// This does not refresh the grid; the highlight moves only after notifyDataSetChanged.
		this.position = position;
	}

	@Override
	public int getCount() {
		return province.length;
	}

	@Override
	public Object getItem(int position) {
		return province[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false);
		}
		TextView city_name = (TextView) convertView.findViewById(R.id.city_name);
		city_name.setText(province[position]);
		// Both branches set a background because recycled cells keep their last one. A stored
		// position outside 0 to 34, such as -1, highlights no cell.
		if (position == this.position) {
			city_name.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
		} else {
			city_name.setBackgroundResource(R.drawable.button_style_yellow_transparent_content_all_coner);
		}
		return convertView;
	}
}
