/*
 * Lets the user edit one profile field, named by the caller, and post the new value. initview
 * reads the original value and the field name from the intent extras, prefills the editor and
 * picks a keyboard. initTopBarView sets the title and a save button that either closes at once or
 * calls save. A zero response code sends the text back through finishactivity as RESULT_OK.
 */
package com.lanrevo.assistant.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.TopBarView;

/**
 * 修改单项用户信息，字段名由 "UserInfoActivity" 参数传入
 */
public class UpdateUserInfoActivity extends BaseFragmentActivity {

	private Bundle bundle;
	private ImageView del;
	private EditText my_text;
	/**
	 * Empty by default; it holds the original value so that an unchanged entry can close without a
	 * request.
	 */
	private String text = "";
	/**
	 * Field name from the caller, used as the request key and to pick the title and keyboard; it
	 * must be supplied before initview runs.
	 */
	private String parm;
	private TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateuserinfo);
		initview();

	}

	private void initview() {
		del = (ImageView) findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				my_text.setText("");
			}
		});
		my_text = (EditText) findViewById(R.id.my_text);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			text = bundle.getString("text");
			parm = bundle.getString("UserInfoActivity");
		}
		if (!TextUtils.isEmpty(text)) {
			my_text.setText(text);
		}
		if (parm.equals("idCard") || parm.equals("bankCard")) { // 如果是纯数字
			// Phone keypad for the two card-number fields; other fields keep the layout's input
			// type.
			my_text.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		// Places the cursor after the prefilled text.
		if (!TextUtils.isEmpty(my_text.getText().toString())) {
			Editable etext = my_text.getText();
			Selection.setSelection(etext, etext.length());
		}
		initTopBarView();
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);

		// Any other field name leaves the title unset here.
		if (parm.equals("idCard")) {
			topBarView.setTitle("身份证号码修改");
		} else if (parm.equals("accountBank")) {
			topBarView.setTitle("开户银行修改");
		} else if (parm.equals("bankCard")) {
			topBarView.setTitle("银行卡账号修改");
		} else if (parm.equals("bankUserName")) {
			topBarView.setTitle("银行卡账户名修改");
		} else if (parm.equals("userName")) {
			topBarView.setTitle("昵称修改");
		}

		topBarView.setActionButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty input is refused. A non-empty original left unchanged just closes, so the
				// caller gets the default RESULT_CANCELED. Everything else is saved.
				if (TextUtils.isEmpty(my_text.getText())) {
					showToast("您没有输入任何信息");
				} else {
					if (!TextUtils.isEmpty(text)) {
						if (text.equals(my_text.getText().toString())) {
							finish();
						} else {
							save();
						}
					} else {
						save();
					}
				}

			}
		});

		topBarView.setBackButton(R.drawable.mycar_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	protected void save() {
		RequestParams params = new RequestParams();
		// The value is sent under the field's own name, e.g. parm "bankCard" posts bankCard=<typed
		// text>, together with userId and token from the stored user.
		params.add(parm, my_text.getText().toString());
		params.add("userId", AppConfig.getUser().getUserId());
		params.add("token", AppConfig.getUser().getToken());
		Log.i("UpdateUserInfoActivity ", parm);
		FunCarApiService.getInstance(mContext).post(getBaseContext(),
				params, HttpURL.UPDATEUSERINFO, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						String json = (String) obj;
						LogUtils.e("UpdateUserInfoActivity ", "onSuccess json ： " + json);
						Model model = new Gson().fromJson(json, Model.class);
						// A nonzero code keeps the screen open and shows the server message.
						if (model.getCode() == 0) {
							finishactivity(RESULT_OK);
						} else {
							showToast(model.getMsg());

						}
					}

					@Override
					public void onFaile(Object obj) {
						String json = (String) obj;
						showToast(json);
					}
				});
	}


	/**
	 * Puts the edited text under the "result" extra, leaving it out when the field is empty, then
	 * closes.
	 */
	private void finishactivity(int resultCode) {
		Intent intent = new Intent(getApplicationContext(),
				UpdateUserInfoActivity.class);
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(my_text.getText())) {
			bundle.putString("result", my_text.getText().toString());
		}
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		finish();
	}

}
