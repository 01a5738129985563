package com.lanrevo.assistant.management.adapter;

import android.content.Context;
import android.view.View;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.view.HaveSettlementView;

/**
 * Rows of settled washes; each row rates the wash or shows its rating.
 */
public class HaveClearAdapter extends RecordAdapter<NoClearModel.TradingRecord> {

    public HaveClearAdapter(Context context) {
        super(context, R.layout.havesettlement_item);
    }

    @Override
    protected void bind(View row, NoClearModel.TradingRecord record, int position) {
        ((HaveSettlementView) row).bind(record, position);
    }
}
