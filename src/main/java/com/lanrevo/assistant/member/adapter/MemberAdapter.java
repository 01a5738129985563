/*
 * changedata replaces the members and clears the plan map, then fires one getCrmUserPlanList
 * request per member; each answer fills that member's entry and redraws the list, so rows show
 * their plans as answers arrive, in any order. The add-plan dialog fetches the store's plans,
 * remembers the pick in crmPlanId and, on 确定, saves it and reloads that member's plans. Every
 * request carries token, userId and washId from AppConfig's user; code 300 answers show no toast,
 * other non-zero codes and failures show the server's or error text.
 */
package com.lanrevo.assistant.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.member.callback.ItemserPlanCallBack;
import com.lanrevo.assistant.member.callback.ListItencallback;
import com.lanrevo.assistant.member.model.CrmPlanListModel;
import com.lanrevo.assistant.member.model.CrmUserPageModel.CrmUserPage.CrmUserList;
import com.lanrevo.assistant.member.model.CrmUserPlanListModel;
import com.lanrevo.assistant.model.Model;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.httputils.FunCarApiService;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.tool.ImageLoaderUtils;
import com.lanrevo.assistant.view.BaseToast;
import com.lanrevo.assistant.view.CrmuserPlanView;
import com.lanrevo.assistant.view.ProjectListviewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Members found by the search, each row with the member's plans (CrmuserPlanView rows) and the
 * button that adds one of the store's plans to the member.
 */
