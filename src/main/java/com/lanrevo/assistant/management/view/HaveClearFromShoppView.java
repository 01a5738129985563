/*
 * Shows one settled shop-share record as a read-only row. After the layout inflates, its child
 * views are looked up once. bind then copies the record's times, phone, brand, plate, shop name
 * and share points into them.
 */
package com.lanrevo.assistant.management.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;

public class HaveClearFromShoppView extends LinearLayout {


    public HaveClearFromShoppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HaveClearFromShoppView(Context context) {
        super(context);
    }

    private TextView haveclearfromshop_time_application, haveclearfromshop_time_accounts, haveclearfromshop_phone_application, haveclearfromshop_brand_application;
    private TextView haveclearfromshop_license_number, haveclearfromshop_store_name, haveclearfromshop_settleaccounts;
    private Button haveclearfromshop_btn_evaluate;

    /**
     * Child views exist only after inflation finishes, so the lookups go here, and bind must not
     * run before this point because every field is still null until then.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initview();

    }


    private void initview() {
        haveclearfromshop_time_application = (TextView) findViewById(R.id.haveclearfromshop_time_application);
        haveclearfromshop_time_accounts = (TextView) findViewById(R.id.haveclearfromshop_time_accounts);
        haveclearfromshop_phone_application = (TextView) findViewById(R.id.haveclearfromshop_phone_application);
        haveclearfromshop_brand_application = (TextView) findViewById(R.id.haveclearfromshop_brand_application);
        haveclearfromshop_license_number = (TextView) findViewById(R.id.haveclearfromshop_license_number);
        haveclearfromshop_store_name = (TextView) findViewById(R.id.haveclearfromshop_store_name);
        haveclearfromshop_settleaccounts = (TextView) findViewById(R.id.haveclearfromshop_settleaccounts);
        haveclearfromshop_btn_evaluate = (Button) findViewById(R.id.haveclearfromshop_btn_evaluate);


    }


    /**
     * Overwrites each text view on every call, so a recycled row shows nothing of the record it
     * held before.
     */
    public void bind(NoClearFromShopModel.WashSharePage.TradingRecordShop tradingRecord, int position) {
        haveclearfromshop_time_application.setText(tradingRecord.getCreateTime());
        haveclearfromshop_time_accounts.setText(tradingRecord.getReceiveTime());
        // Concatenation hands setText text rather than a number it could take as a resource id.
        haveclearfromshop_settleaccounts.setText(tradingRecord.getSharePriont() + "");
        haveclearfromshop_phone_application.setText(tradingRecord.getUserPhone());
        haveclearfromshop_brand_application.setText(tradingRecord.getBandNam());
        haveclearfromshop_license_number.setText(tradingRecord.getCarNo());
        haveclearfromshop_store_name.setText(tradingRecord.getShopNiNam());


    }


}
