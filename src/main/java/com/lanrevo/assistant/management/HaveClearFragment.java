/*
 * Shows a paged, pull-to-refresh list of records fetched through FunCarApiService.noClear at
 * HttpURL.HAVECLEAR, filtered by phone number and a start/end date range, and hides or shows a
 * title header on vertical swipes. onCreateView inflates and caches the layout once, wires the
 * controls in initview and sends the first request; search, both date pickers, pull-down and
 * load-more each edit the shared request and call initdata again. The success callback reads the
 * onRefresh, isLoadMore and pageNumber flags that those triggers set, to decide whether to replace
 * or append rows. Touch events reach dispathTouchEvent through a listener registered with the
 * hosting SettlementManagActivity in onActivityCreated.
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
import com.lanrevo.assistant.management.adapter.HaveClearAdapter;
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

public class HaveClearFragment extends BaseFragment implements
		View.OnClickListener, PullOnListViewListener, Animator.AnimatorListener {
	private static final String ARG_POSITION = "position";

	private static final String TAG = "HaveClearFragment";

	private static HaveClearFragment instance;

	public HaveClearFragment() {
		// Required empty public constructor
	}

	private Context mContext;
	/** 上拉加载 */
	private boolean isLoadMore = false;
	/** 下拉刷新 */
	private boolean onRefresh = false;
	/** 页数 */
	private int pageNumber = 1;
	/** listview请求的类 */
	private NoClearRequest nClearRequest;
	/** listview请求的返回的类 */
	private NoClearModel noClearModel;
	/** 获取到的list */
	private List<NoClearModel.TradingRecord> list = new ArrayList<NoClearModel.TradingRecord>();
	/** listview的数据 */
	private HaveClearAdapter haveClearAdapter;

	private PullListView haveclear_listview;

	/** 搜索的手机号 */
	private EditText haveclear_information_et_soushuo;

	/** 开始时间 */
	private TextView haveclear_start_time_year;
	/** 结束时间 */
	private TextView haveclear_finish_time_year;
	/** 搜索按钮 */
	private Button haveclear_btn_sousuo;
	/** 开始时间弹窗 */
	private TextView haveclear_ll_start_time;
	private View mSearchlayout;

	private SettlementManagActivity.MyOnTouchListener myOnTouchListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Casts the host to SettlementManagActivity, so hosting this fragment in any other
		// activity fails here with a ClassCastException.
		initListener();
	}

	/** 搜索栏，标题栏滚动隐藏 */
	private boolean isDown = false;
	private boolean isUp = false;
	private View newsLayout;
	/** 标题头（Fragment集体滚动） */
	private View top_title;

	/** 标题头是否隐藏 */
	private boolean mIsTitleHide = false;
	/** 是否正在执行动画 */
	private boolean mIsAnim = false;
	/**
	 * Touch position of the previous event, used to measure how far each move travelled.
	 */
	private float lastX = 0;
	private float lastY = 0;

	private void initListener() {
		myOnTouchListener = new SettlementManagActivity.MyOnTouchListener() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
		((SettlementManagActivity) getActivity())
				.registerMyOnTouchListener(myOnTouchListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the cached view is detached from its old parent, since a view can have
		// only one parent; data is loaded only on first creation, so the list keeps its rows.
		if (newsLayout != null) {
			ViewGroup parent = (ViewGroup) newsLayout.getParent();
			if (parent != null) {
				parent.removeView(newsLayout);
			}
		} else {
			newsLayout = inflater.inflate(R.layout.fragment_haveclear,
					container, false);
			mSearchlayout = newsLayout
					.findViewById(R.id.main_haveclearsousuo_title);
			top_title = newsLayout.findViewById(R.id.top_title);
			initview();
			// Created before initdata because initdata and every click handler write into this
			// shared request.
			nClearRequest = new NoClearRequest();
			showProgressDialog("加载中");
			// The first load sends no phone or dates: only search, the pickers, refresh and
			// load-more copy them into the request.
			initdata();
		}
		return newsLayout;
	}

	/** 请求服务器数据 */
	private void initdata() {
		nClearRequest.setPageNumber(pageNumber);
		// User id, wash id and token are reread from AppConfig on every call, so a changed login
		// is picked up.
		nClearRequest.setUserId(AppConfig.getUser().getUserId());
		nClearRequest.setWashId(AppConfig.getUser().getConnetWhich());
		nClearRequest.setToken(AppConfig.getUser().getToken());
		nClearRequest
				.setUrl(HttpURL.HAVECLEAR);
		FunCarApiService.getInstance(mContext).noClear(mContext,
				nClearRequest, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String result = (String) obj;
						LogUtils.e(TAG, "haveClear" + result);
						noClearModel = new Gson().fromJson(result,
								NoClearModel.class);
						if (noClearModel.getCode() == 0) {
							// 如果加载更多
							if (isLoadMore) {
								if (noClearModel.getPriontUsedPage().getList()
										.size() == 0) {
									LogUtils.i("加载", "数据="
											+ noClearModel.getPriontUsedPage()
													.getList().size());
									haveclear_listview.getFooterView()
											.setState(PullListViewFooter.STATE_ALL);
								} else {
									haveclear_listview.getFooterView()
											.setState(PullListViewFooter.STATE_MORE);
								}
								pageNumber++;
								isLoadMore = false;

							}
							// 如果下拉刷新
							if (onRefresh) {
								// Clearing waits for a successful reply, so a failed refresh
								// leaves the old rows on screen.
								list.clear();
								onRefresh = false;
							}
							haveclear_listview.stopRefresh();
							haveclear_listview.stopLoadMore();
							setdata();
						} else if (noClearModel.getCode() == 300) {
							haveclear_listview.stopRefresh();
							haveclear_listview.stopLoadMore();
							// Only onRefresh is reset here; isLoadMore keeps its value until a
							// code-0 reply.
							onRefresh = false;
							EventBus.getDefault().post(
									new RestartLoginEnvent(true, noClearModel
											.getCode(), noClearModel.getMsg()));
						} else {
							haveclear_listview.stopRefresh();
							haveclear_listview.stopLoadMore();
							onRefresh = false;
							showToast(noClearModel.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						haveclear_listview.stopRefresh();
						haveclear_listview.stopLoadMore();
						onRefresh = false;
						closeProgressDialog();
						// The failure payload is cast to String and shown as a toast.
						String result = (String) obj;
						showToast(result);
					}
				});
	}

	/** 给数据赋值 */
	protected void setdata() {
		// The dates returned by the server overwrite the date texts, which later requests read
		// back.
		haveclear_start_time_year.setText(noClearModel.getStartDate());
		haveclear_finish_time_year.setText(noClearModel.getEndDate());
		initlist();
	}

	/** 给listView赋值 */
	private void initlist() {
		// Appends the new page, then hands the whole accumulated list to the adapter.
		list.addAll(noClearModel.getPriontUsedPage().getList());
		haveClearAdapter.changedata(list);
	}

	/** 初始化控件 */
	private void initview() {
		haveclear_information_et_soushuo = (EditText) newsLayout
				.findViewById(R.id.haveclear_information_et_soushuo);
		haveclear_btn_sousuo = (Button) newsLayout
				.findViewById(R.id.haveclear_btn_sousuo);
		// 搜索按钮点击事件
		haveclear_btn_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search starts again from page 1 with the typed phone; the phone stays in the
				// request for later refreshes and load-mores.
				onRefresh = true;
				pageNumber = 1;
				nClearRequest
						.setUserPhone(haveclear_information_et_soushuo
								.getText().toString());
				nClearRequest.setStartDate(haveclear_start_time_year.getText()
						.toString());
				// 结束时间
				nClearRequest.setEndDate(haveclear_finish_time_year.getText()
						.toString());
				showProgressDialog("搜索中");
				initdata();
			}
		});
		haveclear_start_time_year = (TextView) newsLayout
				.findViewById(R.id.haveclear_start_time_year);
		haveclear_start_time_year.setOnClickListener(this);
		haveclear_finish_time_year = (TextView) newsLayout
				.findViewById(R.id.haveclear_finish_time_year);
		haveclear_finish_time_year.setOnClickListener(this);

		haveclear_listview = (PullListView) newsLayout
				.findViewById(R.id.haveclear_listview);

		haveClearAdapter = new HaveClearAdapter(mContext);
		haveclear_listview.setAdapter(haveClearAdapter);
		haveclear_listview.setOnListViewListener(this);

		// Initial range texts: start from NewToolDate.getNextDay applied to today with "-6", end
		// today.
		haveclear_start_time_year.setText(NewToolDate.getNextDay(
				DateTools.getTodayDate(), "-6"));
		haveclear_finish_time_year.setText(DateTools.getTodayDate());
	}

	/**
	 * After a start date is picked, the end date is read from its text and a fresh first page is
	 * requested, without a progress dialog.
	 */
	private void showDateTimePickDialog() {
		DateTimePickDialogUtil startTimePicKDialog = new DateTimePickDialogUtil(
				mContext, haveclear_start_time_year.getText().toString(),
				haveclear_start_time_year, new CallBackTime() {

					@Override
					public void time(Object object) {
						LogUtils.i("time", object.toString());
						String startdate = (String) object;
						nClearRequest.setStartDate(startdate);
						nClearRequest
								.setEndDate(haveclear_finish_time_year.getText()
										.toString());
						onRefresh = true;
						pageNumber = 1;
						initdata();
					}
				});
		startTimePicKDialog.dateTimePicKDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.haveclear_start_time_year:
			showDateTimePickDialog();
			break;
		case R.id.haveclear_finish_time_year:
			// Mirror of the start-date picker: the picked value becomes the end date and the start
			// date is read from its text.
			DateTimePickDialogUtil endTimePicKDialog = new DateTimePickDialogUtil(
					mContext, haveclear_finish_time_year.getText().toString(),
					haveclear_finish_time_year, new CallBackTime() {

						@Override
						public void time(Object object) {
							LogUtils.i("time", object.toString());
							String enddate = (String) object;
							nClearRequest
									.setStartDate(haveclear_start_time_year
											.getText().toString());
							nClearRequest.setEndDate(enddate);
							onRefresh = true;
							pageNumber = 1;
							initdata();
						}
					});
			endTimePicKDialog.dateTimePicKDialog();
			break;
		default:
			break;
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		onRefresh = true;
		pageNumber = 1;
		// 开始时间
		nClearRequest.setStartDate(haveclear_start_time_year.getText()
				.toString());
		// 结束时间
		nClearRequest.setEndDate(haveclear_finish_time_year.getText()
				.toString());
		initdata();
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		// The first load never advances pageNumber, so the first load-more moves it from 1 to 2;
		// e.g. request page 2, success sets 3, and the next load-more requests page 3.
		if (pageNumber == 1) {
			pageNumber++;
		}
		isLoadMore = true;
		// 开始时间
		nClearRequest.setStartDate(haveclear_start_time_year.getText()
				.toString());
		// 结束时间
		nClearRequest.setEndDate(haveclear_finish_time_year.getText()
				.toString());
		initdata();
	}

	private boolean dispathTouchEvent(MotionEvent event) {
		// Touches are ignored while a header animation runs; onAnimationEnd clears mIsAnim.
		if (!mIsAnim) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float nowY = 0;
				boolean down = false;
				nowY = event.getY();
				// down is true when the finger moved toward the bottom since the previous event.
				down = nowY > lastY ? true : false;
				float cuts = Math.abs(event.getY() - lastY);
				float cutx = Math.abs(event.getX() - lastX);
				lastY = event.getY();
				lastX = event.getX();
				// A move counts only if it changed less than 8 px horizontally and more than 8 px
				// vertically since the last event; e.g. lastY 300 to 288 gives cuts 12 and down
				// false, so a shown header is hidden.
				isUp = cutx < 8 && cuts > 8 && !mIsTitleHide && !down;

				isDown = cutx < 8 && cuts > 8 && mIsTitleHide && down;

				if (isUp) {
					ObjectAnimator upAnim = ObjectAnimator.ofFloat(top_title,
							"translationY", 0, -top_title.getHeight());
					upAnim.setInterpolator(new AccelerateDecelerateInterpolator());
					upAnim.setDuration(200);
					upAnim.start();
					upAnim.addListener(this);
					// setMarginTop reads isUp and isDown, so it must run after they are computed
					// for this event.
					setMarginTop(top_title.getHeight());
				} else if (isDown) {
					ObjectAnimator downAnim = ObjectAnimator.ofFloat(top_title,
							"translationY", -top_title.getHeight(), 0);
					downAnim.setDuration(200);
					downAnim.setInterpolator(new AccelerateDecelerateInterpolator());
					downAnim.start();
					downAnim.addListener(this);
					setMarginTop(top_title.getHeight());
				} else {
					break;
				}
				// Reached only when an animation started; the else branch breaks before the state
				// toggles.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
			}
		}
		// Returns false in every case.
		return false;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// Lets dispathTouchEvent handle swipes again.
		mIsAnim = false;

	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	/**
	 * Moves the list together with the header: on isUp it slides up by i, on isDown back to 0,
	 * each over 200 ms.
	 */
	private void setMarginTop(int i) {
		// set margin top
		LogUtils.i("setMarginTop", "高度" + i);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (isUp) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(haveclear_listview,
					"translationY", -i);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(200);
			animator.start();
			// A negative bottom margin equal to the slide lets the list fill the space the header
			// freed; e.g. a 120 px header gives translationY -120 and bottom margin -120.
			param.setMargins(0, 0, 0, -i);
			haveclear_listview.setLayoutParams(param);
			haveclear_listview.invalidate();
		}
		if (isDown) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(haveclear_listview,
					"translationY", 0);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(200);
			animator.start();
			// param has no margins: the list takes back its own height.
			haveclear_listview.setLayoutParams(param);
		}
	}
}
