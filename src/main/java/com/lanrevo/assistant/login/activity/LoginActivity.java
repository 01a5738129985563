/*
 * Login screen. It checks that phone and password are not empty, posts them to the login endpoint,
 * and on server code 0 stores the parsed User in AppConfig, saves the credentials in preferences,
 * opens MainActivity and finishes. When opened with the extra "UserInfoActivity" set to "exit", it
 * first posts a Handler message that clears the JPush alias and tags and stops push. The phone
 * field is prefilled from preferences, and a successful LoginEvent from EventBus also closes the
 * screen.
 */
package com.lanrevo.assistant.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.login.model.User;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.lanrevo.assistant.view.MyTextWatcher;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener{

    protected User mUser;
    /**
     * The only message type mHandler acts on; it starts clearing the push alias and tags.
     */
    private final int MSG_SET_ALIAS = 10010;

	private TopBarView topBarView;
	private Button btnLogin;
	private String phone;
	private String psd;
	private EditText editTextPhone;
	private EditText editTextPsd;
	private Button btn_find_psd;
	private Bundle bundle;

    protected final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		EventBus.getDefault().register(mContext);
		initview();
	}
	
	private void initview() {

        bundle = getIntent().getExtras();
        // Extras are optional. When they are present they must contain "UserInfoActivity", because
        // its value is dereferenced with equals.
        if(bundle != null){
            if(bundle.getString("UserInfoActivity").equals("exit")){
                // The clearing runs through mHandler, which handles the message on the thread that
                // built this activity rather than inside initview.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));//先清除推送
            }
        }

		initTopBarView();
		findViewById(R.id.btn_regiest).setOnClickListener(this);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btn_find_psd = (Button)findViewById(R.id.btn_find_psd);
		editTextPhone = (EditText)findViewById(R.id.editTextPhone);
		editTextPsd = (EditText)findViewById(R.id.editTextPsd);
		editTextPhone.setText(PreferencesUtil.getUserPhoneByPreferences());
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		btn_find_psd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LostPsdActivity.createIntent(getBaseContext()));
			}
		});
		
		MyTextWatcher textWatcher = new MyTextWatcher(editTextPsd, btnLogin, this);
		textWatcher.settingtextnumbers(6, 6);
	}

	/**
	 * Stops at the first empty field with a toast, so a request is only sent when both phone and
	 * password are present; no format check happens here.
	 */
	protected void login() {
		phone = editTextPhone.getText().toString();
		if(TextUtils.isEmpty(phone)){
			showToast("请输入手机号");
			return;
		}
		psd = editTextPsd.getText().toString();
		if(TextUtils.isEmpty(psd)){
			showToast("请输入密码");
			return;
		}
		loadlogin(phone, psd);
	}

	/**
	 * Phone and password are final so the callback saves exactly the values that were sent, even
	 * if the fields change while the request is pending.
	 */
	private void loadlogin(final String phone, final String psd) {
		showProgressDialog("正在登录");
		RequestParams params = new RequestParams();
		params.add("user.userPhone",phone);
		params.add("user.password",psd);
		LogUtils.i(TAG,"登录"+phone);
		FunCarApiService
		.getInstance(getBaseContext())
		.post(this, params, HttpURL.LOGIN,
			new UIHanderInterface() {

				@Override
				public void onSuccess(Object json) {
					// The payload is cast to String; any other type throws ClassCastException
					// before the progress dialog is closed.
					String loginjson = (String) json;
					closeProgressDialog();
                    LogUtils.i(TAG,"login--" + loginjson);
					mUser = new Gson().fromJson(loginjson, User.class);
					// Code 0 counts as success. Any other code shows the server's msg and keeps
					// the user on this screen.
					if(mUser.getCode() == 0){
						// The User is set in AppConfig before MainActivity starts, and the saved
						// phone is what prefills the field next time.
						AppConfig.setmUser(mUser);
						PreferencesUtil.setUserPhoneToPreferences(phone);
						PreferencesUtil.setUserPsdToPreferences(psd);
						L.e("userId"+mUser.getUser().getUserId());
						mUser.getUser().getUserId();
						startmainactivity();
						finishactivity();
					}else{
						showToast(mUser.getMsg());
						closeProgressDialog();
					}
					LogUtils.e("LoginTokenRequest ", "onSuccess json ： " + loginjson);
				}
				@Override
				public void onFaile(Object error) {
					// The failure payload is also cast to String and shown unchanged in a toast.
					String json_errror = (String) error;
					closeProgressDialog();
					showToast(json_errror);
					LogUtils.e("LoginTokenRequest ", "onFaile json ： " + json_errror);
				}
			});
	}
	
	protected void startmainactivity() {
		Intent mainActivityIntent = new Intent(mContext, MainActivity.class);
		startActivity(mainActivityIntent);		
	}
	
	protected void finishactivity() {
		finish();
	}	
	
	private void initTopBarView() {
		topBarView= (TopBarView)findViewById(R.id.topBarView);
		topBarView.setTitle("登录");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_regiest:
			Intent regiestIntent = new Intent(this,RegisterChoiceStoreActivity.class);
			startActivity(regiestIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * EventBus delivers this on the main thread; a successful LoginEvent closes this screen as
	 * well.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		if(loginEvent.isLoginSuccess()){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mContext);
	}

    // 后台任务 后台更新推送
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Only logs the outcome: 0 is success, 6002 is a timeout, and any other code is logged
            // as an error. No retry is scheduled here.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.i(TAG, logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e(TAG, logs);
            }

        }
    };

    /**
     * Built without a Looper argument, so it uses the Looper of the thread creating the activity
     * and handles its messages there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    Set<String> tags = new HashSet<String>();
                    // An empty alias and an empty tag set replace what was registered for this
                    // device. Push is then stopped, so no notifications arrive after the exit.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            "",
                            tags, mAliasCallback);
                    JPushInterface.stopPush(mContext);
                    break;
                default:
            }
        }
    };

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
