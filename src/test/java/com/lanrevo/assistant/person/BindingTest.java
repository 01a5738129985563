/*
 * Robolectric tests of binding a new account to a wash store, by choosing province, city, area and
 * store or by scanning a store's QR code, of unbinding with the login password, and of the profile
 * setup that follows registering. chooseArea confirms the three wheel dialogs in turn and returns
 * the store list that the area fills. scan encodes text as a QR picture, passes its path through
 * the system property capture.image, runs the scanner activity and hands its result back to the
 * screen. The screen must already have started the scanner for result before scan() runs, and
 * noCameraPicture clears the property after each test.
 */
package com.lanrevo.assistant.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.karics.library.zxing.android.CaptureActivity;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.utils.PreferencesUtil;
import com.lanrevo.assistant.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Binding by hand and by scan, unbinding, and the profile setup after registering. */
public class BindingTest extends PersonTest {
	/**
	 * One button both applies for a binding and releases one; its label shows the binding state.
	 */
	private static final int APPLY = R.id.userinfo_apply_relieve;

	@After
	public void noCameraPicture() {
		System.clearProperty("capture.image");
	}

	@Test
	public void bindByHandThroughProvinceCityAreaAndStore() {
		String phone = newAccount(true);
		UserInfoActivity profile = openProfile(phone);
		assertEquals("申请绑定", text(profile, APPLY));
		profile.findViewById(APPLY).performClick();
		// In the binding-mode dialog, the positive button chooses the store by area and the
		// negative button scans a code.
		dialog(R.id.title, "请选择绑定方式").findViewById(R.id.positiveButton).performClick();
		IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
		OperationInstallActivity install = Robolectric.buildActivity(OperationInstallActivity.class, started.intent)
				.setup().get();
		// The area is dragged to the second entry, whose store list has the single store checked
		// below.
		ListView stores = chooseArea(install, true);
		assertEquals("海淀区", text(install, R.id.radio_btn_choose_area));
		assertEquals(1, stores.getAdapter().getCount());
		assertEquals("清风洗车店", stores.getAdapter().getItem(0));
		// Picking a store sends the request and finishes the screen; its result is handed back to
		// the profile by hand.
		stores.performItemClick(null, 0, 0);
		idleUntil(install::isFinishing);
		assertEquals("请求成功", toast());
		shadowOf(profile).receiveResult(started.intent, shadowOf(install).getResultCode(),
				shadowOf(install).getResultIntent());
		assertEquals("正在等待清风洗车店同意合作", text(profile, APPLY));
		assertEquals("3", profile(phone).get("connetWhich").getAsString());
	}

	@Test
	public void bindNeedsTheFieldsAndARefusedBindShowsTheServersMessage() throws Exception {
		String phone = newAccount(false);
		UserInfoActivity profile = openProfile(phone);
		profile.findViewById(APPLY).performClick();
		assertEquals("请输入您的姓名", toast());

		// Built directly, without a starting intent.
		OperationInstallActivity install = Robolectric.buildActivity(OperationInstallActivity.class).setup().get();
		ListView stores = chooseArea(install, false);
		assertEquals("朝阳区", text(install, R.id.radio_btn_choose_area));
		assertEquals(2, stores.getAdapter().getCount());
		// the store closes while the list is shown: the server refuses it
		Map<Object, Object> open = backend("stores");
		Object store = open.remove("2");
		try {
			stores.performItemClick(null, 1, 1);
			idleUntil(() -> "门店不存在".equals(toast()));
		} finally {
			open.put("2", store);
		}
		// On refusal the screen stays open for another choice.
		assertFalse(install.isFinishing());
	}

	@Test
	public void bindByScanUsesTheScannedStore() throws Exception {
		String phone = newAccount(true);
		UserInfoActivity profile = openProfile(phone);
		profile.findViewById(APPLY).performClick();
		dialog(R.id.title, "请选择绑定方式").findViewById(R.id.negativeButton).performClick();
		scan(profile, "http://wash.example/store/1");                   // a code without '='
		assertEquals("二维码不正确", toast());
		assertEquals("申请绑定", text(profile, APPLY));
		profile.findViewById(APPLY).performClick();
		dialog(R.id.title, "请选择绑定方式").findViewById(R.id.negativeButton).performClick();
		// A code of the right form binds to the scanned store, whose name then appears in the
		// pending label.
		scan(profile, 2);
		idleUntil(() -> text(profile, APPLY).equals("正在等待白云汽车4S店同意合作"));
	}

