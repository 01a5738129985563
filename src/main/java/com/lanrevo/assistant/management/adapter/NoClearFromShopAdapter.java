/*
 * Unsettled shop shares: RecordAdapter holds the records and recycles rows, and each row gets the
 * shared callback so its settle button reaches the list's owner.
 */
package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.View;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.management.view.NoClearFromShoppView;

/**
 * Rows of unsettled shop shares; each row's settle button reports through the callback.
 */
public class NoClearFromShopAdapter extends RecordAdapter<NoClearFromShopModel.WashSharePage.TradingRecordShop> {

    /**
     * One callback shared by every row; it is handed over unchanged at each bind.
     */
    private CommitClearCallback commitClearCallback;

    public NoClearFromShopAdapter(Context context, CommitClearCallback commitClearCallback) {
        super(context, R.layout.noclearfromshop_item);
        this.commitClearCallback = commitClearCallback;
    }

    /**
     * The cast needs noclearfromshop_item's root to be a NoClearFromShoppView.
     */
    @Override
    protected void bind(View row, NoClearFromShopModel.WashSharePage.TradingRecordShop record, int position) {
        ((NoClearFromShoppView) row).bind(record, position, commitClearCallback);
    }
}
