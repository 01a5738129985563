/*
 * Shows a paged list of trading records, filtered by a date range and an optional phone number,
 * inside a SettlementManagActivity. Every load goes through initdata, which reads the shared
 * fields pageNumber, isLoadMore and onRefresh, fills the one reused NoClearRequest, and merges the
 * parsed NoClearModel into the adapter's list. Search, both date pickers, pull-to-refresh,
 * load-more and a successful commit from the adapter each set those fields first and then call
 * initdata. Touches forwarded by the host activity slide the search header and the list up or down
 * together, with mIsAnim blocking new slides until the header animation ends.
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
import com.lanrevo.assistant.management.adapter.NoSettlementAdapter;
import com.lanrevo.assistant.management.callback.CommitClearCallback;
import com.lanrevo.assistant.management.modell.NoClearModel;
import com.lanrevo.assistant.management.request.NoClearRequest;
import com.lanrevo.assistant.member.callback.CallBackTime;
import com.lanrevo.assistant.member.view.DateTimePickDialogUtil;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.DateTools;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.tool.NewToolDate;
import com.lanrevo.assistant.view.pulltorefresh.PullListView;
import com.lanrevo.assistant.view.pulltorefresh.PullListViewFooter;
import com.lanrevo.assistant.view.pulltorefresh.PullOnListViewListener;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the date pickers, for pull-to-refresh and load-more events from the
 * PullListView, and for the end of its own header animation.
 */
public class NoClearFragment extends BaseFragment implements View.OnClickListener,PullOnListViewListener,Animator.AnimatorListener{

