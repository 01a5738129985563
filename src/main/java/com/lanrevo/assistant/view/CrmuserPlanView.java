/*
 * Row view for one member plan that shows the plan's name and balance and offers consume and
 * recharge actions. It is inflated from XML, onFinishInflate wires the two buttons, and bind must
 * then supply the plan and an ItemserPlanCallBack before either button is tapped, since both
 * dialogs and both requests read them. Each button opens a ConsumeDialog; confirming posts the
 * entered amounts with the logged-in user's ID, wash ID and token, and a zero result code reports
 * success to the callback.
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.member.callback.ItemserPlanCallBack;
import com.lanrevo.assistant.member.model.CrmUserPlanListModel;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;

/**
 * 会员方案
 */
public class CrmuserPlanView extends LinearLayout {
	private TextView planName;
	private TextView balance;
	/**
	 * Kept from the constructor to build dialogs and toasts and to obtain the API service.
	 */
	private Context mContext;
	private Button item_settleaccount;
	private Button item_recharge;
	
	private TextView project_name;
	
	
	/**
	 * Set by bind; null until then.
	 */
	private CrmUserPlanListModel.CrmUserPlanList mCrmUserPlanList;
	private ItemserPlanCallBack mitemserPlanCallBack;
	
	public CrmuserPlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
	}

	public CrmuserPlanView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once inflation finishes, so the lookups happen here rather than
		// in the constructors.
		initview();
		
	}

	private void initview() {
		planName = (TextView) findViewById(R.id.planName);
		balance=(TextView)findViewById(R.id.balance);
		
		item_settleaccount=(Button)findViewById(R.id.item_settleaccount);
		item_settleaccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConsumeDialog();
			}
		});
		
		item_recharge=(Button)findViewById(R.id.item_recharge);
		item_recharge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConsumeRechargeDialog();
			}
		});
		
		
	}
	
	
	/**
	 * 充值
	 */
	protected void showConsumeRechargeDialog() {
		// show() must come before the getters below, because the dialog looks its views up in
		// onCreate during the first show.
		final ConsumeDialog consumeDialog= new ConsumeDialog(mContext);
		consumeDialog.show();
		consumeDialog.getConsume_txtContent().setText("充值");	
		// The recharge dialog makes the ll_yuan row visible; the consume dialog leaves that row in
		// its layout's default state.
		consumeDialog.getLl_yuan().setVisibility(View.VISIBLE);
		consumeDialog.getConsume_btnLeft().setText("确定");
		// consume_edittext, hinted with the plan name, is sent as tradeVal, and money_edittext,
		// for the actual money received, is sent as tradeMoney.
		consumeDialog.getConsume_edittext().setHint(mCrmUserPlanList.getPlanName());
		consumeDialog.getMoney_edittext().setHint("实际收入金额");
		consumeDialog.getConsume_btnLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				consumeRecharge(consumeDialog);
			}
		});
		consumeDialog.getConsume_btnRight().setText("取消");
		consumeDialog.getConsume_btnRight().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					consumeDialog.cancel();//点击则取消dialog
				}
			});
	}
	

	/**
	 * 充值
	 */
	protected void consumeRecharge(final ConsumeDialog consumeDialog) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userId",AppConfig.getUser().getUserId());
		requestParams.put("washId", AppConfig.getUser().getConnetWhich());
		requestParams.put("crmUserPlanId",mCrmUserPlanList.getCrmUserPlanId());
		// Both amounts are sent as the raw text of their fields.
		requestParams.put("tradeVal", consumeDialog.getConsume_edittext().getText().toString());
		requestParams.put("tradeMoney", consumeDialog.getMoney_edittext().getText().toString());
		requestParams.put("token", AppConfig.getUser().getToken());
		LogUtils.i("充值", "crmUserPlanId:" + mCrmUserPlanList.getCrmUserPlanId());
		final String url =HttpURL.SAVEPUSHUSERPLANBAN;
		FunCarApiService.getInstance(mContext).post(mContext, requestParams, url,
				new UIHanderInterface() {
					
					@Override
					public void onSuccess(Object obj) {
						String json = (String) obj;
						Gson gson=new Gson();
						Model model = gson.fromJson(json, Model.class);
						// Code 0 closes the dialog, passes true and the server message to the
						// callback and shows a success toast; code 300 shows nothing, and any
						// other code shows the server message while the dialog stays open.
						if (model.getCode() == 0) {
							consumeDialog.cancel();
							mitemserPlanCallBack.itemserplancallback(true,model.getMsg());
							BaseToast.showToast(mContext, "充值成功");
						}else if(model.getCode() != 300){
							BaseToast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
						}
						
						
						
					}
					
					@Override
					public void onFaile(Object obj) {
						String json = (String) obj;
						// On request failure obj is cast to String and shown as the toast text.
						BaseToast.makeText(mContext, json, Toast.LENGTH_SHORT).show();	
					}
				});
		
	}

	/**
	 * 消费
	 */
	protected void showConsumeDialog() {
		final ConsumeDialog consumeDialog = new ConsumeDialog(mContext);
		consumeDialog.show();
		// The unit label shows the plan's unit beside the amount field.
		consumeDialog.getPlanUnit().setText(mCrmUserPlanList.getPlanUnit());
		consumeDialog.getConsume_edittext().setHint(mCrmUserPlanList.getPlanName());
		consumeDialog.getConsume_txtContent().setText("消费");
		consumeDialog.getConsume_btnLeft().setText("确定");
		consumeDialog.getConsume_btnLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startconsume(consumeDialog);//开始消费
				
				
			}
		});
		consumeDialog.getConsume_btnRight().setText("取消");
		consumeDialog.getConsume_btnRight().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				consumeDialog.cancel();//点击则退出
			}
		});
		
	}

	protected void startconsume(final ConsumeDialog consumeDialog) {
		// An empty amount only shows a prompt and keeps the dialog open.
		if(TextUtils.isEmpty(consumeDialog.getConsume_edittext().getText().toString())){
			BaseToast.makeText(mContext, "请输入您要消费的数额", Toast.LENGTH_SHORT).show();	
			}else{
			// The dialog is cancelled before the request is built, yet its field is still read
			// below; cancelling hides the dialog but the EditText object keeps its text.
			consumeDialog.cancel(); //点击则退出
			RequestParams requestParams = new RequestParams();
			requestParams.put("userId",AppConfig.getUser().getUserId());
			requestParams.put("washId", AppConfig.getUser().getConnetWhich());
			requestParams.put("tradeVal", consumeDialog.getConsume_edittext().getText().toString());
			requestParams.put("token", AppConfig.getUser().getToken());
			requestParams.put("crmUserPlanId",mCrmUserPlanList.getCrmUserPlanId());
			LogUtils.i("消费", "--"+mCrmUserPlanList.getCrmUserPlanId());
			final String url =HttpURL.SAVEMINUSUSERPLANBAN;
			FunCarApiService.getInstance(mContext).post(mContext, requestParams, url,
					new UIHanderInterface() {
						@Override
						public void onSuccess(Object obj) {
							String json = (String) obj;
							Gson gson=new Gson();
							Model model = gson.fromJson(json, Model.class);
							// Success does not touch the dialog because it was already closed;
							// result codes are otherwise handled as in consumeRecharge.
							if (model.getCode() == 0) {
								
								mitemserPlanCallBack.itemserplancallback(true,model.getMsg());
								BaseToast.showToast(mContext, "消费成功");
								
							}else if(model.getCode() != 300){
							BaseToast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFaile(Object obj) {
							String json = (String) obj;
							BaseToast.makeText(mContext, json, Toast.LENGTH_SHORT).show();	
						}
					});
			
			}
	
	}
	

	/**
	 * Stores the plan and callback that the dialogs and requests later read, then fills in the
	 * name and balance texts.
	 */
	public void bind(CrmUserPlanListModel.CrmUserPlanList  mcrmUserPlanList, int position,ItemserPlanCallBack ItemserPlanCallBack){
		mitemserPlanCallBack=ItemserPlanCallBack;
		mCrmUserPlanList=mcrmUserPlanList;
		planName.setText("方案名称:"+mcrmUserPlanList.getPlanName());
		// The balance arrives as a string; a null or non-numeric value makes parseFloat throw
		// here.
		float f = Float.parseFloat(mcrmUserPlanList.getBalance());
		int yu_e =(int)f;
		
	 	// For the 次 unit the balance is truncated toward zero, e.g. "5.0" becomes 5 and "2.9"
	 	// becomes 2; any other unit shows the balance string unchanged, e.g. "12.50" stays
	 	// "12.50".
	 	if(mcrmUserPlanList.getPlanUnit().equals("次")){
	 		balance.setText("余额:"+yu_e+mcrmUserPlanList.getPlanUnit());
		}else {
			balance.setText("余额:"+mcrmUserPlanList.getBalance()+mcrmUserPlanList.getPlanUnit());
		}
		
	}
	
	
	
}