	@Test
	public void aStoreTappedAfterTheProvinceIsOpenedAgainReturnsItsOwnName() {
		openHome(newAccount(true));
		OperationInstallActivity install = Robolectric.buildActivity(OperationInstallActivity.class).setup().get();
		ListView stores = chooseArea(install, false);
		// Opening the province dialog again and cancelling it must not change the shown store list
		// or which store a tap returns.
		install.findViewById(R.id.radio_btn_choose_province).performClick();
		dialog(R.id.listview_text, "选择省").findViewById(R.id.cancel_btn).performClick();
		stores.performItemClick(null, 1, 1);
		idleUntil(install::isFinishing);
		assertEquals("白云汽车4S店", shadowOf(install).getResultIntent().getStringExtra("storeName"));
	}

	@Test
	public void unbindTakesTheLoginPassword() throws Exception {
		String phone = newAccount(true);
		// Logs in through the server directly for the user's id and token, then sets connetWhich=1
		// before any screen opens, so the profile starts out bound.
		JsonObject user = call("sys/as/user/login", "user.userPhone=" + phone + "&user.password=123456")
				.getAsJsonObject("user");
		call("api/as/user/saveConnetWhich", "userId=" + user.get("userId").getAsString() + "&userType=21&token="
				+ user.get("token").getAsString() + "&connetWhich=1");
		storeApproves(phone);
		UserInfoActivity profile = openProfile(phone);
		// The home screen's registration button is enabled only while the account is bound.
		assertTrue(main.findViewById(R.id.mainactivity_registration_client).isEnabled());
		assertEquals("解除绑定(已与蓝天洗车店合作)", text(profile, APPLY));

		profile.findViewById(APPLY).performClick();
		Dialog ask = dialog(R.id.pass_txtContent, null);
		// An empty password is refused before any request, and the dialog stays open.
		ask.findViewById(R.id.pass_btnLeft).performClick();
		assertEquals("请您输入密码", toast());
		assertTrue(ask.isShowing());
		((EditText) ask.findViewById(R.id.password_edittext)).setText("654321");
		// A wrong password reaches the server, which refuses it; the binding stays.
		ask.findViewById(R.id.pass_btnLeft).performClick();
		idleUntil(() -> "密码错误".equals(toast()));
		assertTrue(text(profile, APPLY).startsWith("解除绑定"));

		profile.findViewById(APPLY).performClick();
		ask = dialog(R.id.pass_txtContent, null);
		((EditText) ask.findViewById(R.id.password_edittext)).setText("123456");
		ask.findViewById(R.id.pass_btnLeft).performClick();
		idleUntil(() -> text(profile, APPLY).equals("申请绑定"));
		idleUntil(() -> !main.findViewById(R.id.mainactivity_registration_client).isEnabled());
		assertEquals("-1", profile(phone).get("connetWhich").getAsString());
	}

	@Test
	public void profileSetupAfterRegisteringChecksEachFieldSavesAndOffersTheBind() throws Exception {
		String phone = newAccount(false);
		// The phone and password are stored in preferences, and home is started with the
		// RegisterPhoneActivity extra, which makes it start the setup screen.
		PreferencesUtil.setUserPhoneToPreferences(phone);
		PreferencesUtil.setUserPsdToPreferences("123456");
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
						.putExtra("RegisterPhoneActivity", true)).setup().get();
		idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		MyInfoSettingActivity setup = next(home, MyInfoSettingActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Each save click reports the first field still missing, so the fields are filled in the
		// order the checks run.
		saveExpecting(setup, "请输入您的真实姓名");
		type(setup, R.id.per_infor_name, "孙七");
		saveExpecting(setup, "请输入您的真实身份证号码");
		type(setup, R.id.per_infor_identity_card, "110105199505050055");
		saveExpecting(setup, "请您对身份证进行拍照上传");
		setup.findViewById(R.id.identity_card_picture).performClick();
		// In the picture dialog, positive takes a camera photo and negative picks from the album.
		dialog(R.id.title, "选择相片").findViewById(R.id.positiveButton).performClick();
		takePhoto(setup, 0xFFC0C028);
		shows(setup.findViewById(R.id.identity_card_picture), 0xFFC0C028);
		saveExpecting(setup, "请输入您的银行卡账号");
		type(setup, R.id.per_infor_et_bank_card, "6222333344445555");
		saveExpecting(setup, "请输入您的银行卡的开户行");
		type(setup, R.id.per_infor_et_opening_bank, "农业银行");
		saveExpecting(setup, "请输入您的开户名");
		type(setup, R.id.per_infor_et_username, "孙七");
		saveExpecting(setup, "请您对银行卡进行拍照上传");
		setup.findViewById(R.id.bank_card_getpicture).performClick();
		dialog(R.id.title, "选择相片").findViewById(R.id.negativeButton).performClick();
		IntentForResult pick = shadowOf(setup).getNextStartedActivityForResult();
		// An 800 by 500 album picture is written into the cache and returned as the picked Uri.
		File album = new File(setup.getCacheDir(), "album/bank.jpg");
		Uri bank = albumPicture(album, 800, 500, 0xFF28C0C0);
		shadowOf(setup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(bank));
		shows(setup.findViewById(R.id.bank_card_getpicture), 0xFF28C0C0);
		pictureSize(album, 800, 500);                                 // the user's own picture stays whole

		setup.findViewById(R.id.btn_saveinfo).performClick();
		dialog(R.id.title, "请选择绑定方式").findViewById(R.id.negativeButton).performClick();
		scan(setup, "http://wash.example/install?initId=1");           // a code with one '=' too few
		assertEquals("二维码不正确", toast());
		assertFalse(setup.isFinishing());
		setup.findViewById(R.id.btn_saveinfo).performClick();
		dialog(R.id.title, "请选择绑定方式").findViewById(R.id.negativeButton).performClick();
		scan(setup, 1);
		idleUntil(setup::isFinishing);
		// Every field typed above is read back from the server's profile, along with both picture
		// URLs and the binding from the scanned store.
		JsonObject saved = profile(phone);
		assertEquals("孙七", saved.get("userName").getAsString());
		assertEquals("110105199505050055", saved.get("idCard").getAsString());
		assertEquals("6222333344445555", saved.get("bankCard").getAsString());
		assertEquals("农业银行", saved.get("accountBank").getAsString());
		assertEquals("孙七", saved.get("bankUserName").getAsString());
		assertFalse(saved.get("cardUrl").getAsString().isEmpty());
		assertFalse(saved.get("bankCardUrl").getAsString().isEmpty());
		assertEquals("1", saved.get("connetWhich").getAsString());
	}

