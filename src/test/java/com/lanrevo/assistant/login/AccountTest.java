/*
 * Covers start-up routing, login, registration and password recovery by building activities with
 * Robolectric and following each screen's started Intent with next. The public static helpers
 * toast, next, type and register are shared with HomeTest. register chains the phone screen's code
 * request, code entry, password and register click. Sent codes are read from the test server's
 * lastCode, and waits use idleUntil since answers come back on later looper turns.
 */
package com.lanrevo.assistant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.SpashActivity;
import com.lanrevo.assistant.login.activity.ChooseJobActivity;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.login.activity.LostPsdActivity;
import com.lanrevo.assistant.login.activity.RegisterChoiceStoreActivity;
import com.lanrevo.assistant.login.activity.RegisterPhoneActivity;
import com.lanrevo.assistant.person.MyInfoSettingActivity;
import com.lanrevo.assistant.support.AppTest;
import com.lanrevo.assistant.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, log in, register and lost password, through the screens as the app joins them. */
public class AccountTest extends AppTest {

	/** Text of the latest toast (the app's toasts carry it in R.id.message). */
	public static String toast() {
		// The app's own toasts carry a view holding R.id.message. Toasts without a view, and the
		// case of no toast at all, fall back to Robolectric's latest-text accessor.
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	/** Waits for the screen that {@code from} starts, checks its class and opens it from that Intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes, and so consumes, the next started Intent, checks its target class, then builds
		// and fully sets up a fresh activity from it. Each call therefore pairs with one
		// startActivity.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Registers a new phone with password 123456 on the phone screen of the given job type. */
	public static void register(RegisterPhoneActivity r, String phone) {
		type(r, R.id.editTextPhone, phone);
		r.findViewById(R.id.btnCode).performClick();
		// Waits until the server has recorded a code for this phone, then types that code back in.
		// The screen finishing marks registration as done.
		idleUntil(() -> server().lastCode(phone) != null);
		type(r, R.id.editTextCode, server().lastCode(phone));
		type(r, R.id.editTextPsd, "123456");
		r.findViewById(R.id.btnRegister).performClick();
		idleUntil(r::isFinishing);
	}

	public static void register(String phone, String jobType) {
		// The job type reaches the phone screen as the "ChooseJobActivity" extra.
		register(Robolectric.buildActivity(RegisterPhoneActivity.class,
				new Intent().putExtra("ChooseJobActivity", jobType)).setup().get(), phone);
	}

	@Test
	public void startOpensLoginWhenNothingIsSaved() {
		SpashActivity spash = Robolectric.buildActivity(SpashActivity.class).setup().get();
		LoginActivity login = next(spash, LoginActivity.class);
		assertTrue(spash.isFinishing());
		assertEquals("", ((EditText) login.findViewById(R.id.editTextPhone)).getText().toString());
	}

	@Test
	public void startOpensHomeWhenPhoneAndPasswordAreSaved() {
		// With a saved phone and password, the start screen skips the login screen and logs in by
		// itself.
		PreferencesUtil.setUserPhoneToPreferences("13800000022");
		PreferencesUtil.setUserPsdToPreferences("123456");
		MainActivity main = next(Robolectric.buildActivity(SpashActivity.class).setup().get(), MainActivity.class);
		idleUntil(() -> main.findViewById(R.id.relayPerson).isEnabled());
		assertEquals("22", AppConfig.getUser().getUserType());
		assertTrue(main.findViewById(R.id.main_settlement_management).isEnabled());
	}

	@Test
	public void logIn() {
		LoginActivity login = next(Robolectric.buildActivity(SpashActivity.class).setup().get(), LoginActivity.class);
		type(login, R.id.editTextPhone, "13800000022");
		type(login, R.id.editTextPsd, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("13800000022", PreferencesUtil.getUserPhoneByPreferences());
		assertEquals("123456", PreferencesUtil.getUserPsdByPreferences());
		assertEquals("22", AppConfig.getUser().getUserType());
	}

	@Test
	public void loginRefusesMissingOrWrongInput() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Button btn = login.findViewById(R.id.btnLogin);
		btn.performClick();
		assertEquals("请输入手机号", toast());
		type(login, R.id.editTextPhone, "13800000022");
		btn.performClick();
		assertEquals("请输入密码", toast());
		// A five-character password disables the button and six characters enable it again.
		type(login, R.id.editTextPsd, "12345");
		assertFalse(btn.isEnabled());
		type(login, R.id.editTextPsd, "654321");
		assertTrue(btn.isEnabled());
		btn.performClick();
		idleUntil(() -> "密码错误".equals(toast()));
		type(login, R.id.editTextPhone, "13811111111");
		btn.performClick();
		idleUntil(() -> "用户不存在".equals(toast()));
		assertFalse(login.isFinishing());
		// Failed logins leave no password saved.
		assertEquals("", PreferencesUtil.getUserPsdByPreferences());
	}

	@Test
	public void answerWithStatusAndNoBodyEndsInTheNetworkMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.editTextPhone, "13800000022");
		type(login, R.id.editTextPsd, "123456");
		// The server's next login answer is a 304 with no body, which the app handles as a network
		// failure.
		server().answerNextWithoutBody("sys/as/user/login", 304);
		login.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> "网络异常,请检查网络状况".equals(toast()));
		assertFalse(login.isFinishing());

		// Clears the earlier toast so the second wait cannot pass on the old message.
		ShadowToast.reset();
		login.findViewById(R.id.btn_find_psd).performClick();
		LostPsdActivity lost = next(login, LostPsdActivity.class);
		type(lost, R.id.editTextPhone, "13800000022");
		server().answerNextWithoutBody("sys/sms/sendCode", 304);
		lost.findViewById(R.id.btnCode).performClick();
		idleUntil(() -> "网络异常,请检查网络状况".equals(toast()));
	}

	@Test
	public void registerWithStoreJobAndSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_regiest).performClick();
		RegisterChoiceStoreActivity store = next(login, RegisterChoiceStoreActivity.class);
		assertFalse(store.findViewById(R.id.choose_store_next).isEnabled());
		store.findViewById(R.id.radio_btn_markets).performClick();
		ChooseJobActivity job = next(store, ChooseJobActivity.class);
		assertEquals("店长", ((TextView) job.findViewById(R.id.radio_btn_choose_job2)).getText().toString());
		job.findViewById(R.id.radio_btn_choose_job2).performClick();
		RegisterPhoneActivity phone = next(job, RegisterPhoneActivity.class);
		// a wrong code is refused with the server's message
		type(phone, R.id.editTextPhone, "13700000031");
		phone.findViewById(R.id.btnCode).performClick();
		idleUntil(() -> "验证码发送成功，请注意查收".equals(toast()));
		// Advancing the main looper one second makes the countdown show 59 seconds while the
		// button stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Button btnCode = phone.findViewById(R.id.btnCode);
		assertEquals("59秒后重新获取", btnCode.getText().toString());
		assertFalse(btnCode.isEnabled());
		String code = server().lastCode("13700000031");
		// Chooses a code that is certain to differ from the real one.
		type(phone, R.id.editTextCode, code.equals("000000") ? "111111" : "000000");
		type(phone, R.id.editTextPsd, "123456");
		phone.findViewById(R.id.btnRegister).performClick();
		idleUntil(() -> "验证码错误".equals(toast()));
		type(phone, R.id.editTextCode, code);
		phone.findViewById(R.id.btnRegister).performClick();
		// A new account lands on the home screen, which at once opens the info settings screen.
		MainActivity main = next(phone, MainActivity.class);
		next(main, MyInfoSettingActivity.class);
		assertEquals("22", AppConfig.getUser().getUserType());
		assertEquals("-1", AppConfig.getUser().getConnetWhich());
	}

	@Test
	public void lostPassword() {
		register("13700000041", "21");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_find_psd).performClick();
		LostPsdActivity lost = next(login, LostPsdActivity.class);
		type(lost, R.id.editTextPhone, "13700000041");
		lost.findViewById(R.id.btnCode).performClick();
		idleUntil(() -> server().lastCode("13700000041") != null);
		type(lost, R.id.editTextCode, server().lastCode("13700000041"));
		type(lost, R.id.editTextPsd, "654321");
		lost.findViewById(R.id.btnRegister).performClick();
		idleUntil(lost::isFinishing);
		// The login screen built before the reset is reused, since the lost-password screen only
		// finishes back to it. The old password is refused and the new one logs in.
		type(login, R.id.editTextPhone, "13700000041");
		type(login, R.id.editTextPsd, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> "密码错误".equals(toast()));
		type(login, R.id.editTextPsd, "654321");
		login.findViewById(R.id.btnLogin).performClick();
		next(login, MainActivity.class);
	}
}