    private Context mContext;
    /**
     * Root view, inflated once and kept so that later onCreateView calls return the same tree with
     * its state intact.
     */
    private View newsLayout;
    private static final String ARG_POSITION = "position";
    private PullListView listview;
    private Button noclear_btn_soushuo;
    private LinearLayout ll_start_time;
    private LinearLayout finish_time;
    private EditText customer_information_et_soushuo;
    private TextView start_time_year;
    private TextView finish_time_year;
    /**
     * Set by onLoadMore and cleared only by a successful response with code 0; while set, that
     * response advances pageNumber.
     */
    private boolean isLoadMore = false;
    /**
     * Set before a first-page reload so the next successful response empties list before
     * appending; every response path clears it.
     */
    private boolean onRefresh = false;
    /**
     * Page sent with the next request; see onLoadMore for how it moves.
     */
    private int pageNumber = 1;
    private NoSettlementAdapter nSettlementAdapter;
    /**
     * Accumulated rows across pages, handed whole to the adapter after each successful load.
     */
    private List<NoClearModel.TradingRecord> list = new ArrayList<>();
    /**
     * Created once in onCreateView and reused for every load, so values set earlier (such as the
     * phone filter) stay until overwritten.
     */
    private NoClearRequest nClearRequest;
    public static final String TAG = "NoClearFragment";
    private boolean scrollFlag = false;
    private View mSearchlayout;
    /**
     * Registered with the host activity so it forwards raw touch events here.
     */
    private SettlementManagActivity.MyOnTouchListener myOnTouchListener;
    private LinearLayout ll_headview;
    /**
     * True while the search header is slid out of view.
     */
    private boolean mIsTitleHide = false;
    /**
     * True from the start of a header slide until onAnimationEnd, blocking new slides.
     */
    private boolean mIsAnim = false;
    /**
     * Position from the previous DOWN or MOVE event; distances are measured per event, not from
     * the start of the gesture.
     */
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    /**
     * Outcome of the latest MOVE, also read by setMarginTop to choose the direction.
     */
    private boolean isDown = false;
    private boolean isUp = false;
    /**
     * Last parsed response, read by setdata and initlist.
     */
    private NoClearModel entity;
    private int position;
    private static NoClearFragment instance;
    private int lastVisibleItemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it casts getActivity(), so the host must
        // be a SettlementManagActivity or this throws ClassCastException.
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeated call the kept view is detached from its old parent first, since a view can
        // have only one parent; no reload happens then.
        if(newsLayout != null){
            ViewGroup p = (ViewGroup)newsLayout.getParent();
            if(p != null){
                p.removeView(newsLayout);
            }
        }else{
            newsLayout = inflater.inflate(R.layout.fragment_nosettlement, container, false);
            mSearchlayout = newsLayout.findViewById(R.id.ll_headview);
            initview();
            nClearRequest = new NoClearRequest();
            // Only the first creation shows the dialog and loads page 1 with no date or phone set
            // on the request.
            showProgressDialog("加载中");
            initdata();
        }
        return newsLayout;
    }
    private void initdata(){
        // User id, wash id and token are read from AppConfig on every call, so a changed login is
        // picked up by the next load.
        nClearRequest.setPageNumber(pageNumber);
        nClearRequest.setUserId(AppConfig.getUser().getUserId());
        nClearRequest.setWashId(AppConfig.getUser().getConnetWhich());
        nClearRequest.setToken(AppConfig.getUser().getToken());
        nClearRequest.setUrl(HttpURL.NOCLEAR);
        FunCarApiService.getInstance(mContext).noClear(mContext, nClearRequest, new UIHanderInterface() {
            @Override
            public void onSuccess(Object obj) {
                closeProgressDialog();
                // The service passes the raw JSON text; both callbacks cast obj to String.
                String result = (String) obj;
                listview.stopLoadMore();
                listview.stopRefresh();
                entity = new Gson().fromJson(result, NoClearModel.class);
                if(entity.getCode() == 0){
                    // Load-more: pageNumber advances only after success. Starting at 1, onLoadMore
                    // bumps it to 2 and requests page 2; success makes it 3, so the next load-more
                    // requests page 3.
                    if (isLoadMore) {
                        pageNumber++;
                        isLoadMore = false;
                        // An empty page marks the footer as all loaded; anything else leaves it
                        // offering more.
                        if(entity.getPriontUsedPage().getList().size() == 0){
                            listview.getFooterView().setState(PullListViewFooter.STATE_ALL);
                        }else{
                            listview.getFooterView().setState(PullListViewFooter.STATE_MORE);
                        }
                    }
                    // Clearing here, after the response, keeps the old rows visible while a
                    // refresh is in flight.
                    if(onRefresh){
                        list.clear();
                        onRefresh = false;
                    }
                    setdata();
                }else if(entity.getCode() == 300){
                    onRefresh = false;
                    EventBus.getDefault().post(new RestartLoginEnvent(true, entity.getCode(), entity.getMsg()));
                } else{
                    onRefresh = false;
                    showToast(entity.getMsg());
                }

            }

            @Override
            public void onFaile(Object obj) {
                listview.stopLoadMore();
                listview.stopRefresh();
                onRefresh = false;
                closeProgressDialog();
                String result = (String) obj;
                showToast(result);
            }
        });
    }

    protected void setdata() {
        // The date labels are overwritten with the range reported by the server.
        start_time_year.setText(entity.getStartDate());
        finish_time_year.setText(entity.getEndDate());
        initlist();
    }
    private void initlist() {
        // Appends to the accumulated list; duplicates are not filtered.
        list.addAll(entity.getPriontUsedPage().getList());
        nSettlementAdapter.changedata(list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreateView and the service calls need it, and onAttach runs before
        // onCreateView.
        mContext = activity;
    }

    private void initview(){
        ll_headview = (LinearLayout) newsLayout.findViewById(R.id.ll_headview);
        finish_time = (LinearLayout) newsLayout.findViewById(R.id.finish_time);
        finish_time.setOnClickListener(this);
        ll_start_time = (LinearLayout) newsLayout.findViewById(R.id.ll_start_time);
        ll_start_time.setOnClickListener(this);
        customer_information_et_soushuo = (EditText) newsLayout.findViewById(R.id.customer_information_et_soushuo);
        start_time_year = (TextView) newsLayout.findViewById(R.id.start_time_year);
        finish_time_year = (TextView) newsLayout.findViewById(R.id.finish_time_year);
        listview = (PullListView) newsLayout.findViewById(R.id.listview);
        listview.setOnListViewListener(this);
        // After the adapter reports a commit, a success reloads page 1 with the current phone and
        // dates; a failure only shows the message.
        nSettlementAdapter = new NoSettlementAdapter(mContext,new CommitClearCallback() {

            @Override
            public void commitSuccessCallback(boolean isSuccess,String msg) {
                if(isSuccess){
                    showProgressDialog("正在确认");
                    // Posts a RestartLoginEnvent with code 0 and no message before reloading.
                    EventBus.getDefault().post(new RestartLoginEnvent(true,0,null));
                    nClearRequest.setUserPhone(customer_information_et_soushuo.getText().toString());
                    onRefresh = true;
                    pageNumber = 1;
                    nClearRequest.setStartDate(start_time_year.getText().toString());
                    nClearRequest.setEndDate(finish_time_year.getText().toString());
                    initdata();
                }else{
                    showToast(msg);
                }
            }
        });

        listview.setAdapter(nSettlementAdapter);
        // Default range: the start label gets NewToolDate.getNextDay applied to today's date with
        // "-6", the end label gets today's date.
        start_time_year.setText(NewToolDate.getNextDay(DateTools.getTodayDate(), "-6"));
        finish_time_year.setText(DateTools.getTodayDate());
        noclear_btn_soushuo = (Button) newsLayout.findViewById(R.id.noclear_btn_soushuo);
        noclear_btn_soushuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search resets to page 1 and takes the phone and both dates from the views.
                onRefresh = true;
                pageNumber = 1;
                nClearRequest.setUserPhone(customer_information_et_soushuo.getText().toString());
                nClearRequest.setStartDate(start_time_year.getText().toString());
                nClearRequest.setEndDate(finish_time_year.getText().toString());
                showProgressDialog("搜索中");
                initdata();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
                showDateTimePickDialog();
                break;
            case R.id.finish_time:
                // The picker starts at the current end label; its callback gets the chosen end
                // date, reads the start from its label and reloads page 1 without touching the
                // phone filter.
                DateTimePickDialogUtil date = new DateTimePickDialogUtil(mContext,finish_time_year.getText().toString(),finish_time_year,new CallBackTime() {
                    @Override
                    public void time(Object o) {
                        String enddate = (String)o;
                        nClearRequest.setStartDate(start_time_year.getText().toString());
                        nClearRequest.setEndDate(enddate);
                        pageNumber = 1;
                        onRefresh = true;
                        showProgressDialog("加载中");
                        initdata();
                    }
                });
                date.dateTimePicKDialog();
                break;

            default:
                break;
        }

    }

    private void showDateTimePickDialog() {
        // The mirror of the end picker: the chosen value becomes the start date, the end is read
        // from its label, and page 1 reloads.
        DateTimePickDialogUtil date = new DateTimePickDialogUtil(mContext,start_time_year.getText().toString(),start_time_year,new CallBackTime() {
            @Override
            public void time(Object o) {
                LogUtils.i("time", o.toString());
                String startdate = (String)o;
                nClearRequest.setStartDate(startdate);
                nClearRequest.setEndDate(finish_time_year.getText().toString());
                pageNumber = 1;
                onRefresh = true;
                showProgressDialog("加载中");
                initdata();
            }
        });
        date.dateTimePicKDialog();
    }

    private void initListener() {
        // The anonymous listener only forwards to dispathTouchEvent.
        myOnTouchListener = new SettlementManagActivity.MyOnTouchListener() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }

        };
        ((SettlementManagActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh shows no progress dialog and keeps any phone filter already on the
        // request.
        onRefresh = true;
        pageNumber = 1;
        nClearRequest.setStartDate(start_time_year.getText().toString());
        nClearRequest.setEndDate(finish_time_year.getText().toString());
        initdata();
    }
    @Override
    public void onLoadMore() {
        // Only page 1 is bumped here; later pages were already advanced by the previous successful
        // load-more.
        if (pageNumber == 1) {
            pageNumber = pageNumber + 1;
        }
        isLoadMore = true;
        nClearRequest.setStartDate(start_time_year.getText().toString());
        nClearRequest.setEndDate(finish_time_year.getText().toString());
        initdata();
    }

    // Hides the search header on a vertical swipe up and shows it again on a swipe down
    private boolean dispathTouchEvent(MotionEvent event) {
        boolean flag = false;
        int action = event.getAction();
        // While a slide runs, events are ignored and their positions are not recorded.
        if (mIsAnim) {
            return flag;
        }
        float x = event.getX();
        float y = event.getY();
        float distanceY = 0;
        float distanceX = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a MOVE from (50,100) to (52,90) gives distanceX 2 and distanceY 10,
                // with y falling, so a visible header slides up.
                distanceY = Math.abs(y - lastY);
                distanceX = Math.abs(x - lastX);
                boolean scrollDirection;
                if (y > lastY) {
                    scrollDirection = true;
                } else {
                    scrollDirection = false;
                }
                lastY = y;
                lastX = x;
                // Both flags need a mostly vertical step of more than 8 pixels in one event; the
                // header must be shown to go up and hidden to come down, so at most one flag is
                // true.
                isUp = distanceX < 8 && distanceY > 8 && mIsTitleHide == false && scrollDirection == false;
                isDown = distanceX < 8 && distanceY > 8 && mIsTitleHide == true && scrollDirection == true;

                if (isUp) {
                    // Slides the header by its full measured height; the list is moved by the same
                    // amount in setMarginTop.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchlayout, "translationY", new float[] { 0, -mSearchlayout.getHeight()});
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);
                    // Called after isUp and isDown are set, because setMarginTop reads them to
                    // pick the direction.
                    setMarginTop(mSearchlayout.getHeight());

                } else if (isDown) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mSearchlayout, "translationY", new float[] { -mSearchlayout.getHeight(), 0 });
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.start();
                    animator.addListener(this);
                    setMarginTop(mSearchlayout.getHeight());
                } else {
                    break;
                }
                // Flipped only when a slide started; the else branch above breaks out first.
                mIsTitleHide = !mIsTitleHide;
                mIsAnim = true;
                break;
        }
        // flag is never set, so this always returns false.
        return flag;
    }

    /**
     * The height argument is the header height, used as the list's translation and negative bottom
     * margin.
     */
    private void setMarginTop(int height) {
        LogUtils.i("setMarginTop","高度"+height);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The layout params start as MATCH_PARENT in both directions with no margins before either
        // branch changes them.
        if (isUp) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(listview, "translationY", new float[] { -height });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            // The negative bottom margin lets the list extend by the header height after it is
            // translated up, so no blank strip is left at the bottom. It is reset when the
            // header is shown again.
            layoutParam.setMargins(0, 0, 0, -height);
            listview.setLayoutParams(layoutParam);
            listview.invalidate();

        }
        if (isDown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(listview, "translationY", new float[] { 0 });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            // layoutParam has no margins: the list takes back its own height.
            listview.setLayoutParams(layoutParam);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the header animator registers this listener, so its end alone re-enables touch
        // handling.
        mIsAnim = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
