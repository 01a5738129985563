package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.view.NoSettlementView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of unsettled washes; each row's settle button reports through the callback.
 */
public class NoSettlementAdapter extends BaseAdapter {

    private Context mContext;
    private CommitClearCallback commitClearCallback;
    private List<NoClearModel.TradingRecord> list = new ArrayList<NoClearModel.TradingRecord>();

    public NoSettlementAdapter(Context context, CommitClearCallback commitClearCallback) {
        mContext = context;
        this.commitClearCallback = commitClearCallback;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nosettlement_item, parent, false);
        }
        ((NoSettlementView) convertView).bind(list.get(position), position, commitClearCallback);
        return convertView;
    }
}
