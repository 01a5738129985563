/*
 * Robolectric tests of how screens log in again from saved credentials and how they show the
 * shared dialogs. Each login case stores a phone and password, then builds MainActivity. It waits
 * until a LoginEvent arrives on EventBus or the login screen is started. It then checks the user
 * in AppConfig and the home screen's title and person button. The network failure case routes the
 * shared HTTP client through a closed local port and restores the client afterwards.
 */
package com.lanrevo.assistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.support.AppTest;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

/** The silent login again (loginBack) with its three outcomes, and the screens' shared dialogs. */
public class BaseFragmentActivityTest extends AppTest {

	/** Collects the LoginEvents posted while a test runs. */
	public static class Events {
		/**
		 * EventBus fills this through onEvent, the method name this EventBus delivers to.
		 */
		final List<LoginEvent> logins = new ArrayList<>();

		public void onEvent(LoginEvent event) {
			logins.add(event);
		}
	}

	/**
	 * The credentials are stored before setup so the screen starts with them in place.
	 */
	private static MainActivity home(String phone, String password) {
		PreferencesUtil.setUserPhoneToPreferences(phone);
		PreferencesUtil.setUserPsdToPreferences(password);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String startedScreen(MainActivity activity) {
		// getNextStartedActivity also removes the intent it returns, so each call sees the next
		// one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void savedPasswordLogsInAgainAndPostsSuccess() {
		Events events = new Events();
		EventBus.getDefault().register(events);
		MainActivity main = home("13800000022", "123456");
		// The login answer arrives asynchronously, so the check waits for the first event.
		idleUntil(() -> !events.logins.isEmpty());

		assertTrue(events.logins.get(0).isLoginSuccess());
		assertEquals("22", AppConfig.getUser().getUserType());
		assertEquals("1", AppConfig.getUser().getConnetWhich());
		assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.textView1)).getText());
		assertTrue(main.findViewById(R.id.relayPerson).isEnabled());
	}

	@Test
	public void refusedOrMissingPasswordOpensLogin() {
		MainActivity refused = home("13800000022", "654321");
		// peek leaves the intent in place for startedScreen to take.
		idleUntil(() -> shadowOf(refused).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), startedScreen(refused));
		assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
		// A refused login leaves no user set.
		assertNull(AppConfig.getUser());

		MainActivity nothingSaved = home("", "");
		// With nothing saved, the login screen is opened during setup without any wait.
		assertEquals(LoginActivity.class.getName(), startedScreen(nothingSaved));
	}

	@Test
	public void networkFailurePostsFailureWithMessageAndHomeTriesAgain() throws Exception {
		AsyncHttpClient client = HttpUtil.getInstance().getClient();
		int closedPort;
		// Binding port 0 and then closing the socket gives a local port with nothing listening, so
		// requests through the proxy are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Events events = new Events();
		EventBus.getDefault().register(events);
		// No retries and no pause between them make the failure arrive quickly.
		client.setMaxRetriesAndTimeout(0, 0);
		client.setProxy("127.0.0.1", closedPort);
		MainActivity main;
		try {
			main = home("13800000022", "123456");
			idleUntil(() -> !events.logins.isEmpty());
			LoginEvent failure = events.logins.get(0);
			assertFalse(failure.isLoginSuccess());
			assertEquals("网络异常,请检查网络状况", failure.getMsg());
			// With no user, the home screen shows it is offline and disables the person button.
			assertEquals(main.getString(R.string.disconnected), ((TextView) main.findViewById(R.id.textView1)).getText());
			assertFalse(main.findViewById(R.id.relayPerson).isEnabled());
			assertNull(AppConfig.getUser());
		} finally {
			// The proxy is removed and 5 retries with 1500 ms between them are restored even when
			// an assertion fails, so later requests reach the network normally.
			client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			client.setMaxRetriesAndTimeout(5, 1500);
		}
		// the home screen keeps logging in again until the network is back
		idleUntil(() -> AppConfig.getUser() != null && main.findViewById(R.id.relayPerson).isEnabled());
	}

	@Test
	public void oneProgressDialogAndCustomDialogWithoutEmptyParts() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Closing before any dialog exists must not throw.
		screen.closeProgressDialog();
		screen.showProgressDialog("正在登录");
		Dialog progress = ShadowDialog.getLatestDialog();
		screen.showProgressDialog("正在加载");
		// A second showProgressDialog reuses the dialog already showing and only changes its text.
		assertEquals(progress, ShadowDialog.getLatestDialog());
		assertEquals("正在加载", ((TextView) progress.findViewById(R.id.message)).getText().toString());
		screen.closeProgressDialog();
		assertFalse(progress.isShowing());

		boolean[] clicked = {false};
		// An empty title and an empty right-button text hide those parts.
		screen.showCustomDialog("", "请拍一张您的照片\n(头像)", "确定", "", v -> {
			clicked[0] = true;
			screen.closeCustomDialog();
		}, null);
		Dialog custom = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, custom.findViewById(R.id.dialog_view_title).getVisibility());
		assertEquals(View.GONE, custom.findViewById(R.id.ll_contain_btnRight).getVisibility());
		// The message is the first child of the content container.
		TextView content = (TextView) ((android.view.ViewGroup) custom.findViewById(R.id.dialog_view_ll_content)).getChildAt(0);
		assertEquals("请拍一张您的照片\n(头像)", content.getText().toString());
		custom.findViewById(R.id.dialog_btnLeft).performClick();
		assertTrue(clicked[0]);
		assertFalse(custom.isShowing());
	}
}
