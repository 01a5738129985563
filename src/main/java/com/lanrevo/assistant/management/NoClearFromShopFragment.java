/*
 * Shows a paged list of uncleared shop trading records and reloads it when the date range, phone
 * search, pull gestures or a settlement commit change what is needed. Each load goes through
 * initdata, which sends the shared nClearRequest and parses the JSON reply with Gson. On success
 * the rows are appended to one accumulated list, or replace it when the onRefresh flag is set. The
 * date labels are refilled from the reply, and those labels feed the next request. Touch events
 * forwarded by the hosting SettlementManagActivity slide the title bar and the list up or down
 * together, and the mIsAnim flag blocks further toggles until the title animation ends.
 */
package com.lanrevo.assistant.management;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragment;
import com.lanrevo.assistant.event.RestartLoginEnvent;
import com.lanrevo.assistant.management.adapter.NoClearFromShopAdapter;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearFromShopModel;
import com.lanrevo.assistant.management.request.NoClearRequest;
import com.lanrevo.assistant.member.callback.CallBackTime;
import com.lanrevo.assistant.member.view.DateTimePickDialogUtil;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.pulltorefresh.PullListView;
import com.lanrevo.assistant.view.pulltorefresh.PullListViewFooter;
import com.lanrevo.assistant.view.pulltorefresh.PullOnListViewListener;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoClearFromShopFragment extends BaseFragment implements PullOnListViewListener, CommitClearCallback,
        Animator.AnimatorListener {
    private static final String ARG_POSITION = "position";
    private static NoClearFromShopFragment instance;
    private View mSearchlayout;
    private View top_title;

    private final String TAG = "NoClearFromShopFragment";
    private View newsLayout;
    private Context mContext;
    private NoClearRequest nClearRequest;
    /**
     * When true, the next successful reply clears the list before appending, so page 1 replaces
     * old rows. It is reset after that, and also on any non-zero code or on failure.
     */
    private boolean onRefresh = false;
    /**
     * Page number sent with each request. Refresh, search, date change and commit reset it to 1,
     * and a successful load-more increments it.
     */
    private int pageNumber = 1;
    private boolean isLoadMore = false;
    private NoClearFromShopModel nFromShopModel;
    private TextView noclearfromshop_start_time_year;
    private TextView noclearfromshop_finish_time_year;
    private PullListView noclearfromshop_listview;
    private EditText noclearfromshop_et_soushuo;
    private Button noclearfromshop_btn_soushuo;
    private NoClearFromShopAdapter noClearFromShopAdapter;
    /**
     * Rows from every loaded page are accumulated here, and this list is what the adapter is
     * given.
     */
    private List<NoClearFromShopModel.WashSharePage.TradingRecordShop> list = new ArrayList<NoClearFromShopModel.WashSharePage.TradingRecordShop>();
    /**
     * isDown and isUp are recomputed on each move event and read afterwards by setMarginTop to
     * choose the direction of the list's animation.
     */
    private boolean isDown = false;
    private boolean isUp = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }

    private SettlementManagActivity.MyOnTouchListener myOnTouchListener;

    /**
     * Runs from onActivityCreated, so getActivity is set here. The cast means the host must be a
     * SettlementManagActivity, otherwise a ClassCastException is thrown.
     */
    private void initListener() {
        myOnTouchListener = new SettlementManagActivity.MyOnTouchListener() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }
        };
        ((SettlementManagActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. On a later call it is only detached from its old parent so
        // it can be returned again, and view setup and the first load run just once.
        if (newsLayout != null) {
            ViewGroup parent = (ViewGroup) newsLayout.getParent();
            if (parent != null) {
                parent.removeView(newsLayout);
            }
        } else {
            newsLayout = inflater.inflate(R.layout.fragment_noclearfromshop, container, false);
            mSearchlayout = newsLayout.findViewById(R.id.main_sousuo_title);
            top_title = newsLayout.findViewById(R.id.ll_headview);
            initview();
            // The dialog is closed in both the success and the failure callback.
            showProgressDialog("加载中");
            initdata();
        }
        return newsLayout;
    }

    /**
     * nClearRequest is created in initview, so this must run after it. Dates and phone set by
     * callers stay in the request, and only page and user fields are filled in here.
     */
    private void initdata() {
        nClearRequest.setPageNumber(pageNumber);
        nClearRequest.setUserId(AppConfig.getUser().getUserId());
        nClearRequest.setWashId(AppConfig.getUser().getConnetWhich());
        nClearRequest.setToken(AppConfig.getUser().getToken());
        nClearRequest.setUrl(HttpURL.NOCLEARFROMSHOP);
        FunCarApiService.getInstance(mContext).noClearFromShop(mContext, nClearRequest, new UIHanderInterface() {

            @Override
            public void onSuccess(Object o) {
                noclearfromshop_listview.stopLoadMore();
                noclearfromshop_listview.stopRefresh();
                closeProgressDialog();
                String result = (String) o;
                LogUtils.e(TAG, "haveClear" + result);
                nFromShopModel = new Gson().fromJson(result, NoClearFromShopModel.class);
                if (nFromShopModel.getCode() == 0) {
                    // A load-more reply sets the footer to all-loaded when the page is empty and
                    // to more otherwise, then increments pageNumber. For example, page 1 is loaded
                    // first; onLoadMore raises it to 2 before sending, and this success raises it
                    // to 3 for the next load-more.
                    if (isLoadMore == true) {
                        if (nFromShopModel.getWashSharePage().getList().size() == 0) {
                            noclearfromshop_listview.getFooterView().setState(PullListViewFooter.STATE_ALL);
                        } else {
                            noclearfromshop_listview.getFooterView().setState(PullListViewFooter.STATE_MORE);
                        }
                        pageNumber++;
                        isLoadMore = false;
                    }
                    // Clearing happens only after a successful reply, so a failed refresh keeps
                    // the old rows on screen.
                    if (onRefresh == true) {
                        list.clear();
                        onRefresh = false;
                    }
                    setdata();
                } else if (nFromShopModel.getCode() == 300) {
                    onRefresh = false;
                    EventBus.getDefault().post(
                            new RestartLoginEnvent(true, nFromShopModel.getCode(), nFromShopModel.getMsg()));

                } else {
                    onRefresh = false;
                    showToast(nFromShopModel.getMsg());
                }
            }

            @Override
            public void onFaile(Object o) {
                noclearfromshop_listview.stopLoadMore();
                noclearfromshop_listview.stopRefresh();
                onRefresh = false;
                closeProgressDialog();
                String result = (String) o;
                showToast(result);
            }
        });
    }

    /**
     * The reply's start and end dates are written back into the labels, and later requests read
     * those labels.
     */
    protected void setdata() {
        // 开始时间
        noclearfromshop_start_time_year.setText(nFromShopModel.getStartDate());
        // 结束时间
        noclearfromshop_finish_time_year.setText(nFromShopModel.getEndDate());
        initlist();
    }

    private void initlist() {
        // Appends rather than replaces; any replacement has already happened through the onRefresh
        // clear.
        list.addAll(nFromShopModel.getWashSharePage().getList());
        noClearFromShopAdapter.changedata(list);
    }

    /**
     * The picker edits the start label. Its callback pairs the picked start date with the current
     * end label, restarts paging and reloads without showing a progress dialog.
     */
    private void showDateTimePickDialog() {
        DateTimePickDialogUtil startTimePicKDialog = new DateTimePickDialogUtil(mContext, noclearfromshop_start_time_year
                .getText().toString(), noclearfromshop_start_time_year, new CallBackTime() {

            @Override
            public void time(Object object) {
                LogUtils.i("time", object.toString());
                String startdate = (String) object;
                nClearRequest.setStartDate(startdate);
                nClearRequest.setEndDate(noclearfromshop_finish_time_year.getText().toString());
                pageNumber = 1;
                onRefresh = true;
                initdata();
            }
        });
        startTimePicKDialog.dateTimePicKDialog();

    }

    private void initview() {
        nClearRequest = new NoClearRequest();
        noclearfromshop_start_time_year = (TextView) newsLayout.findViewById(R.id.start_time_year);
        noclearfromshop_finish_time_year = (TextView) newsLayout.findViewById(R.id.finish_time_year);
        // 开始时间
        noclearfromshop_start_time_year.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDateTimePickDialog();
            }
        });
        //结束时间
        noclearfromshop_finish_time_year.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateTimePickDialogUtil endTimePicKDialog = new DateTimePickDialogUtil(mContext,
                        noclearfromshop_finish_time_year.getText().toString(), noclearfromshop_finish_time_year,
                        new CallBackTime() {

                            @Override
                            public void time(Object object) {
                                String enddate = (String) object;
                                nClearRequest.setStartDate(noclearfromshop_start_time_year.getText().toString());
                                nClearRequest.setEndDate(enddate);
                                // Same reset as the start picker, except that this path does show
                                // a progress dialog before loading.
                                pageNumber = 1;
                                onRefresh = true;
                                showProgressDialog("加载中");
                                initdata();

                            }
                        });
                endTimePicKDialog.dateTimePicKDialog();
            }
        });
        noclearfromshop_et_soushuo = (EditText) newsLayout.findViewById(R.id.customer_information_et_soushuo);
        noclearfromshop_btn_soushuo = (Button) newsLayout.findViewById(R.id.noclear_btn_soushuo);
        noclearfromshop_btn_soushuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The typed phone stays in nClearRequest, so later refreshes and load-mores keep
                // filtering by it until another search changes it.
                onRefresh = true;
                pageNumber = 1;
                nClearRequest.setUserPhone(noclearfromshop_et_soushuo.getText().toString());
                nClearRequest.setStartDate(noclearfromshop_start_time_year.getText().toString());
                nClearRequest.setEndDate(noclearfromshop_finish_time_year.getText().toString());
                showProgressDialog("搜索中");
                initdata();

            }
        });
        noclearfromshop_listview = (PullListView) newsLayout.findViewById(R.id.noclearfromshop_listview);
        noclearfromshop_listview.setOnListViewListener(this);
        // The fragment is passed as the CommitClearCallback, so a commit made from a row comes
        // back to commitSuccessCallback.
        noClearFromShopAdapter = new NoClearFromShopAdapter(mContext,this);
        noclearfromshop_listview.setAdapter(noClearFromShopAdapter);
    }

    @Override
    public void onRefresh() {
        // The pull-down refresh sets the flag of the same name, so the next reply replaces the
        // list with page 1 for the current date labels.
        onRefresh = true;
        pageNumber = 1;
        nClearRequest.setStartDate(noclearfromshop_start_time_year.getText().toString());
        nClearRequest.setEndDate(noclearfromshop_finish_time_year.getText().toString());
        initdata();
    }

    @Override
    public void onLoadMore() {
        // Page 1 is already on screen, so the first load-more jumps to page 2 before sending.
        if (pageNumber == 1) {
            pageNumber++;
        }
        isLoadMore = true;
        nClearRequest.setStartDate(noclearfromshop_start_time_year.getText().toString());
        nClearRequest.setEndDate(noclearfromshop_finish_time_year.getText().toString());
        initdata();
    }

    @Override
    public void commitSuccessCallback(boolean isSuccess, String msg) {
        // After a successful commit, a RestartLoginEnvent with code 0 is posted, then the list
        // reloads from page 1 with the current phone and dates. A failed commit does nothing here.
        if (isSuccess) {
            EventBus.getDefault().post(new RestartLoginEnvent(true, 0, msg));
            showToast("结算成功");
            nClearRequest.setUserPhone(noclearfromshop_et_soushuo.getText().toString());
            onRefresh = true;
            pageNumber = 1;
            nClearRequest.setStartDate(noclearfromshop_start_time_year.getText().toString());
            nClearRequest.setEndDate(noclearfromshop_finish_time_year.getText().toString());
            initdata();
        }
    }

    /**
     * Coordinates of the previous touch event, used to measure movement between successive events.
     */
    private float lastX = 0;
    private float lastY = 0;

    /**
     * 是否隐藏Title,false:显示
     */
    private boolean mIsTitleHide = false;
    /**
     * 是否正在执行Title的动画
     */
    private boolean mIsAnim = false;


    private boolean dispathTouchEvent(MotionEvent event) {
        // While a title animation runs every event is ignored, so the hidden state cannot flip
        // mid-animation.
        if (!mIsAnim) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The deltas are measured against the previous move event, not the down point,
                    // so only a single step larger than 8 px triggers a toggle.
                    float dY = Math.abs(y - lastY);
                    float dX = Math.abs(x - lastX);
                    boolean down;
                    if (y > lastY) {
                        down = true;
                    } else {
                        down = false;
                    }
                    lastY = y;
                    lastX = x;
                    // A near-vertical step is needed. For example, y going from 100 to 88 with x
                    // changing by 3 gives dY 12 > 8 and dX 3 < 8, moving up, so isUp is set if the
                    // title is shown. A downward step of the same size sets isDown only when the
                    // title is hidden.
                    isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
                    isDown = dX < 8 && dY > 8 && mIsTitleHide && down;
                    if (isUp) {
                        // The title slides up by its own height, from 0 to -height.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(top_title, "translationY", 0,
                                -top_title.getHeight());
                        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator1.setDuration(200);
                        animator1.start();
                        animator1.addListener(this);
                        // setMarginTop reads the isUp or isDown value just computed to move the
                        // list the same way.
                        setMarginTop(top_title.getHeight());
                    } else if (isDown) {
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(top_title, "translationY", -top_title.getHeight(), 0);
                        animator1.setDuration(200);
                        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator1.start();
                        animator1.addListener(this);
                        setMarginTop(top_title.getHeight());
                    } else {
                        // A step that is neither up nor down leaves mIsTitleHide and mIsAnim
                        // untouched.
                        break;
                    }
                    // The title state toggles and further toggles are locked until onAnimationEnd.
                    // Only the title animators register this listener, so the list animation does
                    // not release the lock.
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;
            }
        }
        // Always returns false, so the gesture is only observed and never consumed.
        return false;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // 动画执行完毕后，将全局标记设置未false
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

    /**
     * The parameter is the title height. When hiding, the list
     * moves up by that height, and a negative bottom margin of the same size lets it fill the
     * space the title leaves.
     */
    private void setMarginTop(int i) {
        LogUtils.i("setMarginTop", "高度" + i);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A fresh LayoutParams with MATCH_PARENT in both dimensions replaces the list's existing
        // params in both branches.
        if (isUp) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                    noclearfromshop_listview, "translationY", -i);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.setDuration(200);
            animator1.start();
            // For a title height of 120, the list is translated by -120 and given a -120 bottom
            // margin.
            layoutParam.setMargins(0, 0, 0, -i);
            noclearfromshop_listview.setLayoutParams(layoutParam);
            noclearfromshop_listview.invalidate();
        } else if (isDown) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                    noclearfromshop_listview, "translationY", 0);
            animator1.setInterpolator(new AccelerateDecelerateInterpolator());
            animator1.setDuration(200);
            animator1.start();
            // layoutParam has no margins: the list takes back its own height.
            noclearfromshop_listview.setLayoutParams(layoutParam);
        }

    }

}
