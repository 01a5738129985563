/*
 * Shows one settled wash record as a list row and lets the user rate it or view the saved rating.
 * bind stores the record and its log id and labels the button by the record's wash state. A click
 * either opens an input dialog whose confirm runs evaluate, or fetches the stored score and opens
 * a read-only dialog. Both requests send the user id, connected wash id, log id and token, and
 * show the inherited progress dialog until the response arrives. A server code of 300 posts a
 * re-login event instead of a toast.
 */
package com.lanrevo.assistant.management.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.event.RestartLoginEnvent;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.modell.PriontUsedModel;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.BaseToast;
import com.lanrevo.assistant.view.CustomDialogUtil;
import com.ypy.eventbus.EventBus;

public class HaveSettlementView extends BaseLinearLayout {
    private LayoutInflater minInflater;
    private TextView havesettlement_time_application, havesettlement_time_accounts, havesettlement_phone_application, havesettlement_brand_application;
    private TextView havesettlement_license_number, havesettlement_settleaccounts, havesettlement_allsettleaccounts;
    private Button havesettlement_settle_evaluate, havesettlement_settle_accounts;
    private CustomDialogUtil customDialogUtil;
    private RatingBar evalute_ratingBar;
    private EditText et_evalute_content;
    private final String TAG = "HaveSettlementView";
    private Context mContext;
    /**
     * Log id of the bound record, sent by both the fetch and the rating request.
     */
    private String washlogId;
    /**
     * Bound record; evaluate marks it rated on success so a later bind shows the rated button.
     */
    private NoClearModel.TradingRecord tradingRecord;
    /**
     * Last fetched score response, read by showevaluatedialog after a successful fetch.
     */
    private PriontUsedModel pUsedModel;

    public HaveSettlementView(Context context) {
        super(context);
        mContext = context;
    }

