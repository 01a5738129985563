/*
 * Shows the signed-in user's total, today's and pending-withdrawal amounts fetched from the
 * server. The fetch runs on create and again whenever a successful-login event arrives on the main
 * thread, and a successful-exit event closes the screen. With no user, or code 300 in the reply,
 * loginBack is called instead; code 0 fills the three text views.
 */
package com.lanrevo.assistant.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.ExitEvent;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.person.model.MyFortuneModel;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

/**
 * 功能：我的财富页面，显示累计财富、今日财富和待提现金额
 */

public class PersonInfoHomeActivity extends BaseFragmentActivity {

	private TopBarView topBarView;
	private TextView wealthaccumulation, act_fortune_today,
			act_waiting_withdrawal;
	private MyFortuneModel myFortuneModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_treasure);
		// Subscribes the onEventMainThread handlers below to login and exit events. The
		// subscription is dropped in onDestroy.
		EventBus.getDefault().register(mContext);
		initview();
	}

	private void initview() {
		initTopBarView();
		wealthaccumulation = (TextView) findViewById(R.id.wealthaccumulation);
		act_fortune_today = (TextView) findViewById(R.id.act_fortune_today);
		act_waiting_withdrawal = (TextView) findViewById(R.id.act_waiting_withdrawal);
		// The dialog is closed in the request's callbacks inside initdata.
		showProgressDialog("加载中");
		initdata();
	}

	/**
	 * A successful login re-runs the fetch, so the amounts follow the newly signed-in user.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.isLoginSuccess()) {
			initdata();
		}
	}

	public void onEventMainThread(ExitEvent event) {
		if (event.isExitSuccess()) {
			finish();
		}
	}

	private void initdata() {
		if (AppConfig.getUser() == null) {
			loginBack();
		} else {
			RequestParams rp = new RequestParams();
			rp.add("userId", AppConfig.getUser().getUserId());
			rp.add("token", AppConfig.getUser().getToken());
			String url = HttpURL.GETTECHUSERMONEY;
			FunCarApiService.getInstance(mContext).post(getBaseContext(), rp,
					url, new UIHanderInterface() {
						@Override
						public void onSuccess(Object obj) {

							String json = (String) obj;
							closeProgressDialog();
							LogUtils.i("PersonInfoHomeActivity",
									"GETTECHUSERMONEY--" + json);
							myFortuneModel = new Gson().fromJson(json,
									MyFortuneModel.class);
							// Code 0 fills the views, code 300 goes through loginBack, and any
							// other code shows the raw reply text as a toast.
							if (myFortuneModel.getCode() == 0) {
								setdata();
							} else if (myFortuneModel.getCode() == 300) {
								loginBack();
							} else {
								showToast(json);
							}

						}

						@Override
						public void onFaile(Object obj) {
							closeProgressDialog();
							String json = (String) obj;
							showToast(json);
						}
					});
		}
	}

	protected void setdata() {
		// Each amount gets the 元 suffix; a total of 12.5 shows as "12.5元".
		wealthaccumulation.setText(new StringBuilder(String.valueOf(myFortuneModel.getAllRebate()))
				.append("元").toString());
		act_fortune_today.setText("今日财富:" + myFortuneModel.getDayRebate() + "元");
		act_waiting_withdrawal.setText("待提现:" + myFortuneModel.getBanlMoney() + "元");
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("我的财富");
		topBarView.setActionButton("设置", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startMyInfoSettingIntent();
			}
		});
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	protected void startMyInfoSettingIntent() {
		// Settings opens UserInfoActivity on top, and this screen stays beneath it.
		Intent MyInfoSettingIntent = new Intent(this, UserInfoActivity.class);
		startActivity(MyInfoSettingIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
