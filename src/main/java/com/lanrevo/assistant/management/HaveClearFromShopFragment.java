/*
 * Lists already-cleared shop trading records page by page, filtered by a date range and a user
 * phone, and hides the header on vertical swipes. onCreateView inflates the layout once, builds
 * the request and views in initview, then starts the first fetch through initdata. Later
 * refreshes, load-more calls, date picks and searches all change the shared nClearRequest and
 * pageNumber, then call initdata again. The onRefresh and isLoadMore flags tell the response
 * callback whether to clear list, advance the page and set the footer before setdata appends the
 * page to the adapter. Touches reach dispathTouchEvent through a listener registered with the host
 * SettlementManagActivity, and mIsAnim blocks new header moves until onAnimationEnd.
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
import com.lanrevo.assistant.management.adapter.HaveClearFromShopAdapter;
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

public class HaveClearFromShopFragment extends BaseFragment implements
        PullOnListViewListener,Animator.AnimatorListener {
    private static HaveClearFromShopFragment instance;
    /**
     * 请求参数
     */
    private NoClearRequest nClearRequest;

    private TextView haveclearfromshop_start_time_year, haveclearfromshop_finish_time_year;
    private Button haveclearfromshop_btn_soushuo;
    private PullListView haveclearfromshop_listview;
    private HaveClearFromShopAdapter hClearFromShopAdapter;
    /**
     * Page to request next; it stays 1 after the first load and after a refresh, and only
     * load-more moves it up.
     */
    protected int pageNumber = 1;
    /**
     * Set by onLoadMore so that the next successful response updates the footer and advances
     * pageNumber; cleared there.
     */
    private boolean isLoadMore = false;
    /**
     * Set by each new query (refresh, search, date pick) so that the next successful response
     * clears list before appending; every response path resets it to false.
     */
    private boolean onRefresh = false;
    private EditText haveclearfromshop_et_soushuo;
    /**
     * 返回有没有清算已从门店清算的数据
     */
    private NoClearFromShopModel nFromShopModel;
    /**
     * Holds all pages shown so far; the adapter is handed this same list after each append.
     */
    protected List<NoClearFromShopModel.WashSharePage.TradingRecordShop> list = new ArrayList<NoClearFromShopModel.WashSharePage.TradingRecordShop>();
    private static final String ARG_POSITION = "position";
    private static final String TAG = "HaveClearFromShopFragment";
    private Context mContext;
    private View newsLayout;
    private SettlementManagActivity.MyOnTouchListener myOnTouchListener;
    /**
     * Recomputed on each ACTION_MOVE: isUp for a swipe that should hide the header, isDown for one
     * that should show it; setMarginTop reads them right after.
     */
    private boolean isDown = false;
    private boolean isUp = false;
    /**
     * True while the header is translated off screen; flipped once for each header animation
     * started.
     */
    private boolean mIsTitleHide = false;
    /**
     * True from the start of a header animation until onAnimationEnd, so touch moves are ignored
     * meanwhile.
     */
    private boolean mIsAnim = false;
    /**
     * Position of the previous DOWN or MOVE event, so deltas are measured between consecutive
     * events, not from where the touch began.
     */
    private float lastX = 0;
    private float lastY = 0;
    private View top_title;
    private View mSearchlayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the API service, the adapter and the date pickers, which all take a Context.
        mContext=activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration needs the host activity, so it happens here rather than in onAttach.
        initListener();
    }
    /**
     * -----------------隐藏动画的监听事件-------------------------
     */
    private void initListener() {
        // Forwards each touch the host dispatches to dispathTouchEvent; getActivity() must be a
        // SettlementManagActivity or the cast throws ClassCastException.
        myOnTouchListener=new SettlementManagActivity.MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }
        };
        ((SettlementManagActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once and kept when the view is recreated; a kept view must be
        // detached from its old parent first, because a view can have only one parent.
        if(newsLayout!=null){
            ViewGroup parent=(ViewGroup)newsLayout.getParent();
            if(parent!=null){
                parent.removeView(newsLayout);
            }
        }else{
            newsLayout = inflater.inflate(R.layout.fragment_haveclearfromshop,
                    container, false);
            mSearchlayout = newsLayout.findViewById(R.id.main_sousuo_title);
            top_title = newsLayout.findViewById(R.id.ll_headview);
            // initview must run before initdata, because it creates nClearRequest, which initdata
            // fills.
            initview();
            showProgressDialog("加载中");
            // The first fetch asks for page 1 before any dates or phone have been set on the
            // request.
            initdata();
        }
        return newsLayout;
    }

    private void initdata() {
        // Only paging, identity, token and URL are set here; dates and phone keep whatever a
        // caller last put on the shared request, so a searched phone stays in effect for later
        // refreshes and loads.
        nClearRequest.setPageNumber(pageNumber);
        nClearRequest.setUserId(AppConfig.getUser().getUserId());
        nClearRequest.setWashId(AppConfig.getUser().getConnetWhich());
        nClearRequest.setToken(AppConfig.getUser().getToken());
        nClearRequest.setUrl(HttpURL.HAVECLEARFROMSHOP);
        FunCarApiService.getInstance(mContext).haveClearFromShop(mContext, nClearRequest,
                new UIHanderInterface() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Both pull states are stopped on every success, so neither indicator
                        // keeps running, whichever action started the request.
                        haveclearfromshop_listview.stopLoadMore();
                        haveclearfromshop_listview.stopRefresh();
                        closeProgressDialog();
                        String json = (String) obj;
                        LogUtils.e(TAG, "haveClear" + json);
                        nFromShopModel = new Gson().fromJson(json,
                                NoClearFromShopModel.class);
                        // Code 0 is treated as success; code 300 and any other code leave list and
                        // pageNumber untouched.
                        if (nFromShopModel.getCode() == 0) {
                            // Example: after the first load pageNumber is 1; onLoadMore raises it
                            // to 2 and requests page 2, and this branch makes it 3 for the next
                            // load. An empty page sets the footer to STATE_ALL, any other page to
                            // STATE_MORE.
                            if (isLoadMore) {
                                if (nFromShopModel.getWashSharePage().getList()
                                        .size() == 0) {
                                    haveclearfromshop_listview.getFooterView()
                                            .setState(PullListViewFooter.STATE_ALL);
                                } else {

                                    haveclearfromshop_listview.getFooterView()
                                            .setState(PullListViewFooter.STATE_MORE);
                                }
                                pageNumber++;
                                isLoadMore = false;
                            }
                            // The list is cleared only after a successful reply, so the old rows
                            // stay on screen if the new query fails.
                            if (onRefresh) {
                                list.clear();
                                onRefresh = false;
                            }
                            setdata();
                        } else if (nFromShopModel.getCode() == 300) {
                            // The code and message go to subscribers of RestartLoginEnvent on the
                            // default EventBus instead of to a toast.
                            onRefresh = false;

                            EventBus.getDefault().post(
                                    new RestartLoginEnvent(true,
                                            nFromShopModel.getCode(),
                                            nFromShopModel.getMsg()));
                        } else {
                            onRefresh = false;
                            showToast(nFromShopModel.getMsg());
                        }
                    }

                    @Override
                    public void onFaile(Object obj) {
                        // The failure payload is cast to String and shown as is; onRefresh is
                        // reset so that a later load-more does not clear the list.
                        haveclearfromshop_listview.stopLoadMore();
                        haveclearfromshop_listview.stopRefresh();
                        onRefresh = false;
                        closeProgressDialog();
                        String json = (String) obj;
                        showToast(json);
                    }
                });
    }

    protected void setdata() {
        // The date fields take the range returned by the server, and the next refresh or load
        // reads its dates back from these fields.
        haveclearfromshop_start_time_year.setText(nFromShopModel.getStartDate());
        haveclearfromshop_finish_time_year.setText(nFromShopModel.getEndDate());
        // Appends rather than replaces; onSuccess has already cleared list when the request was a
        // new query.
        list.addAll(nFromShopModel.getWashSharePage().getList());
        hClearFromShopAdapter.changedata(list);
    }

    private void initview() {
        // One request object is created here and reused for every later call, so its filters carry
        // over between requests.
        nClearRequest = new NoClearRequest();
        haveclearfromshop_start_time_year = (TextView) newsLayout
                .findViewById(R.id.haveclear_start_time_year);
        haveclearfromshop_start_time_year.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateTimePickDialog();

            }
        });
        haveclearfromshop_finish_time_year = (TextView) newsLayout
                .findViewById(R.id.haveclear_finish_time_year);
        haveclearfromshop_finish_time_year
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DateTimePickDialogUtil endTimePicKDialog = new DateTimePickDialogUtil(
                                mContext, haveclearfromshop_finish_time_year
                                .getText().toString(),
                                haveclearfromshop_finish_time_year,
                                new CallBackTime() {

                                    @Override
                                    public void time(Object object) {
                                        LogUtils.i("time", object.toString());
                                        String enddate = (String) object;
                                        // Picking an end date queries page 1 again with the
                                        // current start text, and the list is replaced once the
                                        // reply arrives.
                                        nClearRequest.setStartDate(haveclearfromshop_start_time_year
                                                .getText().toString());
                                        nClearRequest.setEndDate(enddate);
                                        pageNumber = 1;
                                        onRefresh = true;
                                        initdata();

                                    }
                                });
                        endTimePicKDialog.dateTimePicKDialog();

                    }
                });
        haveclearfromshop_btn_soushuo = (Button) newsLayout
                .findViewById(R.id.haveclear_btn_sousuo);
        haveclearfromshop_btn_soushuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh = true;
                pageNumber = 1;
                // Search is the only action that sets the phone filter; the text is read at click
                // time, so the EditText assigned below is ready before any click.
                nClearRequest.setUserPhone(haveclearfromshop_et_soushuo.getText()
                        .toString());
                nClearRequest.setStartDate(haveclearfromshop_start_time_year
                        .getText().toString());
                nClearRequest.setEndDate(haveclearfromshop_finish_time_year
                        .getText().toString());
                showProgressDialog("搜索中");
                initdata();

            }
        });
        haveclearfromshop_et_soushuo = (EditText) newsLayout
                .findViewById(R.id.haveclear_information_et_soushuo);
        haveclearfromshop_listview = (PullListView) newsLayout
                .findViewById(R.id.haveclearfromshop_listview);
        // The fragment receives the list's pull-to-refresh and load-more callbacks.
        haveclearfromshop_listview.setOnListViewListener(this);
        hClearFromShopAdapter = new HaveClearFromShopAdapter(mContext);
        haveclearfromshop_listview.setAdapter(hClearFromShopAdapter);
    }

    /**
     * Opens a picker seeded with the current start text; the picked value becomes the start date,
     * the end date comes from its TextView, and page 1 is reloaded.
     */
    private void showDateTimePickDialog() {
        DateTimePickDialogUtil startTimePicKDialog = new DateTimePickDialogUtil(
                mContext, haveclearfromshop_start_time_year.getText()
                .toString(), haveclearfromshop_start_time_year,
                new CallBackTime() {

                    @Override
                    public void time(Object object) {
                        LogUtils.i("time", object.toString());
                        String startdate = (String) object;
                        nClearRequest.setStartDate(startdate);
                        nClearRequest
                                .setEndDate(haveclearfromshop_finish_time_year
                                        .getText().toString());
                        pageNumber = 1;
                        onRefresh = true;
                        showProgressDialog("加载中");
                        initdata();
                    }
                });
        startTimePicKDialog.dateTimePicKDialog();
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and reads both dates again from the TextViews; the phone filter from
        // the last search is kept.
        onRefresh = true;
        pageNumber = 1;
        nClearRequest.setStartDate(haveclearfromshop_start_time_year.getText()
                .toString());
        nClearRequest.setEndDate(haveclearfromshop_finish_time_year.getText()
                .toString());
        initdata();
    }

    @Override
    public void onLoadMore() {
        // After a refresh or the first load, pageNumber is 1 with page 1 already shown, so the
        // first load-more moves it to 2; later calls use the value onSuccess has already advanced.
        if (pageNumber == 1) {
            pageNumber += 1;
        }
        isLoadMore = true;
        nClearRequest.setStartDate(haveclearfromshop_start_time_year.getText()
                .toString());
        nClearRequest.setEndDate(haveclearfromshop_finish_time_year.getText()
                .toString());
        initdata();
    }
    /**
     * 处理是否隐藏事件-----------------------------动画实现的
     * **/
    private boolean dispathTouchEvent(MotionEvent event) {
        // While a header animation runs, every event is skipped, DOWN included.
        if (!mIsAnim) {// 等待动画结束后才允许下次滑动
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a move from (100, 500) to (103, 488) gives dX 3 and dY 12; the
                    // finger moves up, so with the header shown isUp becomes true and the header
                    // hides.
                    float dY = Math.abs(y - lastY);
                    float dX = Math.abs(x - lastX);
                    // True when the finger moves down the screen.
                    boolean down = (y > lastY);

                    lastY = y;
                    lastX = x;

                    // A move counts only if, between two consecutive events, it travels more than
                    // 8 vertically and less than 8 horizontally; other moves change nothing.
                    this.isUp = dX < 8 && dY > 8 && !mIsTitleHide && !down;
                    this.isDown = dX < 8 && dY > 8 && mIsTitleHide
                            && down;
                    if (this.isUp) {// 需要隐藏的移动

                        // Slides the header from 0 to minus its height over 200 ms; the listener
                        // reports the end so that mIsAnim can be cleared.
                        ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(
                                top_title, "translationY",
                                new float[]{0, -top_title.getHeight()});
                        mHideAnimator
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                        mHideAnimator.setDuration(200).start();
                        mHideAnimator.addListener(this);
                        // The list is moved by the same height so it follows the header; the
                        // header height is passed in both directions.
                        setMarginTop(top_title.getHeight());

                    } else if (this.isDown) {// 需要显示的移动
                        // Slides the header back from minus its height to 0.
                        ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(
                                top_title, "translationY",
                                new float[]{-top_title.getHeight(), 0});
                        mHideAnimator.setDuration(200);
                        mHideAnimator
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                        mHideAnimator.start();
                        mHideAnimator.addListener(this);
                        setMarginTop(top_title.getHeight());
                    } else {
                        break;
                    }
                    // Reached only when an animation has started, so the hide flag and the lock
                    // change together.
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;
                default:
                    break;
            }
        }
        // Returns false whatever the action, so this listener never reports the event as consumed.
        return false;

    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Unlocks header swipes; the cancel callback leaves mIsAnim as it is.
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }

    /**
     * Slides the list up by height while the title hides (isUp), or back to 0 when it shows
     * (isDown). On hide, the negative bottom margin stretches the list into the freed space; e.g.
     * height 120 gives margin bottom -120. The margin is reset on show.
     */
    private void setMarginTop(int height) {
        LogUtils.i("setMarginTop", "高度" + height);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (isUp) {
            // With a single value, the animation runs from the list's current translation to
            // -height.
            ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(
                    haveclearfromshop_listview, "translationY",
                    new float[]{-height});
            mHideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mHideAnimator.setDuration(200).start();
            // 往上移
            layoutParam.setMargins(0, 0, 0, -height);
            // The new params replace the ones from the layout file, with MATCH_PARENT in both
            // directions.
            haveclearfromshop_listview.setLayoutParams(layoutParam);
            haveclearfromshop_listview.invalidate();

        }
        if (isDown) {
            // Animates the list back to translation 0, while the new params drop the negative
            // margin.
            ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(
                    haveclearfromshop_listview, "translationY",
                    new float[]{0});
            mHideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mHideAnimator.setDuration(200).start();
            // layoutParam has no margins: the list takes back its own height.
            haveclearfromshop_listview.setLayoutParams(layoutParam);

        }
    }

}
