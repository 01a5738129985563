package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.management.view.HaveClearFromShoppView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of settled shop shares.
 */
public class HaveClearFromShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoClearFromShopModel.WashSharePage.TradingRecordShop> list = new ArrayList<NoClearFromShopModel.WashSharePage.TradingRecordShop>();

    public HaveClearFromShopAdapter(Context context) {
        mContext = context;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.haveclearfromshop_item, parent, false);
        }
        ((HaveClearFromShoppView) convertView).bind(list.get(position), position);
        return convertView;
    }
}
