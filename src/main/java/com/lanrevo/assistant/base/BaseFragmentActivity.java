package com.lanrevo.assistant.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.login.model.User;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.lanrevo.assistant.view.BaseToast;
import com.lanrevo.assistant.view.CustomDialogUtil;
import com.lanrevo.assistant.view.CustomProgressDialog;
import com.ypy.eventbus.EventBus;

/**
 * Base of the app's screens: toast, one progress dialog, one custom dialog, and the silent login
 * again with the saved phone and password. mContext is the screen itself, set before the
 * subclass's onCreate body runs. Nothing is registered on EventBus here.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private static final String TAG = "BaseFragmentActivity";

	protected Context mContext;
	private CustomProgressDialog mProgressDialog;
	private CustomDialogUtil mCustomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	public Context getContext() {
		return mContext;
	}

	public void showToast(String text) {
		BaseToast.showToast(mContext, text);
	}

	/**
	 * Shows the progress dialog with the message; while it shows, another call only changes the
	 * text.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.createDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Closes the progress dialog; nothing happens when none shows.
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Shows a dialog with a title, a text and up to two buttons. An empty title or button text
	 * hides that part, so ("", "text", "确定", "", listener, null) shows the text and one button.
	 */
	public void showCustomDialog(String title, String content, String leftText, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		closeCustomDialog();
		mCustomDialog = new CustomDialogUtil(mContext);
		mCustomDialog.showDialog();
		if (TextUtils.isEmpty(title)) {
			mCustomDialog.getDialog_view_title().setVisibility(View.GONE);
		} else {
			mCustomDialog.getDialog_view_title().setText(title);
		}
		TextView contentText = new TextView(mContext);
		contentText.setGravity(Gravity.CENTER);
		contentText.setText(content);
		mCustomDialog.getDialog_view_ll_content().addView(contentText);
		if (TextUtils.isEmpty(leftText)) {
			mCustomDialog.getLl_contain_btnLeft().setVisibility(View.GONE);
		} else {
			mCustomDialog.getDialog_btnLeft().setText(leftText);
			mCustomDialog.getDialog_btnLeft().setOnClickListener(leftListener);
		}
		if (TextUtils.isEmpty(rightText)) {
			mCustomDialog.getLl_contain_btnRight().setVisibility(View.GONE);
		} else {
			mCustomDialog.getDialog_btnRight().setText(rightText);
			mCustomDialog.getDialog_btnRight().setOnClickListener(rightListener);
		}
	}

	public void closeCustomDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}

	/**
	 * Logs in again in the background with the phone and password saved at the last login, as
	 * LoginActivity does. Code 0 stores the user and posts LoginEvent(true, msg). A refused
	 * password, or nothing saved, opens LoginActivity. A network failure posts
	 * LoginEvent(false, msg).
	 */
	public void loginBack() {
		final String phone = PreferencesUtil.getUserPhoneByPreferences();
		String psd = PreferencesUtil.getUserPsdByPreferences();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		params.add("user.userPhone", phone);
		params.add("user.password", psd);
		LogUtils.i(TAG, "重新登录" + phone);
		FunCarApiService.getInstance(getBaseContext()).post(this, params, HttpURL.LOGIN,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object json) {
						User user = new Gson().fromJson((String) json, User.class);
						if (user.getCode() == 0) {
							AppConfig.setmUser(user);
							EventBus.getDefault().post(new LoginEvent(true, user.getMsg()));
						} else {
							showToast(user.getMsg());
							startActivity(new Intent(mContext, LoginActivity.class));
						}
					}

					@Override
					public void onFaile(Object error) {
						String msg = (String) error;
						LogUtils.e(TAG, "loginBack onFaile " + msg);
						EventBus.getDefault().post(new LoginEvent(false, msg == null ? "" : msg));
					}
				});
	}
}
