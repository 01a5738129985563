package com.lanrevo.assistant.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.support.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** What the personal-centre tests share: the way to the screens, fresh accounts, pictures. */
public abstract class PersonTest extends AppTest {
	private static int accounts;
	protected MainActivity main;
	protected PersonInfoHomeActivity home;

	/** Logs in and opens the personal centre (the earnings screen) from the home screen. */
	protected PersonInfoHomeActivity openHome(String phone) {
		main = login(phone, "123456").get();
		main.findViewById(R.id.relayPerson).performClick();
		home = next(main, PersonInfoHomeActivity.class);
		return home;
	}

	/** Opens the profile through the personal centre's "设置" and waits for it. */
	protected UserInfoActivity openProfile(String phone) {
		openHome(phone);
		home.findViewById(R.id.right_btn).performClick();
		UserInfoActivity profile = next(home, UserInfoActivity.class);
		idleUntil(() -> text(profile, R.id.phone_number).equals(phone));
		return profile;
	}

	/** Opens the screen the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the showing dialog whose view id shows the text (any text when null). */
	protected static Dialog dialog(int id, String text) {
		Dialog[] found = new Dialog[1];
		idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				View v = d.findViewById(id);
				if (d.isShowing() && v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	/** A newly registered account of type 21 (through the server's API), its profile filled when asked. */
	protected static String newAccount(boolean filled) {
		String phone = String.format("1376543%04d", ++accounts);
		call("sys/sms/sendCode?userPhone=" + phone, null);
		call("api/as/user/saveRegist", "user.userPhone=" + phone + "&user.password=123456&user.userType=21&user_code="
				+ server().lastCode(phone));
		if (filled) {
			JsonObject user = call("sys/as/user/login", "user.userPhone=" + phone + "&user.password=123456")
					.getAsJsonObject("user");
			call("api/as/user/saveUserInfo", "userId=" + user.get("userId").getAsString() + "&token="
					+ user.get("token").getAsString() + "&userName=" + enc("王五") + "&idCard=110105199901010011"
					+ "&bankCard=6222000011112222&accountBank=" + enc("中国银行") + "&bankUserName=" + enc("王五"));
		}
		return phone;
	}

	/** The profile the server holds for the phone (logs it in again, so call it after the screens). */
	protected static JsonObject profile(String phone) {
		JsonObject user = call("sys/as/user/login", "user.userPhone=" + phone + "&user.password=123456")
				.getAsJsonObject("user");
		return call("api/as/user/getUserInfo?userId=" + user.get("userId").getAsString() + "&token="
				+ user.get("token").getAsString(), null).getAsJsonObject("user");
	}

	/** A GET (no form) or form POST to the stub server; the answer must have code 0. */
	protected static JsonObject call(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HttpURL.BASE_PASSPORT_URL + path).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = c.getInputStream()) {
				JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
						.getAsJsonObject();
				assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
				return answer;
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The bytes the server serves at a relative path. */
	protected static byte[] served(String path) throws Exception {
		try (InputStream in = new URL(HttpURL.BASE_PASSPORT_URL + path).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the view shows, in its middle, the colour of the picture it loads from the server. */
	protected static void shows(ImageView view, int colour) {
		idleUntil(() -> {
			Drawable d = view.getDrawable();
			if (d == null) {
				return false;
			}
			Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, 40, 40);
			d.draw(new Canvas(b));
			return b.getPixel(20, 20) == colour;
		});
	}

	private static Bitmap bitmap(int width, int height, int colour) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	/** Puts a solid-colour PNG of the given size in the album; returns the media store's URI for it. */
	protected static Uri albumPicture(File file, int width, int height, int colour) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(width, height, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * The store agrees to work with the phone's account. The backend has no request for this (the
	 * store does it on its side), so the test sets it in the stand-in's state.
	 */
	protected static void storeApproves(String phone) throws Exception {
		for (Object user : PersonTest.<Map<?, ?>>backend("users").values()) {
			if (phone.equals(field(user, "phone"))) {
				Field f = user.getClass().getDeclaredField("washTechnician");
				f.setAccessible(true);
				f.set(user, "1");
			}
		}
	}

	/** A part of the stand-in backend's state, for what no request of the contract does. */
	@SuppressWarnings("unchecked")
	protected static <T> T backend(String name) throws Exception {
		return (T) field(field(server(), "backend"), name);
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Answers the camera the screen opened with a 1200 x 900 picture in the file it named. */
	protected static void takePhoto(Activity screen, int colour) throws Exception {
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		photo(screen, camera, colour);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** As takePhoto, while the system recreates the screen (as it may while the camera is open). */
	protected static Activity takePhotoRecreated(ActivityController<? extends Activity> screen, int colour)
			throws Exception {
		IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		screen.recreate();
		photo(screen.get(), camera, colour);
		shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return screen.get();
	}

	private static void photo(Activity screen, IntentForResult camera, int colour) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		try (OutputStream out = screen.getContentResolver().openOutputStream(
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			bitmap(1200, 900, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Fails unless the file still holds a picture of the given size. */
	protected static void pictureSize(File file, int width, int height) {
		Bitmap b = BitmapFactory.decodeFile(file.getPath());
		assertEquals(width, b.getWidth());
		assertEquals(height, b.getHeight());
	}
}
