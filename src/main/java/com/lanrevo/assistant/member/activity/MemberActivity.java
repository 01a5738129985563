/*
 * Member-management screen that searches customers by the text typed into the search box and lists
 * the matching entries. A search click validates the input, stores it on a reusable request, shows
 * a progress dialog and calls `initdata`. `initdata` fills in the current user's token, ids and
 * page, then sends it through `FunCarApiService`. On reply the dialog is closed and the JSON is
 * parsed into `CrmUserPageModel`: code 0 hands the page's list to the adapter, 300 triggers
 * `loginBack`, and other codes show the server message.
 */
package com.lanrevo.assistant.member.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.member.adapter.MemberAdapter;
import com.lanrevo.assistant.member.adapter.ProjectListviewAdatter;
import com.lanrevo.assistant.member.model.CrmUserPageModel;
import com.lanrevo.assistant.member.request.GetCrmUserListPageRequest;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.view.TopBarView;

public class MemberActivity extends BaseFragmentActivity  {


	private TopBarView topBarView;
	private EditText customer_information_et_soushuo;
	private Button sousuo;
	private ListView member_list;
	
	private ImageView member_image;
	private TextView car_type_application;
	private TextView member_carnumber;
	private TextView member_phone;
	private TextView member_time_application;
	private Button add_favorable;
	
	private MemberAdapter memberAdapter;
	private CrmUserPageModel crmUserPageModel;
	private GetCrmUserListPageRequest gListPageRequest;
	private ProjectListviewAdatter projectListviewAdatter;
	/**
	 * Starts at 1 and is not changed in this class, so every search asks for the first page.
	 */
	private int pageNumber=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		// Views must be looked up after `setContentView`, so `initview` runs only after it.
		initview();
	}
	/**
	 * 初始化标题栏
	 * 
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("会员管理");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Credentials are re-read from `AppConfig` on every search, so the request always carries the
	 * current user's token and ids; the search text must already be set by the click handler.
	 */
	private void initdata() {
		gListPageRequest.setToken(AppConfig.getUser().getToken());
		gListPageRequest.setUserId(AppConfig.getUser().getUserId());
		gListPageRequest.setWashId(AppConfig.getUser().getConnetWhich());
		gListPageRequest.setUrl(HttpURL.GETCRMUSERLISTPAGE);
		gListPageRequest.setPageNumber(pageNumber);
		FunCarApiService.getInstance(mContext).getCrmUserListPage(mContext,gListPageRequest, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				// Closes the dialog opened by the search click before branching, on both the
				// success and failure paths.
				closeProgressDialog();
				String res=(String) obj;
				Gson gs=new Gson();
				// Kept in a field so `setdata` can read the parsed page after this callback
				// returns.
				crmUserPageModel=gs.fromJson(res, CrmUserPageModel.class);
				if(crmUserPageModel.getCode()==0){
					setdata();
				}else if(crmUserPageModel.getCode()==300){
					loginBack();
				}else{
					showToast(crmUserPageModel.getMsg());
				}
			}
			
			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				String res=(String) obj;
				showToast(res);
			}
		});
	}
	/**
	 * Replaces the adapter's rows with the list from the latest response page.
	 */
	protected void setdata() {
		memberAdapter.changedata(crmUserPageModel.getCrmUserPage().getList());
	}
	private void initview() {
		initTopBarView();
		// One request object is reused for all searches; each search overwrites its fields before
		// sending.
		gListPageRequest=new GetCrmUserListPageRequest();
		customer_information_et_soushuo = (EditText) findViewById(R.id.customer_information_et_soushuo);
		sousuo = (Button) findViewById(R.id.sousuo);
		sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// `TextUtils.isEmpty` treats null and zero-length input alike; such input shows a
				// prompt for a phone number or plate and sends nothing.
				if (TextUtils.isEmpty(customer_information_et_soushuo.getText())) {
					showToast("请输入手机号码或车牌");
				} else {
					gListPageRequest.setCrmUserParam(customer_information_et_soushuo.getText().toString());
					showProgressDialog("正在搜索");
					initdata();
				}
			}
		});
		member_list = (ListView) findViewById(R.id.member_list);
		// The adapter starts empty and is filled only by `setdata` after a successful search.
		memberAdapter = new MemberAdapter(mContext);
		member_list.setAdapter(memberAdapter);
	}
	

	
	
	
}
