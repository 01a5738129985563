/*
 * Renders one unsettled trading record and lets the user settle it from a button. Child views are
 * looked up once after inflation, `bind` then fills them and stores the record and a callback, and
 * a click posts a commit-clear request carrying the user's credentials and the record's
 * `washlogId`. The server reply is parsed with Gson: success and ordinary errors go back through
 * `CommitClearCallback`, while code 300 is broadcast as a `RestartLoginEnvent` on the default
 * `EventBus`. `bind` must run before the button is clicked, because the request reads the stored
 * record and callback.
 */
package com.lanrevo.assistant.management.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.event.RestartLoginEnvent;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.ypy.eventbus.EventBus;

public class NoSettlementView extends LinearLayout {

	
	private Context mContext;
	private CommitClearCallback commitClearCallback;
	private TextView time_application;
	private TextView phone_application;
	private TextView brand_application;
	private TextView license_number;
	private TextView settleaccounts;
	private TextView allsettleaccounts;
	private Button settle_accounts;
	/**
	 * Set only by `bind`; `commitClear` reads its `washlogId` to identify which record to settle.
	 */
	private NoClearModel.TradingRecord mTradingRecord;

	public NoSettlementView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext=context;
	}

	public NoSettlementView(Context context) {
		super(context);
		mContext=context;
	}
	 @Override
	protected void onFinishInflate() {
	 	super.onFinishInflate();
	 		initview();
	 }

	private void initview() {
		time_application = (TextView) findViewById(R.id.time_application);
		phone_application = (TextView) findViewById(R.id.phone_application);
		brand_application = (TextView) findViewById(R.id.brand_application);
		license_number = (TextView) findViewById(R.id.license_number);
		settleaccounts = (TextView) findViewById(R.id.settleaccounts);
		allsettleaccounts = (TextView) findViewById(R.id.allsettleaccounts);
		settle_accounts = (Button) findViewById(R.id.settle_accounts);

		settle_accounts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitClear();
			}
		});
	}

	
	/**
	 * Builds the request from the logged-in user in `AppConfig` and the bound record, then posts
	 * it to `HttpURL.COMMITCLEAR`; the record and callback it uses are set only in `bind`.
	 */
	protected void commitClear() {
		RequestParams params=new RequestParams();
		params.put("userId", AppConfig.getUser().getUserId());
		params.put("washId", AppConfig.getUser().getConnetWhich());
		params.put("washlogId", mTradingRecord.getWashlogId());
		params.put("token", AppConfig.getUser().getToken());
		
		FunCarApiService.getInstance(mContext).post(mContext, params, HttpURL.COMMITCLEAR, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				String res=(String) obj;
				
				Gson gs=new Gson();
				Model model=gs.fromJson(res, Model.class);
				// Code 0 reports success with the server message, 300 raises a restart-login event
				// on the `EventBus` without calling the callback, and any other code reports
				// failure with the server message.
				if(model.getCode()==0){
					commitClearCallback.commitSuccessCallback(true,model.getMsg());
				}else if(model.getCode()==300){
					EventBus.getDefault().post(new RestartLoginEnvent(true, model.getCode(), model.getMsg()));
				}else{
					commitClearCallback.commitSuccessCallback(false,model.getMsg());
				}
				
			}
			
			@Override
			public void onFaile(Object obj) {
				// On transport failure the returned object is cast to `String` and passed on as
				// the failure message.
				String res=(String) obj;
				commitClearCallback.commitSuccessCallback(false,res);
			}
		});
	}

	/**
	 * Stores the record and callback for a later click and copies the record's display fields into
	 * the text views.
	 */
	public void bind(NoClearModel.TradingRecord tradingRecord, int position, CommitClearCallback commitClearCallback) {
		this.commitClearCallback=commitClearCallback;
		this.mTradingRecord=tradingRecord;
		time_application.setText(tradingRecord.getCreateTime());
		phone_application.setText(tradingRecord.getUserPhone());
		brand_application.setText(tradingRecord.getBandNam());
		license_number.setText(tradingRecord.getCarNo());
		// String concatenation turns the value into text, so `setText` receives a `CharSequence`
		// whatever type the getter returns.
		settleaccounts.setText(""+tradingRecord.getUsedPriont());
		
	}

}
