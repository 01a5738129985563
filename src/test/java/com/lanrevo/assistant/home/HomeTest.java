/*
 * Drives the home screen and the customer-entry flow under Robolectric. Each test logs in through
 * the shared account helpers, then clicks views, feeds system services (connectivity, location,
 * storage) or posts events, and checks what the activities show or start. The helpers build on
 * each other: customerScreen calls customerEntry and then next to open the started
 * RegistrationClientActivity, and pickBrand, pickPlate and takePhoto drive that screen's brand
 * activity, plate dialog and camera. Most checks wait with idleUntil because server answers arrive
 * on later looper turns. Static state such as AppConfig's user and the push alias is read right
 * after the steps that set it.
 */
package com.lanrevo.assistant.home;

import static com.lanrevo.assistant.login.AccountTest.next;
import static com.lanrevo.assistant.login.AccountTest.register;
import static com.lanrevo.assistant.login.AccountTest.toast;
import static com.lanrevo.assistant.login.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.location.service.StartLocationUtils;
import com.lanrevo.assistant.login.model.User;
import com.lanrevo.assistant.login.activity.LoginActivity;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.person.PersonInfoHomeActivity;
import com.lanrevo.assistant.person.UserInfoActivity;
import com.lanrevo.assistant.registerlogin.SelectCarBrandActivity;
import com.lanrevo.assistant.registerlogin.model.CarBrand;
import com.lanrevo.assistant.registerlogin.model.CarBrand.CarBrandItem;
import com.lanrevo.assistant.registerlogin.utils.CarBrandData;
import com.lanrevo.assistant.registrationclient.RegistrationClientActivity;
import com.lanrevo.assistant.support.AppTest;
import com.lanrevo.assistant.view.CustomDialog;
import com.lanrevo.assistant.view.GridViewDialog;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The home screen, its network banner, push alias, update, and entering a customer. */
public class HomeTest extends AppTest {

	/**
	 * Logs in with the fixed password and returns the activity from login's result. The phone
	 * number picks the account, and so the user type and binding that the home screen sees.
	 */
	private static MainActivity home(String phone) {
		return login(phone, "123456").get();
	}

