/*
 * Backs a ListView of plan rows. changedata copies the given plans into the adapter's own list and
 * clears the selection. getView fills each row with the plan's name and money and colours the
 * selected row. A tap on a row records its position, redraws the rows, then reports the plan to
 * the callback. The selection lives only in the selected field, so it survives scrolling but is
 * reset by every changedata.
 */
package com.lanrevo.assistant.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.member.callback.ListItencallback;
import com.lanrevo.assistant.member.model.CrmPlanListModel.CrmPlanList;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's plans in the add-plan dialog; a tapped row is marked and reported through
 * ListItencallback with its crmPlanId.
 */
public class ProjectListviewAdatter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ListItencallback mListItencallback;
	/**
	 * The adapter owns this copy, so later changes to the caller's list do not show until
	 * changedata is called again.
	 */
	private List<CrmPlanList> list = new ArrayList<CrmPlanList>();
	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int selected = -1;

	public ProjectListviewAdatter(Context context, ListItencallback listItencallback) {
		mInflater = LayoutInflater.from(context);
		mListItencallback = listItencallback;
	}

	public void changedata(List<CrmPlanList> list) {
		this.list.clear();
		// A null list is treated as empty and leaves zero rows.
		if (list != null) {
			this.list.addAll(list);
		}
		// Cleared because an old position would now point at a different plan.
		selected = -1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old text, colour and listener, so all three are set again below
		// for the current position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.project_listviewitem_view, parent, false);
		}
		final CrmPlanList crmPlan = list.get(position);
		LinearLayout project_ll = (LinearLayout) convertView.findViewById(R.id.project_ll);
		((TextView) convertView.findViewById(R.id.project_name)).setText(crmPlan.getPlanName());
		((TextView) convertView.findViewById(R.id.project_money)).setText(crmPlan.getPlanMoney() + "元");
		// Both colours must be set, or a recycled row would keep another row's yellow.
		project_ll.setBackgroundColor(position == selected ? Color.rgb(255, 204, 0) : Color.WHITE);
		project_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored and the rows are redrawn before the callback runs. The
				// third argument passed is always true.
				selected = position;
				notifyDataSetChanged();
				mListItencallback.plancallback(crmPlan.getCrmPlanId(), position, true);
			}
		});
		return convertView;
	}
}
