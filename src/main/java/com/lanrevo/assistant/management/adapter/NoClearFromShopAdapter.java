package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.management.view.NoClearFromShoppView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of unsettled shop shares; each row's settle button reports through the callback.
 */
public class NoClearFromShopAdapter extends BaseAdapter {

    private Context mContext;
    private CommitClearCallback commitClearCallback;
    private List<NoClearFromShopModel.WashSharePage.TradingRecordShop> list = new ArrayList<NoClearFromShopModel.WashSharePage.TradingRecordShop>();

    public NoClearFromShopAdapter(Context context, CommitClearCallback commitClearCallback) {
        mContext = context;
        this.commitClearCallback = commitClearCallback;
    }

    public void changedata(List<NoClearFromShopModel.WashSharePage.TradingRecordShop> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.noclearfromshop_item, parent, false);
        }
        ((NoClearFromShoppView) convertView).bind(list.get(position), position, commitClearCallback);
        return convertView;
    }
}
