/*
 * A screen where the user picks a car brand and then a series of that brand, and the choice is
 * handed back to the caller as an activity result. On creation it builds the top bar, the brand
 * list with a letter side bar and a search box, and a hidden series panel, then requests the brand
 * list over HTTP. Typing filters brands by the pinyin initials of their names. Tapping a brand
 * fetches its series and slides the panel in, and tapping a series ends the screen. The brand,
 * filtered and series lists are static, so they outlive any single instance of this screen.
 */
package com.lanrevo.assistant.registerlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.registerlogin.adapter.SelectCarBrandAdapter;
import com.lanrevo.assistant.registerlogin.adapter.SelectCarStyleAdapter;
import com.lanrevo.assistant.registerlogin.model.CarBrand;
import com.lanrevo.assistant.registerlogin.model.CarStyle;
import com.lanrevo.assistant.registerlogin.utils.CarBrandData;
import com.lanrevo.assistant.registerlogin.utils.CharacterParser;
import com.lanrevo.assistant.registerlogin.view.SideBar;
import com.lanrevo.assistant.tool.ChineseToPinyin;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class SelectCarBrandActivity extends BaseFragmentActivity implements
		TextWatcher {

	public static final int CHANNELRESULT = 100;
	private TopBarView topBarView;
	// 存放品牌数据的变量items
	private static List<CarBrand.CarBrandItem> items = new ArrayList<CarBrand.CarBrandItem>();
	/**
	 * Matching brands for the current search text. This list is rebuilt on every text change, and
	 * brandListView positions index it while the search text is non-empty.
	 */
	private static List<CarBrand.CarBrandItem> finditems = new ArrayList<CarBrand.CarBrandItem>();
	/**
	 * Series of the most recently tapped brand. It is replaced on each successful series request,
	 * and styleListView positions index it.
	 */
	private static List<CarStyle.CarStyleItem> itemStyle = new ArrayList<CarStyle.CarStyleItem>();

	// 工具辅助类：实现中文字符串到拼音的转换
	private CharacterParser characterParser;

	private ListView brandListView;
	private ListView styleListView;
	private SelectCarBrandAdapter mSelectCarBrandAdapter;
	private SelectCarStyleAdapter mSelectCarStyleAdapter;
	private SideBar sideBar;
	private TextView dialog;
	private ImageButton imgBtnGone;

	private EditText selectcar_find;
	private LinearLayout linear_style;

	private String StyleName;
	/**
	 * Set as soon as a brand is tapped, so a later cancel still returns the brand name even when
	 * no series was chosen.
	 */
	private String brandName;
	/**
	 * The chosen series. It stays null until a series row is tapped, and finishactivity only adds
	 * it to the result when it is set.
	 */
	private CarStyle.CarStyleItem mCarStyleItem;
	/**
	 * Length of the search text, updated in onTextChanged. It decides whether a brand tap reads
	 * finditems or items.
	 */
	private int searchLength = 0;
	private CarStyle mCarStyle;
	private CarBrand mCarBrand;

	@Override
	protected void onPause() {
		super.onPause();
		// The JPush pause and resume calls are paired with the activity lifecycle here and in
		// onResume.
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_brand);
		initView();

	}

	/**
	 * The order matters: initListView creates the brand adapter before getBandList's callback
	 * fills it, and initStyle sets linear_style before onBackPressed can read it.
	 */
	private void initView() {
		// 初始化头部
		initTopBarView();
		// 初始化品牌列表
		initListView();
		// 初始化车系列表
		initStyle();
		// 获取品牌列表
		getBandList();
	}

	private void initStyle() {
		linear_style = (LinearLayout) findViewById(R.id.linear_style);
		imgBtnGone = (ImageButton) findViewById(R.id.imgBtnGone);
		imgBtnGone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listStyleGone();
			}
		});
		styleListView = (ListView) findViewById(R.id.styleListView);
		mSelectCarStyleAdapter = new SelectCarStyleAdapter(getBaseContext());
		styleListView.setAdapter(mSelectCarStyleAdapter);
		styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This assumes the series adapter shows itemStyle itself, which holds because
				// getSerieList passes that same list to changeDataSet.
				mCarStyleItem = itemStyle.get(position);
				StyleName = mCarStyleItem.getSerieNam();
				// 此处返回上一Activity
				finishactivity(RESULT_OK);

			}
		});

	}

	/**
	 * Shows the series panel with a slide-in animation. It is called only after a series request
	 * succeeds.
	 */
	private void listStyleVisiable() {
		linear_style.setVisibility(View.VISIBLE);
		Animation an = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.activity_start_in);
		linear_style.startAnimation(an);

	}

	/**
	 * Starts the exit animation and hides the panel in the same call, so afterwards the brand list
	 * is what receives touches.
	 */
	private void listStyleGone() {
		Animation an = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.activity_finish_out);
		linear_style.startAnimation(an);
		linear_style.setVisibility(View.GONE);
	}

	private void initListView() {
		// 搜索查找车型
		selectcar_find = (EditText) findViewById(R.id.selectcar_find);
		selectcar_find.addTextChangedListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		// 设置侧边栏触摸监听
		mSelectCarBrandAdapter = new SelectCarBrandAdapter(getBaseContext());
		// The touched letter's first character is looked up in the adapter. A result of -1 leaves
		// the list scrolled where it is.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
						@Override
						public void onTouchingLetterChanged(String s) {
							// 该字母首次出现的位置
							int position = mSelectCarBrandAdapter.getPositionForSection(s.charAt(0));
							if (position != -1) {
								brandListView.setSelection(position);
							}

						}
					});

		// 品牌列表
		brandListView = (ListView) findViewById(R.id.brandListView);
		brandListView.setAdapter(mSelectCarBrandAdapter);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// searchLength holds the search text length, so a non-empty search means positions
				// index the filtered list.
				if (searchLength > 0) {
					// For example, after typing "b", position 0 is finditems.get(0), the first
					// brand whose initials contain B, not items.get(0).
					brandName = finditems.get(position).getBandNam();
					getSerieList(finditems.get(position).getBandId());
				} else if (searchLength == 0) {
					brandName = items.get(position).getBandNam();
					getSerieList(items.get(position).getBandId());
				}

			}
		});
	}

	/******************* Title ***************************/
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setImageLogin(R.drawable.title_logo);
		topBarView.setBackButton(R.drawable.mycar_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finishactivity(RESULT_CANCELED);
					}
				});

	}

	// 系统返回键监听
	@Override
	public void onBackPressed() {
		// Back first closes an open series panel. Only a second press, with the panel hidden,
		// cancels the screen.
		if (linear_style.getVisibility() == View.VISIBLE) {
			listStyleGone();
		} else {
			finishactivity(RESULT_CANCELED);
		}
	}

	/**
	 * The brand id is appended to the series URL, so bandId 12 requests GET_SERIE_LIST followed by
	 * "12". The progress dialog is closed on both the success and the failure path.
	 */
	private void getSerieList(int bandId) {
		showProgressDialog("正在获取型号列表");
		FunCarApiService.getInstance(getBaseContext()).getList(this,
				HttpURL.GET_SERIE_LIST + bandId,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						LogUtils.e("getBandList ",
								"onSuccess json ： " + json);
						mCarStyle = new Gson().fromJson(json, CarStyle.class);

						// A non-zero code is treated as an error: the server message is shown and
						// the panel stays hidden, so the series list keeps its previous contents.
						if (mCarStyle.getCode() != 0) {
							showToast(mCarStyle.getMsg());
							return;
						}
						listStyleVisiable();
						itemStyle = CarBrandData.getStyleItems(
								SelectCarBrandActivity.this, mCarStyle);
						mSelectCarStyleAdapter.changeDataSet(itemStyle);

					}

					@Override
					public void onFaile(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						showToast(json);
						LogUtils.e("getBandList ",
								"onFaile json ： " + json);
					}
				});

	}

	/**
	 * Fetches the full brand list once, when the screen is created. On success it replaces items
	 * and shows them in the adapter.
	 */
	private void getBandList() {
		showProgressDialog("正在获取品牌列表");
		FunCarApiService.getInstance(getBaseContext()).getList(this,
				HttpURL.GET_BAND_LIST,
				new UIHanderInterface() {
					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						LogUtils.e("getBandList ",
								"onSuccess json ： " + json);
						mCarBrand = new Gson().fromJson(json, CarBrand.class);
						// As with series, only code 0 proceeds. Otherwise the server message is
						// shown and items keeps its old contents.
						if (mCarBrand.getCode() != 0) {
							showToast(mCarBrand.getMsg());
							return;
						}
						items = CarBrandData.getBrandItems(
								SelectCarBrandActivity.this, mCarBrand);

						mSelectCarBrandAdapter.changeDataSet(items);

					}

					@Override
					public void onFaile(Object obj) {
						// On failure the raw callback object is cast to String and shown to the
						// user as is.
						String json = (String) obj;
						closeProgressDialog();
						showToast(json);
						LogUtils.e("getBandList ",
								"onFaile json ： " + json);
					}
				});
	}

	// 此处返回上一个Activity
	private void finishactivity(int result) {
		// The Intent serves only as a carrier for extras. Each key is added only when its value is
		// set, so a cancel before any tap returns an empty bundle.
		Intent intent = new Intent(getApplicationContext(),
				SelectCarBrandActivity.class);
		Bundle bundle = new Bundle();
		if (mCarStyleItem != null) {
			bundle.putSerializable("mCarStyleItem", mCarStyleItem);
		}
		if (brandName != null) {
			bundle.putString("brandName", brandName);
		}
		intent.putExtras(bundle);
		setResult(result, intent);
		SelectCarBrandActivity.this.finish();
	}

	/**
	 * The caller has to start this Intent for a result to receive the bundle set in
	 * finishactivity.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SelectCarBrandActivity.class);
		return intent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Used only for logging; filtering happens in onTextChanged.
		Log.i("TextChanged", "beforeTextChanged=" + s + "---start=" + start
				+ "----after=" + after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("TextChanged", "onTextChanged=" + s + "---start="
				+ "----before=" + before + "----count=" + count);
		// Clearing first means each keystroke rebuilds the matches from the full list rather than
		// narrowing the previous result.
		finditems.clear();
		this.searchLength = s.length();
		String tempStr = null;

		if (s.length() > 0) {
			// The parser is created once, on the first non-empty search.
			if (characterParser == null) {
				characterParser = new CharacterParser();
			}

			for (int i = 0; i < items.size(); i++) {
				// Example: a brand whose initials are "BM" matches "b", "m" or "bm" in any case,
				// because the test is an upper-cased substring check on the initials.
				tempStr = ChineseToPinyin.getPinYinHeadChar(items.get(i)
						.getBandNam());// 车品牌拼音首字母;
				if (tempStr.toUpperCase().contains(s.toString().toUpperCase())) {
					finditems.add(items.get(i));
				}

			}
			mSelectCarBrandAdapter.changeDataSet(finditems);
		} else if (s.length() == 0) {
			mSelectCarBrandAdapter.changeDataSet(items);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Logging only; it has no effect on the lists.
		Log.i("TextChanged", "afterTextChanged=" + s);

	}

}