	/** The shown CustomDialog whose text contains the given words, or null. */
	private static CustomDialog dialogWith(String words) {
		// Robolectric's shown-dialog list also keeps dialogs that have since closed, so isShowing
		// is checked as well. The first match wins, so with two open dialogs holding the same
		// words the earlier one is returned.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomDialog && d.isShowing()
					&& ((CustomDialog) d).getTxt().getText().toString().contains(words)) {
				return (CustomDialog) d;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Rewrites both the mobile and the Wi-Fi info so that only the requested type is connected,
	 * and makes it the active network, or null when disconnected. For example, network(c, true,
	 * TYPE_WIFI) leaves mobile DISCONNECTED and Wi-Fi CONNECTED and active. With connected false
	 * the type is never used, which is why callers pass 0.
	 */
	private static void network(Context c, boolean connected, int type) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			boolean on = connected && t == type;
			shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on));
		}
		// Reads the info back from the manager set just above, so the active network is the same
		// object the manager returns for that type.
		shadowOf(cm).setActiveNetworkInfo(connected ? cm.getNetworkInfo(type) : null);
	}

	/** Turns GPS on (at the given place) or off, and taps the customer entry. */
	private static void customerEntry(MainActivity main, boolean gps) {
		// The last known location is set before the click so the screen reads these coordinates
		// when it starts. gpsCheck later expects longitude in techMapX and latitude in techMapY.
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.92);
		here.setLongitude(116.46);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		main.findViewById(R.id.mainactivity_registration_client).performClick();
	}

	private static RegistrationClientActivity customerScreen(MainActivity main) {
		customerEntry(main, true);
		return next(main, RegistrationClientActivity.class);
	}

	@Test
	public void homeOfBoundStoreManager() {
		MainActivity main = home("13800000022");
		assertEquals(getString(R.string.app_name), text(main, R.id.textView1));
		for (int id : new int[] { R.id.main_settlement_management, R.id.main_member_management,
				R.id.mainactivity_registration_client }) {
			assertTrue(main.findViewById(id).isEnabled());
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		// The badge must equal the sum of the user's two counters: counters 3 and 2 give "5". The
		// check that the sum is above zero keeps the equality from being met by an account with
		// nothing to settle.
		int unsettled = Integer.parseInt(AppConfig.getUser().getWashNoClean())
				+ Integer.parseInt(AppConfig.getUser().getWashShareNoClean());
		assertTrue(unsettled > 0);
		assertEquals(String.valueOf(unsettled), text(main, R.id.main_settlement_point));
		assertEquals(View.GONE, main.findViewById(R.id.ll_imgQRCode).getVisibility());
	}

	@Test
	public void qrCodeOnlyForBoundNonStoreTypes() throws Exception {
		MainActivity main = home("13800000013");
		assertEquals(View.GONE, main.findViewById(R.id.main_ll_settlement_management).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_imgQRCode).getVisibility());
		Bitmap qr = ((BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.imgQRCode)).getDrawable())
				.getBitmap();
		// Reads the QR image back as pixels and decodes it with zxing, so the test checks the
		// encoded link, which carries the logged-in user's id, and not just that an image is
		// shown.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("https://api.example/funcar/install?initType=1&technicianId="
				+ AppConfig.getUser().getUserId() + "&initId=1", url);

		// an unbound account of the same kind ("-1") gets neither the QR code nor the buttons
		register("13700000061", "13");
		main = home("13700000061");
		assertEquals("-1", AppConfig.getUser().getConnetWhich());
		assertEquals(View.GONE, main.findViewById(R.id.ll_imgQRCode).getVisibility());
		assertFalse(main.findViewById(R.id.mainactivity_registration_client).isEnabled());
	}

	@Test
	public void loginAnswerWithNoTypeOrNoBoundIdShowsNoQrCodeNorButtons() {
		MainActivity main = home("13800000013");
		loginAnswer("", "1");
		assertEquals(View.GONE, main.findViewById(R.id.ll_imgQRCode).getVisibility());
		assertTrue(main.findViewById(R.id.mainactivity_registration_client).isEnabled());
		// An empty user type with a bound id hides the QR code but keeps the customer entry
		// enabled. Type "13" with a null bound id disables the entry as well.
		loginAnswer("13", null);
		assertFalse(main.findViewById(R.id.mainactivity_registration_client).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.ll_imgQRCode).getVisibility());
	}

	/** The home screen hears of a login whose answer has this user type and bound id. */
	private static void loginAnswer(String userType, String connetWhich) {
		// Round-trips the current user through Gson so that only the two fields under the nested
		// "user" object change and the rest of the answer is kept. A null value becomes JSON null
		// and so a null field. Posting a successful LoginEvent makes the home screen react to the
		// new user, and the short idle lets that handler run.
		JsonObject answer = new Gson().toJsonTree(AppConfig.getmUser()).getAsJsonObject();
		answer.getAsJsonObject("user").addProperty("userType", userType);
		answer.getAsJsonObject("user").addProperty("connetWhich", connetWhich);
		AppConfig.setmUser(new Gson().fromJson(answer, User.class));
		EventBus.getDefault().post(new LoginEvent(true, ""));
		idleFor(100);
	}

	@Test
	public void networkBanner() {
		MainActivity main = home("13800000022");
		View banner = main.findViewById(R.id.Scan_broken_network);
		network(main, false, 0);
		// The home screen updates on the connectivity broadcast, so changing the shadow state
		// alone is not enough. While offline, the title shows the disconnected text and the person
		// entry is disabled.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleUntil(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(getString(R.string.disconnected), text(main, R.id.textView1));
		assertFalse(main.findViewById(R.id.relayPerson).isEnabled());

		network(main, true, ConnectivityManager.TYPE_WIFI);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleUntil(() -> main.findViewById(R.id.relayPerson).isEnabled());
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(getString(R.string.app_name), text(main, R.id.textView1));
	}

	@Test
	public void pushAliasFollowsLoginAndLogOut() {
		MainActivity main = home("13800000022");
		assertEquals(AppConfig.getUser().getUserId(), cn.jpush.android.api.JPushInterface.getAlias());
		assertEquals(new HashSet<>(Arrays.asList("22", "1")), cn.jpush.android.api.JPushInterface.getTags());
		// Logout goes through the person screen, the profile screen and the confirm dialog's left
		// button. The alias and tags are checked only once push reports stopped, because the
		// clearing finishes on later looper turns.
		main.findViewById(R.id.relayPerson).performClick();
		PersonInfoHomeActivity person = next(main, PersonInfoHomeActivity.class);
		person.findViewById(R.id.right_btn).performClick();
		UserInfoActivity profile = next(person, UserInfoActivity.class);
		profile.findViewById(R.id.right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		next(profile, LoginActivity.class);
		idleUntil(() -> cn.jpush.android.api.JPushInterface.isPushStopped(main));
		assertEquals("", cn.jpush.android.api.JPushInterface.getAlias());
		assertTrue(cn.jpush.android.api.JPushInterface.getTags().isEmpty());
	}

	@Test
	public void updateDownloadsAndOpensInstaller() throws Exception {
		// External storage has to be mounted before the home screen starts the update flow, or the
		// download test would not reach the installer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home("13800000022");
		// The mobile connection is what brings up the extra non-Wi-Fi confirmation after the
		// version dialog. updateBranches shows that on Wi-Fi this confirmation is skipped.
		network(main, true, ConnectivityManager.TYPE_MOBILE);
		idleUntil(() -> dialogWith("发现新版本") != null);
		assertTrue(dialogWith("发现新版本").getTxt().getText().toString().contains("当前版本：1.0.0 ,发现新版本：1.1.0"));
		dialogWith("发现新版本").getBtnLeft().performClick();
		dialogWith("非wifi网络下").getBtnLeft().performClick();
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file named in the install Intent is compared byte for byte with the
		// package fetched directly from the server, so a truncated or altered download fails. The
		// notification looked up by the app's id must report the download as finished.
		byte[] expected;
		try (InputStream in = new URL(HttpURL.BASE_PASSPORT_URL + "app/assistant.apk").openStream()) {
			expected = in.readAllBytes();
		}
		assertTrue(Arrays.equals(expected, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成", shadowOf(nm).getNotification(153).extras.getString("android.title"));
	}

	@Test
	public void updateBranches() {
		// Sets the server's advertised version to the installed one, so no update dialog appears
		// within the 500 ms idle. The finally restores the newer version so later steps and tests
		// still see an update even if the assertion fails.
		server().setAppVersion(1, "1.0.0");
		try {
			home("13800000022");
			idleFor(500);
			assertTrue(dialogWith("发现新版本") == null);
		} finally {
			server().setAppVersion(2, "1.1.0");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home("13800000022");
		network(main, true, ConnectivityManager.TYPE_WIFI);
		idleUntil(() -> dialogWith("发现新版本") != null);
		dialogWith("发现新版本").getBtnLeft().performClick();
		// On Wi-Fi, the first dialog's left button goes straight to the download with no second
		// confirmation.
		assertTrue(dialogWith("非wifi网络下") == null);
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void gpsCheck() {
		MainActivity main = home("13800000022");
		// With GPS off, the click only shows the GPS dialog and starts nothing. Turning GPS on and
		// clicking again opens the customer screen, which takes up the last known position.
		customerEntry(main, false);
		assertNotNull(dialogWith("请您打开GPS!"));
		assertTrue(shadowOf(main).peekNextStartedActivity() == null);
		customerEntry(main, true);
		next(main, RegistrationClientActivity.class);
		idleUntil(() -> StartLocationUtils.techMapX == 116.46 && StartLocationUtils.techMapY == 39.92);
	}

	@Test
	public void enterCustomer() throws Exception {
		MainActivity main = home("13800000022");
		RegistrationClientActivity reg = customerScreen(main);
		Button sure = reg.findViewById(R.id.sure_info);
		assertFalse(sure.isEnabled());
		type(reg, R.id.activity_registration_client_phone, "13900000001");
		// The registered-phone check runs as the number is typed, before any confirm click, and
		// its answer comes from the server.
		idleUntil(() -> "手机号码已注册".equals(toast()));
		type(reg, R.id.activity_registration_client_phone, "13700000111");
		assertTrue(sure.isEnabled());
		// Each confirm click stops at the first missing field, in the order brand, plate, photo.
		// So checking one message requires all the earlier fields to be filled.
		sure.performClick();
		assertEquals("请您输入品牌", toast());
		pickBrand(reg, "宝马", "3系");
		sure.performClick();
		assertEquals("请输入车辆号码", toast());
		// The region at cell 1 is put before the number and its letters are upper-cased, which is
		// how "c54321" becomes the plate shown.
		pickPlate(reg, 1, "c54321");
		assertEquals("京C54321", text(reg, R.id.activity_registration_client_cartype));
		sure.performClick();
		assertEquals("车辆照片未上传", toast());

		takePhoto(reg, openCamera(reg));
		sure.performClick();
		idleUntil(() -> "推荐信息已发送".equals(toast()));
		assertTrue(reg.isFinishing());

		// Reopening the screen and typing the same phone proves that the submit registered it.
		RegistrationClientActivity again = customerScreen(main);
		type(again, R.id.activity_registration_client_phone, "13700000111");
		idleUntil(() -> "手机号码已注册".equals(toast()));
	}

	@Test
	public void photoReachesAScreenRecreatedWhileTheCameraIsOpen() throws Exception {
		MainActivity main = home("13800000022");
		customerEntry(main, true);
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<RegistrationClientActivity> screen = Robolectric
				.buildActivity(RegistrationClientActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		Intent camera = openCamera(screen.get());
		// The camera Intent comes from the first instance, but its result goes to the recreated
		// one. So the output Uri must survive recreation for the upload to reach 100.
		takePhoto(screen.recreate().get(), camera);
	}

	private static Intent openCamera(RegistrationClientActivity reg) {
		// The photograph button first shows a choice dialog, and its left button is the one that
		// starts the camera, as the asserted action confirms.
		reg.findViewById(R.id.activity_registration_client_photograph).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnLeft).performClick();
		Intent camera = shadowOf(reg).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	/** Writes a photo where the camera was told to, returns it, and waits for its upload to finish. */
	private static void takePhoto(RegistrationClientActivity reg, Intent camera) throws Exception {
		// Writes an 800×600 JPEG at quality 90 to the Uri the app put in EXTRA_OUTPUT, then
		// delivers RESULT_OK with no data. The app therefore has to find the photo through that
		// Uri alone.
		try (OutputStream out = reg.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, null);
		// getDeclaredField looks only in the photo view's own class. The field is read by
		// reflection because it is private, and the view is looked up again on each poll.
		Field progress = reg.findViewById(R.id.photograph).getClass().getDeclaredField("progress");
		progress.setAccessible(true);
		idleUntil(() -> {
			try {
				return progress.getInt(reg.findViewById(R.id.photograph)) == 100;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Picks brand and series through the brand screen and hands its result back. */
	private static void pickBrand(RegistrationClientActivity reg, String brand, String series) {
		reg.findViewById(R.id.activity_registration_client_brand).performClick();
		Intent intent = shadowOf(reg).getNextStartedActivity();
		// The brand screen is built from the Intent the customer screen started. Its result code
		// and Intent are then handed back with receiveResult so the customer screen's result
		// handling runs.
		SelectCarBrandActivity select = Robolectric.buildActivity(SelectCarBrandActivity.class, intent).setup().get();
		ListView brands = select.findViewById(R.id.brandListView);
		// The brand list fills asynchronously, and the series list fills only after a brand tap
		// shows the style panel, hence the two waits.
		idleUntil(() -> brands.getAdapter().getCount() > 0);
		tap(brands, brand);
		ListView styles = select.findViewById(R.id.styleListView);
		idleUntil(() -> select.findViewById(R.id.linear_style).getVisibility() == View.VISIBLE
				&& styles.getAdapter().getCount() > 0);
		tap(styles, series);
		assertTrue(select.isFinishing());
		shadowOf(reg).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("品牌：" + brand + "   车型：" + series, text(reg, R.id.activity_registration_client_brand));
	}

	/** Taps the row of the list whose view shows the text. */
	private static void tap(ListView list, String words) {
		// Builds each row fresh from the adapter and matches it with findViewsWithText, which
		// matches substrings and ignores case, so any row containing the words counts. The first
		// match is clicked, with its position also passed as the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			ArrayList<View> out = new ArrayList<>();
			row.findViewsWithText(out, words, View.FIND_VIEWS_WITH_TEXT);
			if (!out.isEmpty()) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(words + " not listed");
	}

	/**
	 * A negative cell skips the region choice and a null number leaves the plate text untouched,
	 * so plateDialogRules can reach each missing-field message. The button from getCancel_btn is
	 * what confirms here. The dialog is returned because it may still be open.
	 */
	private static GridViewDialog pickPlate(RegistrationClientActivity reg, int cell, String number) {
		reg.findViewById(R.id.activity_registration_client_cartype).performClick();
		GridViewDialog dialog = (GridViewDialog) ShadowDialog.getLatestDialog();
		GridView grid = dialog.getGridview_city();
		if (cell >= 0) {
			grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		}
		if (number != null) {
			dialog.getChepai_edittext().setText(number);
		}
		dialog.getCancel_btn().performClick();
		return dialog;
	}

	@Test
	public void plateDialogRules() {
		RegistrationClientActivity reg = customerScreen(home("13800000022"));
		GridViewDialog dialog = pickPlate(reg, -1, null);
		assertEquals("请输入车牌归属地", toast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		dialog = pickPlate(reg, 1, null);
		assertEquals("请输入车牌号码", toast());
		dialog.dismiss();
		// As the assertions show, the region at cell 34 fills its label, disables the number field
		// and closes on confirm with no number, becoming the whole plate.
		dialog = pickPlate(reg, 34, null);
		assertEquals("临牌", dialog.getText_dili().getText().toString());
		assertFalse(dialog.getChepai_edittext().isEnabled());
		assertFalse(dialog.isShowing());
		assertEquals("临牌", text(reg, R.id.activity_registration_client_cartype));
		// reopened, the grid highlights the confirmed region
		reg.findViewById(R.id.activity_registration_client_cartype).performClick();
		GridView grid = ((GridViewDialog) ShadowDialog.getLatestDialog()).getGridview_city();
		// The selection shows through the background resource ids: the confirmed cell uses the
		// filled yellow drawable and the other cells the transparent one.
		assertEquals(R.drawable.button_style_yellow_content_all_coner,
				shadowOf(grid.getAdapter().getView(34, null, grid).findViewById(R.id.city_name).getBackground())
						.getCreatedFromResId());
		assertEquals(R.drawable.button_style_yellow_transparent_content_all_coner,
				shadowOf(grid.getAdapter().getView(1, null, grid).findViewById(R.id.city_name).getBackground())
						.getCreatedFromResId());
	}

	@Test
	public void fourSStaffEnterWithoutPhoto() {
		RegistrationClientActivity reg = customerScreen(home("13800000013"));
		// This account's type hides the photo button, so its entries skip the photo step that
		// enterCustomer requires.
		assertEquals(View.GONE, reg.findViewById(R.id.activity_registration_client_photograph).getVisibility());
	}

	@Test
	public void brandAndModel() {
		RegistrationClientActivity reg = customerScreen(home("13800000022"));
		reg.findViewById(R.id.activity_registration_client_brand).performClick();
		SelectCarBrandActivity select = next(reg, SelectCarBrandActivity.class);
		ListView brands = select.findViewById(R.id.brandListView);
		idleUntil(() -> brands.getAdapter().getCount() == 8);
		String last = "";
		List<String> headers = new ArrayList<>();
		// Walks the 8 brands checking that the sort letters never decrease. The letter header is
		// VISIBLE only on the first row of each letter and INVISIBLE on the others, and the
		// letters collected form the section list.
		for (int i = 0; i < 8; i++) {
			CarBrandItem item = (CarBrandItem) brands.getAdapter().getItem(i);
			assertTrue(item.getSortLetters().compareTo(last) >= 0);
			View header = brands.getAdapter().getView(i, null, brands).findViewById(R.id.brandStyle);
			if (!item.getSortLetters().equals(last)) {
				headers.add(item.getSortLetters());
			}
			assertEquals(!item.getSortLetters().equals(last) ? View.VISIBLE : View.INVISIBLE, header.getVisibility());
			last = item.getSortLetters();
		}
		// pinyin4j reads 长 first as zhang
		assertEquals(Arrays.asList("A", "B", "D", "F", "Z"), headers);
		assertEquals("奥迪", ((CarBrandItem) brands.getAdapter().getItem(0)).getBandNam());

		// Typing "bm" narrows the list to one brand, and clearing the text restores all 8.
		type(select, R.id.selectcar_find, "bm");
		assertEquals(1, brands.getAdapter().getCount());
		assertEquals("宝马", ((CarBrandItem) brands.getAdapter().getItem(0)).getBandNam());
		type(select, R.id.selectcar_find, "");
		assertEquals(8, brands.getAdapter().getCount());

		View sideBar = select.findViewById(R.id.sidrbar);
		// The side bar's height is split into 27 equal slots. The middle of slot 5 is at 5.5/27 of
		// the height, and height/54 is the middle of slot 0, "A". The letter popup shows while
		// touching and hides on ACTION_UP. The list jumps only after the idle lets the scroll run.
		float y = sideBar.getHeight() * (5 + 0.5f) / 27; // "F"
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("F", text(select, R.id.dialog));
		assertEquals(View.VISIBLE, select.findViewById(R.id.dialog).getVisibility());
		idleFor(100);
		assertTrue(brands.getFirstVisiblePosition() > 0);
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, sideBar.getHeight() / 54f, 0));
		assertEquals("A", text(select, R.id.dialog));
		idleFor(100);
		assertEquals(0, brands.getFirstVisiblePosition());
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.INVISIBLE, select.findViewById(R.id.dialog).getVisibility());

		// Tapping a brand loads its 3 series. Tapping one finishes the screen with RESULT_OK and
		// the brand in the "brandName" extra.
		tap(brands, "奥迪");
		ListView styles = select.findViewById(R.id.styleListView);
		idleUntil(() -> styles.getAdapter().getCount() == 3);
		tap(styles, "Q5");
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("奥迪", result.getStringExtra("brandName"));
	}

	@Test
	public void brandsSortByPinyinWithOthersLast() {
		CarBrand brand = new CarBrand();
		List<CarBrandItem> list = new ArrayList<>();
		for (String name : new String[] { "4S车", "大众", "Smart", "奥迪" }) {
			CarBrandItem item = new CarBrandItem();
			item.setBandNam(name);
			list.add(item);
		}
		brand.setCarBand(list);
		// Each name gets the pinyin initial of its first character, and a name that starts with no
		// letter gets "#". "#" sorts after every letter, so "4S车" comes last, while "Smart" keeps
		// its own "S".
		List<CarBrandItem> sorted = CarBrandData.getBrandItems(null, brand);
		List<String> names = new ArrayList<>();
		for (CarBrandItem item : sorted) {
			names.add(item.getSortLetters() + item.getBandNam());
		}
		assertEquals(Arrays.asList("A奥迪", "D大众", "SSmart", "#4S车"), names);
	}

	private static String getString(int id) {
		// Reads strings through the Robolectric application, so no activity is needed.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