    public HaveSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initview();

    }


    private void initview() {
        havesettlement_time_application = (TextView) findViewById(R.id.havesettlement_time_application);
        havesettlement_time_accounts = (TextView) findViewById(R.id.havesettlement_time_accounts);
        havesettlement_phone_application = (TextView) findViewById(R.id.havesettlement_phone_application);
        havesettlement_brand_application = (TextView) findViewById(R.id.havesettlement_brand_application);
        havesettlement_license_number = (TextView) findViewById(R.id.havesettlement_license_number);
        havesettlement_settleaccounts = (TextView) findViewById(R.id.havesettlement_settleaccounts);
        havesettlement_allsettleaccounts = (TextView) findViewById(R.id.havesettlement_allsettleaccounts);
        havesettlement_settle_evaluate = (Button) findViewById(R.id.havesettlement_settle_evaluate);

        havesettlement_settle_evaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact match is needed here: the rated label also contains 评价, so a contains
                // test would send rated rows to the input dialog.
                if (havesettlement_settle_evaluate.getText().toString().equals("评价")) {
                    showdialog();
                } else if (havesettlement_settle_evaluate.getText().toString().contains("已评价")) {
                    showevaluate();
                }

            }
        });
    }


    /**
     * Each call inflates a fresh rating bar, text box and dialog, replacing the fields evaluate
     * reads, so evaluate works on the dialog opened last.
     */
    protected void showdialog() {
        minInflater = LayoutInflater.from(mContext);
        View contentview = minInflater.inflate(R.layout.view_content_evaluate, null);
        evalute_ratingBar = (RatingBar) contentview.findViewById(R.id.evalute_ratingBar);
        et_evalute_content = (EditText) contentview.findViewById(R.id.et_evalute_content);
        customDialogUtil = new CustomDialogUtil(mContext);
        customDialogUtil.show();
        customDialogUtil.getDialog_view_title().setText("评价");
        customDialogUtil.getDialog_view_ll_content().addView(contentview);

        customDialogUtil.getDialog_btnLeft().setText("确定");
        customDialogUtil.getDialog_btnLeft().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // evaluate closes the dialog once it sends; with only the hint it stays open.
                evaluate();


            }
        });

        customDialogUtil.getDialog_btnRight().setText("取消");
        customDialogUtil.getDialog_btnRight().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialogUtil.cancel();


            }
        });


    }

    /**
     * Asks the server for the rating saved under washlogId. On code 0 the parsed response is kept
     * in pUsedModel and shown read-only; any other code is reported without a dialog.
     */
    protected void showevaluate() {
        showProgressDialog("评价信息加载中");

        RequestParams requestParams = new RequestParams();

        requestParams.put("userId", AppConfig.getUser().getUserId());
        requestParams.put("washId", AppConfig.getUser().getConnetWhich());
        requestParams.put("washlogId", washlogId);
        requestParams.put("token", AppConfig.getUser().getToken());

        FunCarApiService.getInstance(mContext).post(mContext, requestParams, HttpURL.ALREADYWASHSCORE, new
                UIHanderInterface() {

                    @Override
                    public void onFaile(Object obj) {
                        closeProgressDialog();
                        // The failure object is cast to a string and shown as a toast.
                        String result = (String) obj;
                        BaseToast.showToast(mContext, result);

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        closeProgressDialog();
                        String result = (String) obj;
                        Gson gson = new Gson();
                        pUsedModel = gson.fromJson(result, PriontUsedModel.class);
                        if (pUsedModel.getCode() == 0) {

                            showevaluatedialog();

                        } else if (pUsedModel.getCode() == 300) {
                            EventBus.getDefault().post(new RestartLoginEnvent(true, pUsedModel.getCode(), pUsedModel
                                    .getMsg()));
                        } else {

                            BaseToast.showToast(mContext, pUsedModel.getMsg());
                        }
                    }
                });

    }

    protected void showevaluatedialog() {
        minInflater = LayoutInflater.from(mContext);
        View contentview = minInflater.inflate(R.layout.view_content_evaluate, null);
        evalute_ratingBar = (RatingBar) contentview.findViewById(R.id.evalute_ratingBar);
        // The rating bar and the text box are disabled, so the saved review can be read but not
        // changed.
        evalute_ratingBar.setEnabled(false);
        // The int score becomes the star count, e.g. 3 fills three stars.
        evalute_ratingBar.setRating(pUsedModel.getPriontUsed().getWashScore());
        et_evalute_content = (EditText) contentview.findViewById(R.id.et_evalute_content);
        et_evalute_content.setText(pUsedModel.getPriontUsed().getWashSay());
        et_evalute_content.setEnabled(false);

        customDialogUtil = new CustomDialogUtil(mContext);
        customDialogUtil.show();
        customDialogUtil.getDialog_view_title().setText("评价客户明细");
        customDialogUtil.getDialog_view_ll_content().addView(contentview);

        customDialogUtil.getDialog_btnLeft().setText("确定");
        customDialogUtil.getDialog_btnLeft().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialogUtil.cancel();

            }
        });
        // Hiding the right button leaves confirm as the only button.
        customDialogUtil.getLl_contain_btnRight().setVisibility(View.GONE);

    }

    /**
     * The star value sent is the rating the user set.
     */
    protected void evaluate() {
        // The cast drops any fraction: a rating of 1.5 gives 1 and falls under the two-star check,
        // while 2.5 gives 2 and does not.
        int num = (int) evalute_ratingBar.getRating();
        // Below two stars a reason of more than 50 characters is needed: without one only the hint
        // shows and nothing is sent.
        //少于两星时检查用户输入的内容
        if (num < 2 && (TextUtils.isEmpty(et_evalute_content.getText()) || et_evalute_content.getText().length() <= 50)) {
            // E.g. one star with 50 characters lands here, one star with 51 characters is sent,
            // and two stars are sent even with an empty box.
            BaseToast.showToast(mContext, getResources().getString(R.string.negative_hint));
        } else {
            // Held in a final local so the success handler updates the record that was rated when
            // the request went out.
            final NoClearModel.TradingRecord rated = tradingRecord;

            RequestParams requestParams = new RequestParams();

            requestParams.put("userId", AppConfig.getUser().getUserId());
            requestParams.put("washId", AppConfig.getUser().getConnetWhich());
            // Log id from the latest bind.
            requestParams.put("washlogId", washlogId);
            // An empty text box sends no washSay at all rather than an empty value.
            if (!TextUtils.isEmpty(et_evalute_content.getText())) {
                requestParams.put("washSay", et_evalute_content.getText().toString());
            }

            // The score goes as the truncated whole number computed above.
            requestParams.put("washScore", num);

            requestParams.put("token", AppConfig.getUser().getToken());

            showProgressDialog("正在评论");
            // The input dialog closes as the request is sent; after a failure the button still
            // reads 评价, so the user can open it again.
            customDialogUtil.cancel();


            FunCarApiService.getInstance(mContext).post(mContext, requestParams, HttpURL.WASHSCORE, new
                    UIHanderInterface() {

                        @Override
                        public void onFaile(Object obj) {
                            closeProgressDialog();
                            // Failure text is shown as a toast, and the record stays unrated.
                            String result = (String) obj;
                            BaseToast.showToast(mContext, result);

                        }

                        @Override
                        public void onSuccess(Object obj) {

                            closeProgressDialog();
                            String result = (String) obj;
                            Gson gson = new Gson();
                            // Only the base code and message matter here, so the generic Model is
                            // parsed.
                            Model model = gson.fromJson(result, Model.class);
                            if (model.getCode() == 0) {
                                // Same text as bind uses for a rated record, so a later click
                                // opens the view dialog; the record keeps it for later redraws.
                                rated.setWashState(1);
                                havesettlement_settle_evaluate.setText("已评价(点击查看)");
                                havesettlement_settle_evaluate.setBackgroundResource(R.drawable
                                        .button_style_gray_content_all_coner);
                            } else if (model.getCode() == 300) {
                                EventBus.getDefault().post(new RestartLoginEnvent(true, model.getCode(), model
                                        .getMsg()));
                            } else {
                                BaseToast.showToast(mContext, model.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Must run after inflation, since it writes into the looked-up views. The button label and
     * background come from washState: 0 gives 评价 on yellow, and anything else gives the rated
     * label on gray.
     */
    public void bind(NoClearModel.TradingRecord tradingRecord, int position) {
        this.tradingRecord = tradingRecord;
        LogUtils.i(TAG, "tradingRecord=" + tradingRecord.toString());
        washlogId = tradingRecord.getWashlogId();

        havesettlement_time_application.setText(tradingRecord.getCreateTime());
        havesettlement_time_accounts.setText(tradingRecord.getReveiceTime());
        havesettlement_phone_application.setText(tradingRecord.getUserPhone());
        havesettlement_brand_application.setText(tradingRecord.getBandNam());
        havesettlement_license_number.setText(tradingRecord.getCarNo());
        // Concatenation passes text, not a number setText could read as a resource id.
        havesettlement_settleaccounts.setText(tradingRecord.getUsedPriont() + "");
        if (tradingRecord.getWashState() == 0) {//未评价.
            havesettlement_settle_evaluate.setText("评价");
            havesettlement_settle_evaluate.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
        } else {
            havesettlement_settle_evaluate.setText("已评价(点击查看)");
            havesettlement_settle_evaluate.setBackgroundResource(R.drawable.button_style_gray_content_all_coner);
        }

    }

}