	@Test
	public void aPhotoTakenWhileTheSetupScreenWasRecreatedIsUploadedAndShown() throws Exception {
		openHome(newAccount(false));
		// The controller is kept so the helper can recreate the screen while the photo is being
		// taken.
		ActivityController<MyInfoSettingActivity> setup = Robolectric.buildActivity(MyInfoSettingActivity.class)
				.setup();
		setup.get().findViewById(R.id.identity_card_picture).performClick();
		dialog(R.id.title, "选择相片").findViewById(R.id.positiveButton).performClick();
		takePhotoRecreated(setup, 0xFFC0C028);
		shows(setup.get().findViewById(R.id.identity_card_picture), 0xFFC0C028);
	}

	/**
	 * Picks province, city and area on their wheels, the first of each, or for the area the second
	 * one by dragging the wheel; returns the store list that the area's confirmation fills.
	 */
	private static ListView chooseArea(OperationInstallActivity install, boolean dragToSecondArea) {
		// Each ok button, taking the wheel's first entry, opens the next level's dialog, whose
		// title text is checked when it is found.
		install.findViewById(R.id.radio_btn_choose_province).performClick();
		dialog(R.id.listview_text, "选择省").findViewById(R.id.ok_btn).performClick();
		assertEquals("北京", text(install, R.id.radio_btn_choose_province));
		dialog(R.id.listview_text, "选择市").findViewById(R.id.ok_btn).performClick();
		assertEquals("北京市", text(install, R.id.radio_btn_choose_city));
		Dialog areas = dialog(R.id.listview_text, "选择区");
		if (dragToSecondArea) {
			drag((WheelView) areas.findViewById(R.id.id_city));
		}
		areas.findViewById(R.id.ok_btn).performClick();
		ListView stores = install.findViewById(R.id.area_list);
		idleUntil(() -> stores.getAdapter() != null);
		return stores;
	}

	/** Drags the wheel upwards, as a finger does, until the next item is the current one. */
	private static void drag(WheelView wheel) {
		// DOWN at y 100, then MOVEs 4 px up each until the current item changes or y passes -200,
		// at most 75 moves, then UP; item 1 must be current.
		long t = SystemClock.uptimeMillis();
		float y = 100;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		while (wheel.getCurrentItem() == 0 && y > -200) {
			y -= 4;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
		assertEquals(1, wheel.getCurrentItem());
	}

	/** The screen's scanner (the camera stand-in) sees a store's QR code and answers the screen. */
	private static void scan(Activity screen, int store) throws Exception {
		// The code carries initType=4 and the store id as initId.
		scan(screen, HttpURL.BASE_PASSPORT_URL + "install?initType=4&initId=" + store);
	}

	/** The screen's scanner sees a QR code of the text and answers the screen. */
	private static void scan(Activity screen, String text) throws Exception {
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// A 240 by 240 QR matrix, drawn as black set bits on white and saved as PNG, which is
		// lossless, so the quality argument has no effect.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		File file = new File(screen.getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("capture.image", file.getPath());
		// The scanner is built from the intent the screen started, and its result code and data go
		// back to the screen.
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		shadowOf(screen).receiveResult(started.intent, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * The toast is checked without idling, so each of these checks must be answered on the spot.
	 */
	private static void saveExpecting(MyInfoSettingActivity setup, String message) {
		setup.findViewById(R.id.btn_saveinfo).performClick();
		assertEquals(message, toast());
	}
}
