package com.lanrevo.assistant.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server per test JVM (per Robolectric sandbox), the base URL
 * setting pointed at it before any app class reads HttpURL, and a clean login state per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final long STEP_MS = 20;
	private static final long TIMEOUT_MS = 15000;
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = new StubServer(0);
			server.start();
			System.setProperty("funcar.url", "http://127.0.0.1:" + server.getPort() + "/funcar/");
		}
		assertEquals("HttpURL was read before the stub server was started",
				System.getProperty("funcar.url"), HttpURL.BASE_PASSPORT_URL);
	}

	@Before
	public void resetLogin() throws Exception {
		AppConfig.userClear();
		PreferencesUtil.setUserPhoneToPreferences("");
		PreferencesUtil.setUserPsdToPreferences("");
		unregisterAll();
	}

	/**
	 * Answers to this test's requests must not land in a later one: every request it started ends
	 * now, whole, and Robolectric drops what they posted to the main Looper when the test ends.
	 */
	@After
	public void endRequests() throws InterruptedException {
		AsyncHttpClient client = HttpUtil.getInstance().getClient();
		client.getThreadPool().shutdown();
		client.getThreadPool().awaitTermination(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		client.setThreadPool(Executors.newCachedThreadPool());
	}

	/** Activities of earlier tests are never destroyed: take them off the (static) event bus. */
	private static void unregisterAll() throws Exception {
		de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
		Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
		f.setAccessible(true);
		for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(bus)).keySet())) {
			bus.unregister(subscriber);
		}
	}

	public static StubServer server() {
		return server;
	}

	/** Runs the main Looper, as time goes by, until the condition holds; fails after 15 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 15 s (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			step();
		}
	}

	/** Runs the main Looper, as time goes by, for the given milliseconds. */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(STEP_MS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
	}

	/**
	 * Logs in through the login screen as a user would and opens the home screen it starts;
	 * returns once the home screen's own silent login has answered.
	 */
	public static ActivityController<MainActivity> login(String phone, String password) {
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) loginActivity.findViewById(R.id.editTextPhone)).setText(phone);
		((EditText) loginActivity.findViewById(R.id.editTextPsd)).setText(password);
		loginActivity.findViewById(R.id.btnLogin).performClick();
		idleUntil(() -> shadowOf(loginActivity).peekNextStartedActivity() != null);
		Intent next = shadowOf(loginActivity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// the home screen enables the person entry once its own login has answered
		idleUntil(() -> AppConfig.getUser() != null && main.get().findViewById(R.id.relayPerson).isEnabled());
		idleFor(100);
		return main;
	}
}
