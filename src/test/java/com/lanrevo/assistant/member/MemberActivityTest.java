/*
 * Robolectric tests of the member screen: before each test, log in, tap the home screen's member
 * button and build MemberActivity from the intent it started. search types into the box and clicks
 * the button. rows lays the member list out at a fixed size so its child views exist, and planRow
 * finds a member's plan row by its flattened text. balance parses the number from that row's
 * balance label. Tests compare toasts and balances before and after the consume, recharge and
 * add-plan dialogs.
 */
package com.lanrevo.assistant.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.member.activity.MemberActivity;
import com.lanrevo.assistant.support.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Members, their plans, consume/recharge and adding a store plan, from the home screen. */
public class MemberActivityTest extends AppTest {
	private MemberActivity activity;

	@Before
	public void openMembers() {
		MainActivity main = login("13800000022", "123456").get();
		main.findViewById(R.id.main_member_management).performClick();
		activity = Robolectric.buildActivity(MemberActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void searchFindsMemberByPhoneAndByPlate() {
		// An empty search is refused with a toast and leaves the list without rows.
		search("");
		assertEquals("请输入手机号码或车牌", toast());
		assertEquals(0, rows().getChildCount());

		search("13900000001");
		// The plan row appears only when the server's answer has filled the list.
		idleUntil(() -> planRow(0, "洗车卡") != null);
		String row = text(rows().getChildAt(0));
		assertTrue(row, row.contains("京A12345") && row.contains("宝马 3系"));

		search("京B67890");
		idleUntil(() -> rows().getChildCount() == 1 && text(rows().getChildAt(0)).contains("13900000002"));
		assertTrue(text(rows().getChildAt(0)).contains("奥迪 A4L"));

		search("13999999999");
		idleUntil(() -> rows().getChildCount() == 0);
	}

	@Test
	public void consumeAndRechargeChangeTheBalance() {
		// Consuming 2 lowers the balance by 2; recharging 5 (paying 50) then adds 5, so the end
		// balance is start + 3.
		int start = openPlanOfFirstMember();
		Dialog d = planDialog(R.id.item_settleaccount, "2", null);
		idleUntil(() -> balance() == start - 2);
		assertEquals("消费成功", toast());
		assertTrue(!d.isShowing());

		planDialog(R.id.item_recharge, "5", "50");
		idleUntil(() -> balance() == start + 3);
		assertEquals("充值成功", toast());
	}

	@Test
	public void overBalanceOrEmptyAmountLeavesTheBalance() {
		int start = openPlanOfFirstMember();
		planDialog(R.id.item_settleaccount, "", null);
		assertEquals("请输入您要消费的数额", toast());

		// start + 1 is one more than the balance, so the consume is refused with 余额不足.
		planDialog(R.id.item_settleaccount, String.valueOf(start + 1), null);
		idleUntil(() -> "余额不足".equals(toast()));

		ShadowToast.reset();
		// An empty recharge gets some toast and leaves its dialog open.
		Dialog d = planDialog(R.id.item_recharge, "", "");
		idleUntil(() -> toast() != null);
		assertTrue(d.isShowing());
		// Searching again reloads the member, proving the server's balance is unchanged.
		search("13900000001");
		idleUntil(() -> planRow(0, "洗车卡") != null);
		assertEquals(start, balance());
	}

	@Test
	public void addingAStorePlanShowsItInTheMembersPlans() {
		search("13900000002");
		idleUntil(() -> rows().getChildCount() == 1);
		assertNull(planRow(0, "打蜡套餐"));
		rows().getChildAt(0).findViewById(R.id.add_favorable).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView plans = (ListView) d.findViewById(R.id.choose_project_list);
		// The store's plans load asynchronously; three are expected, and the list is laid out so
		// its rows exist as children.
		idleUntil(() -> plans.getAdapter().getCount() == 3);
		layout(plans);
		// Clicking a matching row's project_ll selects it; the left button then adds the selected
		// plan.
		for (int i = 0; i < plans.getChildCount(); i++) {
			if (text(plans.getChildAt(i)).contains("打蜡套餐")) {
				plans.getChildAt(i).findViewById(R.id.project_ll).performClick();
			}
		}
		d.findViewById(R.id.choose_project_btnLeft).performClick();
		idleUntil(() -> planRow(0, "打蜡套餐") != null);
		assertTrue(!d.isShowing());
	}

	private void search(String s) {
		((EditText) activity.findViewById(R.id.customer_information_et_soushuo)).setText(s);
		activity.findViewById(R.id.sousuo).performClick();
	}

	/** Searches the seeded member 13900000001 and returns the balance of the plan 洗车卡. */
	private int openPlanOfFirstMember() {
		search("13900000001");
		idleUntil(() -> planRow(0, "洗车卡") != null);
		return balance();
	}

	/** Opens consume or recharge on 洗车卡, types the amount (and money) and confirms. */
	private Dialog planDialog(int button, String amount, String money) {
		planRow(0, "洗车卡").findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.consume_edittext)).setText(amount);
		if (money != null) {
			((EditText) d.findViewById(R.id.money_edittext)).setText(money);
		}
		d.findViewById(R.id.consume_btnLeft).performClick();
		return d;
	}

	private int balance() {
		String s = ((TextView) planRow(0, "洗车卡").findViewById(R.id.balance)).getText().toString();
		// The label has the form 余额:12次; stripping the prefix and the suffix leaves 12.
		return Integer.parseInt(s.replace("余额:", "").replace("次", ""));
	}

	private ListView rows() {
		ListView list = (ListView) activity.findViewById(R.id.member_list);
		layout(list);
		return list;
	}

	private View planRow(int member, String planName) {
		// Null when the list has no row for that member index, e.g. before the search answer
		// arrives.
		if (rows().getChildCount() <= member) {
			return null;
		}
		ViewGroup plans = (ViewGroup) rows().getChildAt(member).findViewById(R.id.lv_crmuserplanlist);
		for (int i = 0; i < plans.getChildCount(); i++) {
			// Matches the plan name as it follows 方案名称: in the row's flattened text.
			if (text(plans.getChildAt(i)).contains("方案名称:" + planName)) {
				return plans.getChildAt(i);
			}
		}
		return null;
	}

	private static void layout(View v) {
		// Measures and lays out at exactly 480 by 4000 px; without this, the list reports no
		// children and lookups by child index find nothing.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	private static String text(View v) {
		// Depth-first: each TextView's text followed by "|", then its children's text in order.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Text of the latest toast; the app's toasts carry their text in the view R.id.message. */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// Falls back to the plain toast text when the toast has no view or no R.id.message in it.
		TextView message = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.message);
		return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
