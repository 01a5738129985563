/*
 * Shows one unsettled shop-share record as a row with a settle button. bind stores the record and
 * a callback, then fills the text views. A click sends a commit for the record's share id with the
 * user id, connected wash id and token while the inherited progress dialog shows. On code 0 the
 * callback gets the server message, code 300 posts a re-login event, and other codes or request
 * failures show a toast.
 */
package com.lanrevo.assistant.management.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.event.RestartLoginEnvent;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.view.BaseToast;
import com.ypy.eventbus.EventBus;

public class NoClearFromShoppView extends BaseLinearLayout {

    /**
     * Record from the last bind; its share id keys the settle request.
     */
    private NoClearFromShopModel.WashSharePage.TradingRecordShop tradingRecordShop;
    /**
     * Supplied by each bind; only called on code 0, and always with true.
     */
    private CommitClearCallback commitClearCallback;
    private Context mContext;


    public NoClearFromShoppView(Context context) {
        super(context);
        mContext = context;
    }

    public NoClearFromShoppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    private TextView noclearfromshop_time_application, noclearfromshop_phone_application, noclearfromshop_brand_application, noclearfromshop_license_number;
    private TextView noclearfromshop_store_name, noclearfromshop_settleaccounts, noclearfromshop_settle_account, noclearfromshop_settle_evaluate;
    private Button noclearfromshop_btn_account;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initview();

    }


    private void initview() {
        noclearfromshop_time_application = (TextView) findViewById(R.id.noclearfromshop_time_application);
        noclearfromshop_phone_application = (TextView) findViewById(R.id.noclearfromshop_phone_application);
        noclearfromshop_brand_application = (TextView) findViewById(R.id.noclearfromshop_brand_application);
        noclearfromshop_license_number = (TextView) findViewById(R.id.noclearfromshop_license_number);
        noclearfromshop_store_name = (TextView) findViewById(R.id.noclearfromshop_store_name);
        noclearfromshop_settleaccounts = (TextView) findViewById(R.id.noclearfromshop_settleaccounts);
        noclearfromshop_btn_account = (Button) findViewById(R.id.noclearfromshop_btn_account);

        noclearfromshop_btn_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start_account();
            }
        });

    }

    /**
     * Reads the record and callback set by bind, so it must not run before bind.
     */
    protected void start_account() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", AppConfig.getUser().getUserId());
        requestParams.put("washId", AppConfig.getUser().getConnetWhich());
        // Only the bound record's share id is sent, alongside the user fields.
        requestParams.put("shareId", tradingRecordShop.getShareId());
        requestParams.put("token", AppConfig.getUser().getToken());
        // Shown before posting; each response path closes it first.
        showProgressDialog("正在结算");
        FunCarApiService.getInstance(mContext).post(mContext, requestParams, HttpURL.COMMITWASHSHARE, new UIHanderInterface()
        {
            @Override
            public void onSuccess(Object obj) {
                closeProgressDialog();
                String result = (String) obj;
                Gson gson = new Gson();
                Model model = gson.fromJson(result, Model.class);
                // No toast here on success; reacting is left to the callback.
                if (model.getCode() == 0) {
                    commitClearCallback.commitSuccessCallback(true, model.getMsg());
                } else if (model.getCode() == 300) {
                    EventBus.getDefault().post(new RestartLoginEnvent(true, model.getCode(), model.getMsg()));
                } else {
                    // Any other code shows the server's message briefly.
                    BaseToast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFaile(Object obj) {
                closeProgressDialog();
                // The failure object is taken as text and shown; the callback is not called.
                String result = (String) obj;
                BaseToast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Replaces the callback and the record on each call, so a recycled row settles the record it
     * was last bound to.
     */
    public void bind(NoClearFromShopModel.WashSharePage.TradingRecordShop tradingRecord, int position, CommitClearCallback
            commitClearCallback) {
        this.commitClearCallback = commitClearCallback;
        this.tradingRecordShop = tradingRecord;
        noclearfromshop_time_application.setText(tradingRecord.getCreateTime());
        noclearfromshop_phone_application.setText(tradingRecord.getUserPhone());
        noclearfromshop_brand_application.setText(tradingRecord.getBandNam());
        noclearfromshop_license_number.setText(tradingRecord.getCarNo());
        noclearfromshop_store_name.setText(tradingRecord.getShopNiNam());
        // Concatenation hands setText text rather than a number it could take as a resource id.
        noclearfromshop_settleaccounts.setText(tradingRecord.getSharePriont() + "");

    }
}
