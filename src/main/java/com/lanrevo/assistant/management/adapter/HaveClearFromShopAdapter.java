/*
 * Settled shop shares, read only: RecordAdapter holds the list and recycles rows, and each row
 * view fills itself.
 */
package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.View;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.management.view.HaveClearFromShoppView;

/**
 * Rows of settled shop shares.
 */
public class HaveClearFromShopAdapter extends RecordAdapter<NoClearFromShopModel.WashSharePage.TradingRecordShop> {

    public HaveClearFromShopAdapter(Context context) {
        super(context, R.layout.haveclearfromshop_item);
    }

    /**
     * The cast needs haveclearfromshop_item's root to be a HaveClearFromShoppView; recycled rows
     * are bound again.
     */
    @Override
    protected void bind(View row, NoClearFromShopModel.WashSharePage.TradingRecordShop record, int position) {
        ((HaveClearFromShoppView) row).bind(record, position);
    }
}
