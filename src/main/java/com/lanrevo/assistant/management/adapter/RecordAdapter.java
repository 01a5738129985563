package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list part of the four settlement adapters: the rows are the records given to changedata,
 * each inflated from the row layout and bound by the subclass.
 */
abstract class RecordAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int rowLayout;
    private List<T> list = new ArrayList<T>();

    RecordAdapter(Context context, int rowLayout) {
        mContext = context;
        this.rowLayout = rowLayout;
    }

    public void changedata(List<T> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(rowLayout, parent, false);
        }
        bind(convertView, list.get(position), position);
        return convertView;
    }

    /** Fills the row with the record at position. */
    protected abstract void bind(View row, T record, int position);
}
