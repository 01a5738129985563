/*
 * Lets a user reset the password for a phone number: one button requests an SMS code from the
 * server and then starts a 60-second countdown that blocks repeat requests, and the submit button
 * checks phone, new password and code in that order before posting them. A server reply whose code
 * is 0 counts as success, which for the reset closes the screen; otherwise the reply message is
 * toasted. The countdown runs on a Handler whose pending callbacks are cleared in onDestroy, so no
 * tick touches the button after the screen is gone.
 */
package com.lanrevo.assistant.login.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.MyTextWatcher;
import com.lanrevo.assistant.view.TopBarView;

/**
 * 忘记密码
 */
public class LostPsdActivity extends BaseFragmentActivity {
	private TopBarView topBarView;// 头部
	private EditText editTextPhone, editTextPsd, editTextCode;// 获取输入的手机，密码，验证码

	private Handler handler;
	/**
	 * Seconds left on the resend countdown; countTime lowers it once per second and puts it back
	 * to 60 when the count ends.
	 */
	private int recLen = 60;// 计时器
	private Button btnCode, btnRegister;// 按钮
	/**
	 * Filled from the inputs at click time, so each request sends what the fields held at that
	 * moment.
	 */
	private String phone, psd, code;//获取的手机，密码的转换
	private RelativeLayout relay_carBrand;

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the JPush SDK sees each time this screen leaves and
		// returns to the foreground.
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lost_psd);
		initView();
	}

	private void initView() {
		initTopBarView();
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		editTextPsd = (EditText) findViewById(R.id.editTextPsd);
		editTextCode = (EditText) findViewById(R.id.editTextCode);
		// 验证码点击事件
		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = editTextPhone.getText().toString();
				if(TextUtils.isEmpty(phone)){
					showToast("请输入手机号码");
				}else{
					getCode();
				}
			}
		});
		
		// 提交点击事件
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first empty field and toast only that one, so a user with
				// several blanks sees one message per tap.
				phone = editTextPhone.getText().toString();
				if(TextUtils.isEmpty(phone)){
					showToast("请输入手机号码");
				}else{
					psd = editTextPsd.getText().toString();
					if(TextUtils.isEmpty(psd)){
						showToast("请输入新密码");
					}else{
						code = editTextCode.getText().toString();
						if(TextUtils.isEmpty(code)){
							showToast("请输入手机获取的验证码");
						}else{
							RequestParams params=new RequestParams();
							params.put("user.userPhone",phone);
							params.put("user.password",psd);
							params.put("user_code",code);
							LogUtils.i("忘记密码",phone);
							showProgressDialog("正在修改密码");
							FunCarApiService.getInstance(mContext).post(getBaseContext(),params, HttpURL.FORGETPASSWORD,new UIHanderInterface() {
	
								@Override
								public void onSuccess(Object data) {
									closeProgressDialog();
									String json = (String)data;
									LogUtils.e("getpsd ","onSuccess json ： " + json );
									Model model=new Gson().fromJson(json, Model.class);
									// Model code 0 marks success; any other code leaves the screen
									// open and shows the server's message.
									if(model.getCode()==0){
										finish();
									}else{
										showToast(model.getMsg());
									}
								}
	
								@Override
								public void onFaile(Object data) {
									String json = (String)data;
									closeProgressDialog();
									showToast(json);
									LogUtils.e("LoginTokenRequest ","onFaile json ： " + json );
								}
							});
						}
					}						
				}
			}
		});

		MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnRegister, LostPsdActivity.this);
		mTextWatcher.settingtextnumbers(6, 6);
	}

	/**
	 * 计时器
	 */
	private void countTime() {
		// The button is disabled at once, a second before the first tick, so another tap cannot
		// send a second code request.
		btnCode.setEnabled(false);
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Starting from 60, ticks one to 59 show 59 down to 1 seconds; the 60th tick finds
				// recLen at 1, resets it to 60 and enables the button, so the lock lasts about 60
				// seconds.
				if (recLen > 1) {
					recLen--;
					btnCode.setText(recLen + "秒后重新获取");
					// The runnable re-posts itself only while counting, so the chain stops by
					// itself after the reset branch.
					handler.postDelayed(this, 1000);
					btnCode.setTextSize(16);
					btnCode.setEnabled(false);
				} else {
					recLen = 60;
					btnCode.setText("发送短信");
					btnCode.setEnabled(true);
				}
			}
		}; 
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending runnable on this handler, which stops a running
			// countdown from updating a destroyed view.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		showProgressDialog("正在获取验证码");
		// The phone is encoded with Uri.encode before being appended to the send-code address, so
		// characters such as '+' or spaces do not break the URL.
		FunCarApiService.getInstance(getBaseContext()).getList(getBaseContext(),
				HttpURL.GET_SEND_CODE + Uri.encode(phone), new UIHanderInterface() {

					@Override
					public void onSuccess(Object data) {
						closeProgressDialog();
						String json = (String) data;
						Model model = new Gson().fromJson(json, Model.class);
						if(model.getCode()==0){
							showToast("验证码发送成功，请注意查收");
							// The countdown starts only after the server accepts the request, so a
							// rejected number leaves the button usable.
							countTime();
						}else{
							showToast(model.getMsg());
						}
						LogUtils.e("getCode ","onSuccess json ： " + json );
					}

					@Override
					public void onFaile(Object data) {
						closeProgressDialog();
						String json = (String)data;
						showToast(json);
						LogUtils.e("getCode ","onFaile json ： " + json );
					}
		});
	}

	
	/* 
	 * 设置title 
	 */ 
	 private void initTopBarView() { 
		 topBarView = (TopBarView) findViewById(R.id.topBarView); 
		 topBarView.setTitle("忘记密码"); 
		 topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	} 
	 
	/**
	 * Callers start this screen with the returned intent; it carries no extras.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, LostPsdActivity.class);
		return intent;
	}
}
