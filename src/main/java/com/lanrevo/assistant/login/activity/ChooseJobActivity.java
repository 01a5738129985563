/*
 * Registration step where the user picks a job role. The store type passed in under "chooseStroe"
 * decides which radio buttons are shown, how they are labelled and which code each one gives.
 * Checking a button stores its code in jobTag and at once opens RegisterPhoneActivity with that
 * code; the next button repeats that launch. When that activity returns, the selection is cleared.
 * While registered with EventBus, between onCreate and onDestroy, a successful LoginEvent closes
 * this screen.
 */
package com.lanrevo.assistant.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

/**
 * 选择身份
 *
 */
public class ChooseJobActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String TAG = "ChooseJobActivity";
	
	private TopBarView topBarView;
	
	private RadioButton radio_btn_choose_job1;
	
	private RadioButton radio_btn_choose_job2;
	
	private RadioButton radio_btn_choose_job3;
	
	private RadioButton radio_btn_choose_job4;
	
	private RadioButton radio_btn_choose_job5;
	
	private RadioGroup radiogroup_choose_job;
	
	private Button choose_job_next;
	
	private String jobTag; // 身份  4s店：11财务，12客服，13 SA，14服务人员，15维修技师；其他：21美容技师，22店长
	
	private Bundle bundle;
	
	private LinearLayout ll_judge_store;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_job);
		bundle = getIntent().getExtras();
		// Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
		// every posted LoginEvent.
		EventBus.getDefault().register(mContext);
		initview();
	}
	
	private void initview() {
		initTopBarView();
		radiogroup_choose_job = (RadioGroup)findViewById(R.id.radiogroup_choose_job);
		radiogroup_choose_job.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change enables the next button, including the -1 that clearCheck reports;
				// for -1 the switch takes the default branch and jobTag keeps its last value.
				choose_job_next.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
				choose_job_next.setEnabled(true);
				switch (checkedId) {
				case R.id.radio_btn_choose_job1:
					if(radio_btn_choose_job1.isChecked()){
						// Buttons 1 and 2 give codes that depend on the store type: "4s店" gives 11
						// or 12, and any other value gives 21 or 22. The extras must contain
						// "chooseStroe", because its value is dereferenced here.
						if(bundle.getString("chooseStroe").equals("4s店")){
							jobTag = "11";
						}else{
							jobTag = "21";
						} 
						choose_job_next();
					}
					break;
				case R.id.radio_btn_choose_job2:
					if(radio_btn_choose_job2.isChecked()){
						if(bundle.getString("chooseStroe").equals("4s店")){
							jobTag = "12";
						}else{
							jobTag = "22";
						} 
						choose_job_next();
					}
					break;
				case R.id.radio_btn_choose_job3:
					if(radio_btn_choose_job3.isChecked()){
						// Buttons 3 to 5 give the same code whatever the store type.
						jobTag = "13";
						choose_job_next();
					}
					break;
				case R.id.radio_btn_choose_job4:
					if(radio_btn_choose_job4.isChecked()){
						jobTag = "14";
						choose_job_next();
					}
					break;
				case R.id.radio_btn_choose_job5:
					if(radio_btn_choose_job5.isChecked()){
						jobTag = "15";
						choose_job_next();
					}
					break;
		
				default:
					break;
				}
				
			}
		});
		
		
		
		radio_btn_choose_job1 = (RadioButton)findViewById(R.id.radio_btn_choose_job1);
		radio_btn_choose_job1.setOnClickListener(this);
		if(bundle.getString("chooseStroe").equals("4s店")){
			radio_btn_choose_job1.setText("财务");
		}else{
			radio_btn_choose_job1.setText("美容技师");
		}
		radio_btn_choose_job2 = (RadioButton)findViewById(R.id.radio_btn_choose_job2);
		radio_btn_choose_job2.setOnClickListener(this);
		if(bundle.getString("chooseStroe").equals("4s店")){
			radio_btn_choose_job2.setText("客服");
		}else{
			radio_btn_choose_job2.setText("店长");
		}
		radio_btn_choose_job3 = (RadioButton)findViewById(R.id.radio_btn_choose_job3);
		radio_btn_choose_job3.setOnClickListener(this);
		radio_btn_choose_job3.setText("SA");
		radio_btn_choose_job4 = (RadioButton)findViewById(R.id.radio_btn_choose_job4);
		radio_btn_choose_job4.setOnClickListener(this);
		radio_btn_choose_job4.setText("服务人员");
		radio_btn_choose_job5 = (RadioButton)findViewById(R.id.radio_btn_choose_job5);
		radio_btn_choose_job5.setOnClickListener(this);
		radio_btn_choose_job5.setText("维修技师");
		
		// Only two buttons stay visible. For "4s店" these are buttons 3 and 4, labelled SA and 服务人员
		// (codes 13 and 14). Otherwise they are buttons 1 and 2, labelled 美容技师 and 店长 (codes 21
		// and 22).
		if(bundle.getString("chooseStroe").equals("4s店")){
			radio_btn_choose_job1.setVisibility(View.GONE);
			radio_btn_choose_job2.setVisibility(View.GONE);
			radio_btn_choose_job3.setVisibility(View.VISIBLE);
			radio_btn_choose_job4.setVisibility(View.VISIBLE);
			radio_btn_choose_job5.setVisibility(View.GONE);
		}else{
			radio_btn_choose_job3.setVisibility(View.GONE);
			radio_btn_choose_job4.setVisibility(View.GONE);
			radio_btn_choose_job5.setVisibility(View.GONE);
		}
		
		// Assigned after the group listener is attached; that listener only runs on a later check
		// change, by which time this field is set.
		choose_job_next = (Button)findViewById(R.id.choose_job_next);
		choose_job_next.setOnClickListener(this);
	}
	
	private void initTopBarView() {
		topBarView= (TopBarView)findViewById(R.id.topBarView);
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
		case R.id.choose_job_next:
			choose_job_next();
			break;
		
		default:
			break;
		}
	}	
	
	/**
	 * Sends the current jobTag under the key "ChooseJobActivity". The local bundle hides the field
	 * that holds this activity's incoming extras.
	 */
	private void choose_job_next() {
		Intent registerPhoneIntent  = new Intent(this,RegisterPhoneActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ChooseJobActivity", jobTag);
		registerPhoneIntent.putExtras(bundle);
		startActivityForResult(registerPhoneIntent, 99);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mContext);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted LoginEvent; only a successful login
	 * closes the screen.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		if(loginEvent.isLoginSuccess()){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request or result code, including the 99 used for the phone step, so coming
		// back leaves no role selected.
		radiogroup_choose_job.clearCheck();
	}
}
