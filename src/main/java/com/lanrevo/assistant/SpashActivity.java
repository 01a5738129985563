/*
 * Splash screen that waits about one second on an AsyncTask, then finishes itself. It opens
 * MainActivity when both a phone number and a password are saved in preferences, and LoginActivity
 * otherwise.
 */
package com.lanrevo.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.utils.PreferencesUtil;

public class SpashActivity extends BaseFragmentActivity {
	private ImageView imageAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_spash);
		StartTask mtask = new StartTask();
		mtask.execute();
	}

	/**
	 * Builds an explicit intent for this screen; the caller starts it.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SpashActivity.class);
		return intent;
	}

	private class StartTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The sleep runs on the background thread, so the splash layout stays visible
				// without blocking the UI thread. An interrupt just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

				// 已保存账号和密码时直接进入主界面，否则进入登录界面
				if(!TextUtils.isEmpty(PreferencesUtil.getUserPhoneByPreferences())&&!TextUtils.isEmpty(PreferencesUtil.getUserPsdByPreferences())){
					// Both saved values are non-empty here; if either one is empty, the else
					// branch opens login.
					Intent maIntent = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(maIntent);
				}else{
					Intent loginIntent=new Intent(getApplicationContext(),LoginActivity.class);	
					startActivity(loginIntent);
				}			

			// finish runs in both branches, so going back from the next screen does not return to
			// the splash.
			finish();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
