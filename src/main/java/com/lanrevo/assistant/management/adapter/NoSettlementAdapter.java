/*
 * Unsettled wash records: RecordAdapter holds the list and recycles rows; each NoSettlementView
 * row is bound with its record, position and the shared settle callback.
 */
package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.View;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.view.NoSettlementView;

/**
 * Rows of unsettled washes; each row's settle button reports through the callback.
 */
public class NoSettlementAdapter extends RecordAdapter<NoClearModel.TradingRecord> {

    private CommitClearCallback commitClearCallback;

    public NoSettlementAdapter(Context context, CommitClearCallback commitClearCallback) {
        super(context, R.layout.nosettlement_item);
        this.commitClearCallback = commitClearCallback;
    }

    /**
     * The cast needs nosettlement_item's root to be a NoSettlementView; recycled rows are bound
     * again.
     */
    @Override
    protected void bind(View row, NoClearModel.TradingRecord record, int position) {
        ((NoSettlementView) row).bind(record, position, commitClearCallback);
    }
}
