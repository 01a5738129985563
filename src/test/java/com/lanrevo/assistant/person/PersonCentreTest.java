/*
 * Checks the personal centre of the seeded bound account: the earnings screen against amounts read
 * straight from the server, the profile's text fields and pictures, and the log-out confirmation.
 * Each test logs in through openHome or openProfile, which also set the inherited main and home
 * fields that the log-out test checks afterwards.
 */
package com.lanrevo.assistant.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.utils.PreferencesUtil;

import org.junit.Test;

/** Log-out, earnings and the profile of the seeded bound account 13800000022. */
public class PersonCentreTest extends PersonTest {

	@Test
	public void earningsShowTheServersThreeAmounts() {
		openHome("13800000022");
		// The screen loads the earnings by an asynchronous request, so the test waits until the
		// total is filled in before reading any of the three views.
		idleUntil(() -> !text(home, R.id.wealthaccumulation).isEmpty());
		// The test asks the server itself, with the token the app logged in with, so the expected
		// amounts come from the server rather than being written into the test.
		JsonObject money = call("api/as/user/getTechUserMoney", "userId=" + AppConfig.getUser().getUserId()
				+ "&token=" + AppConfig.getUser().getToken());
		assertEquals(money.get("allRebate").getAsString() + "元", text(home, R.id.wealthaccumulation));
		assertEquals("今日财富:" + money.get("dayRebate").getAsString() + "元", text(home, R.id.act_fortune_today));
		assertEquals("待提现:" + money.get("banlMoney").getAsString() + "元", text(home, R.id.act_waiting_withdrawal));
	}

	@Test
	public void profileShowsFieldsPicturesAndBindState() {
		UserInfoActivity profile = openProfile("13800000022");
		assertEquals("张店长", text(profile, R.id.userinfo_name));
		assertEquals("110105198001011234", text(profile, R.id.userinfo_identity_card));
		assertEquals("6222020200001234567", text(profile, R.id.userinfo_et_bank_card));
		assertEquals("中国工商银行", text(profile, R.id.userinfo_et_opening_bank));
		assertEquals("张店长", text(profile, R.id.userinfo_bank_username));
		// The button's label names the store that the account is bound to.
		assertEquals("解除绑定(已与蓝天洗车店合作)", text(profile, R.id.userinfo_apply_relieve));
		// the seeded pictures are solid colours: head E0A060, ID card 60A0E0, bank card 60C080
		shows(profile.findViewById(R.id.userinfo_head_portrait), 0xFFE0A060);
		shows(profile.findViewById(R.id.identity_card_picture), 0xFF60A0E0);
		shows(profile.findViewById(R.id.userinfo_getpicture), 0xFF60C080);
	}

	@Test
	public void logOutAsksThenClosesHomeForgetsPasswordAndOpensLogin() {
		UserInfoActivity profile = openProfile("13800000022");
		profile.findViewById(R.id.right_btn).performClick();
		Dialog ask = dialog(R.id.txtContent, "您确定要退出当前账号?");
		// btnRight cancels. The dialog closes, the home screen stays open and the stored password
		// is still the login's "123456".
		ask.findViewById(R.id.btnRight).performClick();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
		assertEquals("123456", PreferencesUtil.getUserPsdByPreferences());

		profile.findViewById(R.id.right_btn).performClick();
		// btnLeft confirms, and this finishes all three screens, clears the user and empties the
		// stored password.
		dialog(R.id.txtContent, "您确定要退出当前账号?").findViewById(R.id.btnLeft).performClick();
		assertTrue(main.isFinishing());
		assertTrue(home.isFinishing());
		assertTrue(profile.isFinishing());
		assertNull(AppConfig.getUser());
		assertEquals("", PreferencesUtil.getUserPsdByPreferences());
		Intent login = shadowOf(profile).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with the extra "UserInfoActivity" set to "exit".
		assertEquals("exit", login.getStringExtra("UserInfoActivity"));
	}
}