public class MemberAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter's own list; changedata copies into it rather than keeping the caller's list.
	 */
	private List<CrmUserList> list = new ArrayList<CrmUserList>();
	/** Each member's plans by the member's userId, as getCrmUserPlanList last answered. */
	private Map<String, List<CrmUserPlanListModel.CrmUserPlanList>> plans = new HashMap<String, List<CrmUserPlanListModel.CrmUserPlanList>>();
	/** The store plan last chosen in the add-plan dialog. */
	private String crmPlanId;

	public MemberAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void changedata(List<CrmUserList> list) {
		// Clearing plans drops the old members' plans, so rows show none until their new answer
		// arrives.
		this.list.clear();
		plans.clear();
		// A null list leaves the adapter empty.
		if (list != null) {
			this.list.addAll(list);
		}
		// One request per member; with twenty members that is twenty posts, each ending in a
		// redraw on success.
		for (CrmUserList crmUser : this.list) {
			loadPlans(crmUser.getUserId());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: views are looked up once per inflated row and reused on recycling.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.member_list_item, parent, false);
			holder = new ViewHolder();
			holder.member_image = (ImageView) convertView.findViewById(R.id.member_image);
			holder.car_type_application = (TextView) convertView.findViewById(R.id.car_type_application);
			holder.member_carnumber = (TextView) convertView.findViewById(R.id.member_carnumber);
			holder.member_phone = (TextView) convertView.findViewById(R.id.member_phone);
			holder.member_time_application = (TextView) convertView.findViewById(R.id.member_time_application);
			holder.add_favorable = (Button) convertView.findViewById(R.id.add_favorable);
			holder.lv_crmuserplanlist = (LinearLayout) convertView.findViewById(R.id.lv_crmuserplanlist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CrmUserList crmUser = list.get(position);
		// The picture address is the member's path appended to BASE_PASSPORT_URL.
		new ImageLoaderUtils(holder.member_image, HttpURL.BASE_PASSPORT_URL + crmUser.getPath()).SetnormalImageView();
		holder.car_type_application.setText(crmUser.getBandNam() + " " + crmUser.getSerieNam());
		holder.member_carnumber.setText(crmUser.getCarNo());
		holder.member_phone.setText(crmUser.getUserPhone());
		holder.member_time_application.setText(crmUser.getCreateTime());
		// Set on every bind so a recycled row's button adds to the member it now shows.
		holder.add_favorable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProjectDialog(crmUser.getUserId());
			}
		});
		// Recycled rows still hold the last member's plan views, so they are removed before this
		// member's are added.
		holder.lv_crmuserplanlist.removeAllViews();
		List<CrmUserPlanListModel.CrmUserPlanList> userPlans = plans.get(crmUser.getUserId());
		// No entry yet, or a null list from the server, leaves the plan area empty.
		for (int i = 0; userPlans != null && i < userPlans.size(); i++) {
			CrmuserPlanView planView = (CrmuserPlanView) mInflater.inflate(R.layout.crmuserplan_item, holder.lv_crmuserplanlist, false);
			// Whatever a plan row reports, that member's plans are fetched again; the flag and
			// text are not used.
			planView.bind(userPlans.get(i), i, new ItemserPlanCallBack() {
				@Override
				public void itemserplancallback(boolean isDismiss, String mInfo) {
					loadPlans(crmUser.getUserId());
				}
			});
			holder.lv_crmuserplanlist.addView(planView);
		}
		return convertView;
	}

	/**
	 * Base of every request here; needs a logged-in user in AppConfig.
	 */
	private RequestParams userParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", AppConfig.getUser().getToken());
		requestParams.put("userId", AppConfig.getUser().getUserId());
		requestParams.put("washId", AppConfig.getUser().getConnetWhich());
		return requestParams;
	}

	/**
	 * 会员的方案
	 */
	private void loadPlans(final String crmUserId) {
		RequestParams requestParams = userParams();
		requestParams.put("crmUserId", crmUserId);
		FunCarApiService.getInstance(mContext).post(mContext, requestParams, HttpURL.GETCRMUSERPLANLIST, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				CrmUserPlanListModel model = new Gson().fromJson((String) obj, CrmUserPlanListModel.class);
				// Only code 0 stores the list, keyed by the id the request was made for, not one
				// from the answer.
				if (model.getCode() == 0) {
					plans.put(crmUserId, model.getCrmUserPlanList());
					notifyDataSetChanged();
				} else if (model.getCode() != 300) {
					BaseToast.showToast(mContext, model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				// The failure object is shown as text, so it must be a String.
				BaseToast.showToast(mContext, (String) obj);
			}
		});
	}

	/**
	 * 添加方案: the store's plans, the chosen one is added to the member on 确定.
	 */
	private void showProjectDialog(final String crmUserId) {
		final ProjectListviewDialog dialog = new ProjectListviewDialog(mContext);
		dialog.show();
		// Reset so a pick from an earlier dialog is not sent; it stays null until a plan is
		// picked.
		crmPlanId = null;
		final ProjectListviewAdatter projectListviewAdatter = new ProjectListviewAdatter(mContext, new ListItencallback() {
			@Override
			public void plancallback(String planId, int position, boolean ishandle) {
				// Only the id is kept; position and ishandle are ignored, so the last pick wins.
				crmPlanId = planId;
			}
		});
		dialog.getChoose_project_txtContent().setText("添加方案");
		dialog.getChoose_project_list().setAdapter(projectListviewAdatter);
		dialog.getChoose_project_btnLeft().setText("确定");
		dialog.getChoose_project_btnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUserPlan(dialog, crmUserId);
			}
		});
		dialog.getChoose_project_btnRight().setText("取消");
		dialog.getChoose_project_btnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// The list fills after the dialog shows; until the answer arrives it is empty.
		FunCarApiService.getInstance(mContext).post(mContext, userParams(), HttpURL.GETCRMPLANLIST, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				CrmPlanListModel model = new Gson().fromJson((String) obj, CrmPlanListModel.class);
				if (model.getCode() == 0) {
					projectListviewAdatter.changedata(model.getCrmPlanList());
				} else if (model.getCode() != 300) {
					BaseToast.showToast(mContext, model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				BaseToast.showToast(mContext, (String) obj);
			}
		});
	}

	private void saveUserPlan(final ProjectListviewDialog dialog, final String crmUserId) {
		RequestParams requestParams = userParams();
		requestParams.put("crmUserId", crmUserId);
		// The plan last picked in this dialog.
		requestParams.put("crmPlanId", crmPlanId);
		FunCarApiService.getInstance(mContext).post(mContext, requestParams, HttpURL.SAVEWASHCRMUSERPLAN, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				Model model = new Gson().fromJson((String) obj, Model.class);
				// Only success closes the dialog, so the user can pick again after an error; the
				// member's row then reloads its plans.
				if (model.getCode() == 0) {
					dialog.cancel();
					BaseToast.showToast(mContext, "添加成功");
					loadPlans(crmUserId);
				} else if (model.getCode() != 300) {
					BaseToast.showToast(mContext, model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				BaseToast.showToast(mContext, (String) obj);
			}
		});
	}

	/**
	 * Views of one member row, found once when the row is inflated.
	 */
	private static class ViewHolder {
		ImageView member_image;
		TextView car_type_application, member_carnumber, member_phone, member_time_application;
		Button add_favorable;
		LinearLayout lv_crmuserplanlist;
	}
}
