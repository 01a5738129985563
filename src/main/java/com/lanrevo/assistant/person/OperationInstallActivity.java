/*
 * Lets the user pick a province, then a city, then an area from server lists, then pick a store in
 * that area and bind to it. Each radio button fetches its level into the shared list field and
 * opens a wheel dialog. The clickID field records which level the list and all callbacks belong
 * to, and areaQuest keeps the chosen ids. Confirming a level checks the next radio, so a city
 * fetch needs a province id and an area fetch needs a city id. The area's stores then fill
 * area_list, and tapping one posts the binding and, on code 0, returns the store name with
 * RESULT_OK.
 */
package com.lanrevo.assistant.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.login.request.AreaQuest;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.person.adapter.AreaAdapter;
import com.lanrevo.assistant.person.model.AreaListModel;
import com.lanrevo.assistant.person.model.CityListModel;
import com.lanrevo.assistant.person.model.ConnetWhichModel;
import com.lanrevo.assistant.person.model.ProvsListModel;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.ListViewDialog;
import com.lanrevo.assistant.view.TopBarView;
import com.lanrevo.assistant.wheel.widget.OnWheelChangedListener;
import com.lanrevo.assistant.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OperationInstallActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Level tags. clickID holds one of them so the shared fetch, dialog and wheel callbacks know
	 * which model, radio and id to use.
	 */
	private final int Provs = 111;
	private final int citys = 222;
	private final int area = 333;
	private RadioButton radio_btn_choose_area, radio_btn_choose_city,
			radio_btn_choose_province;
	private RadioGroup radiogroup_choose_area;
	private TopBarView topBarView;
	private Button province;
	private ProvsListModel cprovsListModel;
	private CityListModel cityListModel;
	private AreaListModel areaListModel;
	/**
	 * The stores returned for the chosen area. Rows of area_list are indexed into this model by
	 * position.
	 */
	private ConnetWhichModel cWhichModel;
	private AreaQuest areaQuest;
	private String storeName;
	private ListView area_list;
	private int position = 0;
	private int clickID;
	/**
	 * Names shown by the wheel dialog. It is cleared and refilled for each level, then replaced by
	 * store names.
	 */
	private List<String> list = new ArrayList<String>();
	private AreaAdapter mAreaAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_install);
		initview();
	}

	private void initview() {
		initTopBarView();
		// Created before the listeners are attached, since radio taps, the wheel and the dialog
		// all read or write ids in it.
		areaQuest = new AreaQuest();
		area_list = (ListView) findViewById(R.id.area_list);
		area_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes cWhichModel's entries, which initarealist shows in order;
				// list may hold a region level's names again since then.
				storeName = cWhichModel.getConnetWhich().get(position).getConnetWhichName();
				String saveConnetId = cWhichModel.getConnetWhich().get(position)
						.getConnetWhich();
				saveConnetWhich(saveConnetId);
			}
		});
		radio_btn_choose_province = (RadioButton) findViewById(R.id.radio_btn_choose_province);
		radiogroup_choose_area = (RadioGroup) findViewById(R.id.radiogroup_choose_area);
		radio_btn_choose_city = (RadioButton) findViewById(R.id.radio_btn_choose_city);
		radio_btn_choose_area = (RadioButton) findViewById(R.id.radio_btn_choose_area);
		radiogroup_choose_area
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// A clearCheck reports checkedId -1, which falls to default and fetches
						// nothing.
						switch (checkedId) {
						case R.id.radio_btn_choose_province:
							if (radio_btn_choose_province.isChecked()) {
								clickID = Provs;
								initdata(HttpURL.GETPROVS);
							}
							break;

						case R.id.radio_btn_choose_city:
							if (radio_btn_choose_city.isChecked()
									&& !TextUtils
											.isEmpty(areaQuest.getProvId())) {
								clickID = citys;
								// The id is appended directly to the base URL, so province id "11"
								// gives GETCITYS followed by "11".
								String url = HttpURL.GETCITYS
										+ areaQuest.getProvId();
								initdata(url);
							}
							break;
						case R.id.radio_btn_choose_area:
							if (radio_btn_choose_area.isChecked()
									&& !TextUtils
											.isEmpty(areaQuest.getCityId())) {
								clickID = area;
								String url = HttpURL.GETAREAS
										+ areaQuest.getCityId();
								initdata(url);
							}
							break;
						default:
							break;
						}
					}

				});
	}

	/**
	 * Posts the user id, user type, token and the chosen store id. The progress dialog is closed
	 * in both callbacks. Code 0 finishes the screen with the store name, and any other code shows
	 * the server message.
	 */
	protected void saveConnetWhich(String saveConnetId) {
		RequestParams rp = new RequestParams();
		rp.add("userId", AppConfig.getUser().getUserId());
		rp.add("userType", AppConfig.getUser().getUserType());
		rp.add("connetWhich", saveConnetId);
		rp.add("token", AppConfig.getUser().getToken());
		showProgressDialog("正在绑定");
		String url = HttpURL.SAVECONNETWHICH;
		FunCarApiService.getInstance(mContext).post(getBaseContext(), rp, url,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String s = (String) obj;
						Model model = new Gson().fromJson(s, Model.class);
						if (model.getCode() == 0) {
							finishactivity();
						} else {
							showToast(model.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						closeProgressDialog();
						String s = (String) obj;
						showToast(s);
					}
				});

	}

	/**
	 * The item click sets storeName just before calling save, so the caller gets the tapped
	 * store's name under "storeName".
	 */
	private void finishactivity() {

		showToast("请求成功");
		Intent intent = new Intent();
		intent.putExtra("storeName", storeName);
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * GETs one level's list. The response is parsed by whichever model clickID names when it
	 * arrives, so clickID must be set before this call, as the radio listener does.
	 */
	private void initdata(String url) {
		FunCarApiService.getInstance(mContext).getList(getBaseContext(),
				url, new UIHanderInterface() {
					@Override
					public void onSuccess(Object obj) {
						String json = (String) obj;
						LogUtils.i("cityListModel", json);
						// The list is cleared before parsing, so a non-zero code leaves it empty
						// and no dialog opens.
						list.clear();
						switch (clickID) {
						case Provs:
							cprovsListModel = new Gson().fromJson(json,
									ProvsListModel.class);
							if (cprovsListModel.getCode() == 0) {
								for (int i = 0; i < cprovsListModel
										.getProvList().size(); i++) {
									list.add(cprovsListModel.getProvList()
											.get(i).getProvName());
								}
								// The first entry is preselected: its name goes on the radio and
								// its id into areaQuest, so confirming without moving the wheel
								// picks entry 0. On an empty list from code 0, get(0) throws.
								radio_btn_choose_province.setText(list.get(0));
								areaQuest.setProvId(cprovsListModel
										.getProvList().get(0).getProvId());
								showdialog("选择省");
							}
							break;
						case citys:
							cityListModel = new Gson().fromJson(json,
									CityListModel.class);
							if (cityListModel.getCode() == 0) {
								for (int i = 0; i < cityListModel.getCityList()
										.size(); i++) {
									list.add(cityListModel.getCityList().get(i)
											.getCityName());
								}
								areaQuest.setCityId(cityListModel.getCityList()
										.get(0).getCityId());
								radio_btn_choose_city.setText(list.get(0));
								showdialog("选择市");
							}
							break;
						case area:
							areaListModel = new Gson().fromJson(json,
									AreaListModel.class);
							if (areaListModel.getCode() == 0) {
								for (int i = 0; i < areaListModel.getAreaList()
										.size(); i++) {
									list.add(areaListModel.getAreaList().get(i)
											.getAreaName());
								}
								areaQuest.setAreaId(areaListModel.getAreaList()
										.get(0).getAreaId());
								radio_btn_choose_area.setText(list.get(0));
								showdialog("选择区");
							}
							break;
						default:
							break;
						}
					}

					// A failure is shown and the radio unchecked, so the level can be tapped again.
					@Override
					public void onFaile(Object obj) {
						showToast((String) obj);
						radiogroup_choose_area.clearCheck();

					}
				});

	}

	/**
	 * Back only finishes, so the caller receives the default RESULT_CANCELED and no store name.
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("信息设置");
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Opens a wheel over the shared list. OK clears the group and checks the next level's radio,
	 * which re-fires the radio listener and starts that level's fetch.
	 */
	public void showdialog(String title) {
		final ListViewDialog dialog = new ListViewDialog(mContext);
		dialog.showDialog();
		dialog.setListWheel_title(title);
		dialog.setList(list);
		dialog.setOk_btn_text("确定");
		dialog.setCancel_btn_text("取消");
		dialog.setOnOkListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				radiogroup_choose_area.clearCheck();
				switch (clickID) {
				case Provs:
					radio_btn_choose_city.setChecked(true);
					break;
				case citys:
					radio_btn_choose_area.setChecked(true);
					break;
				case area:
					// At the area level, OK starts the store lookup for the area id held in
					// areaQuest.
					choiceConnetWhich();
					break;
				default:
					break;

				}
			}
		});
		dialog.setOnCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				radiogroup_choose_area.clearCheck();
				// Cancelling clears the names and ids of the levels below the current one. For
				// example, cancelling at province resets city and area, while the province choice
				// stays as the wheel left it.
				switch (clickID) {
				case Provs:
					radio_btn_choose_city.setText(null);
					radio_btn_choose_area.setText(null);
					areaQuest.setAreaId(null);
					areaQuest.setCityId(null);
					break;
				case citys:
					radio_btn_choose_area.setText(null);
					areaQuest.setAreaId(null);
					break;
				case area:
					// Cancel at the area level also goes on to the store lookup, using whichever
					// area id is currently set.
					choiceConnetWhich();
					break;
				default:
					break;
				}
			}
		});
		dialog.setOnWheelChangedListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index selects both the name from list and the id from the matching
				// model. This works because list was filled from that model in the same order.
				position = newValue;
				switch (clickID) {

				case Provs:
					LogUtils.i("wheel", "newValue = " + newValue);
					String title = list.get(newValue);
					if (newValue >= 0
							&& newValue <= cprovsListModel.getProvList().size()) {
						areaQuest.setProvId(cprovsListModel.getProvList()
								.get(newValue).getProvId());
						radio_btn_choose_province.setText(list.get(newValue));
					}
					break;
				case citys:
					if (newValue >= 0
							&& newValue <= cityListModel.getCityList().size()) {
						areaQuest.setCityId(cityListModel.getCityList()
								.get(newValue).getCityId());
						radio_btn_choose_city.setText(list.get(newValue));
					}
					break;
				case area:
					if (newValue >= 0
							&& newValue <= areaListModel.getAreaList().size()) {
						areaQuest.setAreaId(areaListModel.getAreaList()
								.get(newValue).getAreaId());
						radio_btn_choose_area.setText(list.get(newValue));
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Without an area id, nothing is sent. Otherwise it posts the area, user id and token. On code
	 * 0 the stores fill area_list; other codes show nothing.
	 */
	protected void choiceConnetWhich() {
		RequestParams rp = new RequestParams();
		if (!TextUtils.isEmpty(areaQuest.getAreaId())) {
			rp.add("areaId", areaQuest.getAreaId());
			rp.add("userId", AppConfig.getUser().getUserId());
			rp.add("token", AppConfig.getUser().getToken());
			String url = HttpURL.CHOICECONNETWHICH;
			FunCarApiService.getInstance(mContext).post(getBaseContext(), rp,
					url, new UIHanderInterface() {
						@Override
						public void onSuccess(Object obj) {
							String json = (String) obj;
							cWhichModel = new Gson().fromJson(json,
									ConnetWhichModel.class);
							if (cWhichModel.getCode() == 0) {
								initarealist();
							}
						}

						@Override
						public void onFaile(Object obj) {
							showToast((String) obj);
						}
					});
		}

	}

	/**
	 * This replaces the level names in list with store names, listed in cWhichModel's order.
	 */
	private void initarealist() {
		list.clear();
		for (int i = 0; i < cWhichModel.getConnetWhich().size(); i++) {
			list.add(cWhichModel.getConnetWhich().get(i).getConnetWhichName());
		}
		// The adapter gets a fresh array copy, so later clearing or refilling of list does not
		// change the rows shown.
		String[] toBeStored = list.toArray(new String[list.size()]);
		area_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, toBeStored));
	}

}
