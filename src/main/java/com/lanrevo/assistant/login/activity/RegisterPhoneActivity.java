/*
 * Registers a new account by phone: an SMS code is requested and a 60-second countdown locks the
 * request button, then phone, password and code are checked for emptiness in that order and posted
 * together with the user type that arrived in the launching intent. A server reply with code 0
 * saves phone and password to preferences, opens MainActivity with a flag extra and closes this
 * screen; any other code or a failure toasts the message. Pending countdown ticks are removed in
 * onDestroy so none runs after the screen is gone.
 */
package com.lanrevo.assistant.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.lanrevo.assistant.view.MyTextWatcher;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

/**
 * 注册页面
 */
public class RegisterPhoneActivity extends BaseFragmentActivity {

	private TopBarView topBarView;// 头部
	private EditText editTextPhone, editTextPsd, editTextCode;// 获取输入的手机，密码，验证码

	private Handler handler;
	/**
	 * Seconds left on the resend countdown, lowered once per second by countTime and reset to 60
	 * when it ends.
	 */
	private int recLen = 60;// 计时器
	private Button btnCode, btnRegister;// 按钮

	/**
	 * Captured from the inputs when a button is tapped; registerlogin and getCode read these
	 * fields rather than the views.
	 */
	protected String psd, phone, code;// 获取的手机，密码的转换

	/**
	 * Extras from the launching intent; registerlogin reads the user type from it under the key
	 * ChooseJobActivity.
	 */
	private Bundle bundle;// 获取 传递过来的数据

	private String userType;
	public static final String TAG = "RegisterPhoneActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		bundle = getIntent().getExtras();
		initview();
	}

	private void initview() {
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
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号码");
				} else {
					getCode();
				}
			}
		});

		// 注册点击事件
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = editTextPhone.getText().toString();
				// Validation stops at the first empty field and toasts only that one;
				// registerlogin runs only when all three hold text.
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号码");
				} else {
					psd = editTextPsd.getText().toString();
					if (TextUtils.isEmpty(psd)) {
						showToast("请输入密码");
					} else {
						code = editTextCode.getText().toString();
						if (TextUtils.isEmpty(code)) {
							showToast("请输入手机获取的验证码");
						} else {
							LogUtils.i(TAG, "注册之后的页面数据");
							registerlogin();
						}
					}
				}
			}
		});

		MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnRegister, RegisterPhoneActivity.this);
		mTextWatcher.settingtextnumbers(6, 6);
	}

	protected void checkCode(String verifyCode) {
	}

	/**
	 * 获取验证码
	 */
	protected void getCode() {
		showProgressDialog("正在获取验证码");
		// The phone is encoded with Uri.encode before being appended, so characters such as '+' or
		// spaces stay inside the URL.
		FunCarApiService.getInstance(mContext).getList(getBaseContext(),
				HttpURL.GET_SEND_CODE + Uri.encode(phone), new UIHanderInterface() {

					@Override
					public void onSuccess(Object data) {
						closeProgressDialog();
						String json = (String) data;
						Log.i(TAG, "获取验证码和店的位置" + json);
						Model model = new Gson().fromJson(json, Model.class);
						if(model.getCode()==0){
							showToast("验证码发送成功，请注意查收");
							// The countdown starts only when the server returns code 0, so a
							// rejected number leaves the button free.
							countTime();
						}else{
							showToast(model.getMsg());
						}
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

	/**
	 * 计时器
	 */
	private void countTime() {
		// The button is disabled right away, one second before the first tick, so repeated taps
		// cannot request more codes.
		btnCode.setEnabled(false);
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// From 60, ticks one to 59 show 59 down to 1; the 60th tick sees 1, resets to 60
				// and re-enables the button, about 60 seconds in total.
				if (recLen > 1) {
					recLen--;
					btnCode.setText(recLen + "秒后重新获取");
					btnCode.setTextSize(16);
					handler.postDelayed(this, 1000);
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

	/*
	 * 设置title
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("注册");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * 注册的登录
	 */
	private void registerlogin() {
		RequestParams params = new RequestParams();
		params.add("user.userPhone", phone);
		params.add("user.password", psd);
		// The type is read at submit time from the launching intent's extras under the key
		// ChooseJobActivity.
		userType = bundle.getString("ChooseJobActivity");
		params.add("user.userType", userType);
		params.add("user_code", code);
		LogUtils.i(TAG, phone);
		FunCarApiService.getInstance(mContext).post(getBaseContext(), params, HttpURL.REGISTER,
				new UIHanderInterface() {
					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						Model model = new Gson().fromJson(json, Model.class);
						// Only code 0 advances to the main screen; otherwise the server's message
						// is shown and the form keeps its input.
						if(model.getCode()==0){
							startmainActivity();
						}else{
							showToast(model.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						showToast(json);
						LogUtils.e("getCode ", "onFaile json ： " + json);
					}
				});

	}

	/**
	 * 登录之后进入的页面
	 */
	protected void startmainActivity() {
		// Phone and password are stored before MainActivity starts, and this screen then finishes
		// so going back does not return to the form.
		PreferencesUtil.setUserPhoneToPreferences(editTextPhone.getText().toString());
		PreferencesUtil.setUserPsdToPreferences(editTextPsd.getText().toString());
		Intent ManIntent = new Intent(this, MainActivity.class);
		Bundle bundle = new Bundle();
		// MainActivity receives a boolean true keyed by this class's TAG.
		bundle.putBoolean(TAG, true);
		ManIntent.putExtras(bundle);
		startActivity(ManIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mContext);
		if (handler != null) {
			// Passing null drops every pending tick, so a running countdown does not update the
			// button after destroy.
			handler.removeCallbacksAndMessages(null);
		}
	}

}
