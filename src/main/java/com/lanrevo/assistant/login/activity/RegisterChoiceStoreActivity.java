/*
 * Lets a new user pick a store type, community store or 4s store, and passes that choice on to
 * ChooseJobActivity under BUDDLESTORETAG. Checking a radio button launches the next screen at once
 * for a result; when it returns, the selection is cleared so the same choice can be made again. A
 * separate link opens LoginActivity, and a successful LoginEvent posted through EventBus closes
 * this screen.
 */
package com.lanrevo.assistant.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

/**
 * 选择店铺
 */
public class RegisterChoiceStoreActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RadioGroup radiogroup_choose_store; // 店铺选择按钮
	/**
	 * Extra key under which the chosen store label is sent to ChooseJobActivity.
	 */
	public static final String BUDDLESTORETAG = "chooseStroe";
	private RadioButton radio_btn_markets, radio_btn_4s; // 选择按钮
	private Button choose_store_next;
	private String tag; // 店铺tag
	private TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("RegisterChoiceStoreActivity");
		setContentView(R.layout.activity_choice_store);
        // Registered here and unregistered in onDestroy with the same object, so LoginEvent
        // delivery stops when the screen is destroyed.
        EventBus.getDefault().register(mContext);
		initview();
		initlisternID();

	}

	private void initlisternID() {
		radiogroup_choose_store.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LogUtils.i("RadioGroup", "onCheckedChanged--" + group + "--checkedId=" + checkedId);
				// Any check change, including the clear done in onActivityResult, enables the next
				// button and gives it the yellow style.
				choose_store_next.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
				choose_store_next.setEnabled(true);
				Intent RigisterIntent = new Intent(RegisterChoiceStoreActivity.this, ChooseJobActivity.class);
				Bundle bundle = new Bundle();
				// After clearCheck the listener runs with checkedId -1 and neither radio is
				// checked, so no screen is launched for that change.
				if (radio_btn_markets.isChecked() == true) {
					tag = "社区店";
					bundle.putString(BUDDLESTORETAG, tag);
					RigisterIntent.putExtras(bundle);
					startActivityForResult(RigisterIntent, 88);
				} else if (radio_btn_4s.isChecked() == true) {
					tag = "4s店";
					bundle.putString(BUDDLESTORETAG, tag);
					RigisterIntent.putExtras(bundle);
					startActivityForResult(RigisterIntent, 88);
				}
			}
		});
	}

	private void initview() {
		initTopBarView();
		findViewById(R.id.had_login).setOnClickListener(this);
		radiogroup_choose_store = (RadioGroup) findViewById(R.id.radiogroup_choose_store);
		radio_btn_markets = (RadioButton) findViewById(R.id.radio_btn_markets);
		radio_btn_markets.setOnClickListener(this);
		radio_btn_4s = (RadioButton) findViewById(R.id.radio_btn_4s);
		radio_btn_4s.setOnClickListener(this);
		choose_store_next = (Button) findViewById(R.id.choose_store_next);
		choose_store_next.setOnClickListener(this);

	}

	/* 
	 * 设置title 
	 */ 
	 private void initTopBarView() { 
		 topBarView = (TopBarView) findViewById(R.id.topBarView); 
		 topBarView.setTitle("皆达欢洗助手");
		 topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_store_next:
			Intent RigisterIntent = new Intent(this, ChooseJobActivity.class);
			Bundle bundle = new Bundle();
			// If neither radio is checked, tag keeps its last value, which is null before any
			// choice, and that value is what gets sent.
			if (radio_btn_markets.isChecked() == true) {
				tag = "社区店";
			} else if (radio_btn_4s.isChecked() == true) {
				tag = "4s店";
			}
			bundle.putString(BUDDLESTORETAG, tag);
			RigisterIntent.putExtras(bundle);
			// Unlike the radio path this uses startActivity, so returning from this launch does
			// not reach onActivityResult and the choice stays checked.
			startActivity(RigisterIntent);

			break;
		// 已经有账号的点击事件
		case R.id.had_login: {
			Intent hadloginIntent = new Intent(this, LoginActivity.class);
			startActivity(hadloginIntent);
		}
			break;

		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing the group lets the user pick the same store again, since checking an already
		// checked radio would not fire onCheckedChanged.
		radiogroup_choose_store.clearCheck();
	}
    
	/**
	 * EventBus calls this on the main thread for each LoginEvent posted while registered; a failed
	 * login leaves the screen open.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		if (loginEvent.isLoginSuccess()){
			finish();
		}
	}
}
