package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.view.HaveSettlementView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of settled washes; each row rates the wash or shows its rating.
 */
public class HaveClearAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoClearModel.TradingRecord> list = new ArrayList<NoClearModel.TradingRecord>();

    public HaveClearAdapter(Context context) {
        mContext = context;
    }

    public void changedata(List<NoClearModel.TradingRecord> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.havesettlement_item, parent, false);
        }
        ((HaveSettlementView) convertView).bind(list.get(position), position);
        return convertView;
    }
}
