/*
 * Checks profile editing on fresh accounts made by newAccount. Each text field goes through
 * UpdateUserInfoActivity and comes back as an activity result, and each of the three pictures is
 * taken by camera or picked from the album, then uploaded and shown. Saved values are read with
 * profile(phone), which logs the account in again, so every test does this only after its screens
 * are done. Two tests cover timing: a field tapped before the profile request has answered, and a
 * photo taken while the profile screen was recreated.
 */
package com.lanrevo.assistant.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.net.httputils.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Editing a field and the pictures, on the profile of a new account. */
public class ProfileEditTest extends PersonTest {

	@Test
	public void eachFieldEditedIsSavedAndShown() {
		// With true, the account starts with 王五's name, ID, bank and card filled in, so each edit
		// replaces a real value.
		String phone = newAccount(true);
		UserInfoActivity profile = openProfile(phone);
		int[] fields = {R.id.userinfo_name, R.id.userinfo_identity_card, R.id.userinfo_et_bank_card,
				R.id.userinfo_et_opening_bank, R.id.userinfo_bank_username};
		String[] values = {"赵六", "110105200001010022", "6222999988887777", "招商银行", "赵小六"};
		for (int i = 0; i < fields.length; i++) {
			profile.findViewById(fields[i]).performClick();
			// Robolectric records the started editor but does not launch it, so the test builds
			// the editor from that same intent.
			IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
			UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, started.intent)
					.setup().get();
			((EditText) edit.findViewById(R.id.my_text)).setText(values[i]);
			edit.findViewById(R.id.right_btn).performClick();
			// Saving sends a request, and the editor finishes only after the server has answered.
			idleUntil(edit::isFinishing);
			// Robolectric does not pass results between activities built on their own, so the
			// editor's result code and intent are handed back to the profile here.
			shadowOf(profile).receiveResult(started.intent, shadowOf(edit).getResultCode(),
					shadowOf(edit).getResultIntent());
			assertEquals(values[i], text(profile, fields[i]));
		}
		for (int i = 0; i < fields.length; i++) {                    // a second edit starts from the saved value
			profile.findViewById(fields[i]).performClick();
			// The editor receives its starting value in the "text" extra.
			assertEquals(values[i], shadowOf(profile).getNextStartedActivityForResult().intent.getStringExtra("text"));
		}
		JsonObject saved = profile(phone);
		String[] keys = {"userName", "idCard", "bankCard", "accountBank", "bankUserName"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], saved.get(keys[i]).getAsString());
		}
	}

	@Test
	public void emptyIsRefusedAndUnchangedClosesWithoutRequest() {
		// The editor is built without the profile: "UserInfoActivity" names the field and "text"
		// gives its starting value.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class)
				.putExtra("UserInfoActivity", "userName").putExtra("text", "王五");
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
		assertEquals("王五", text(edit, R.id.my_text));
		// del clears the text, so the save that follows has nothing to send.
		edit.findViewById(R.id.del).performClick();
		edit.findViewById(R.id.right_btn).performClick();
		assertEquals("您没有输入任何信息", toast());
		assertFalse(edit.isFinishing());
		// no user is logged in, so a request would throw: the unchanged text closes at once
		((EditText) edit.findViewById(R.id.my_text)).setText("王五");
		edit.findViewById(R.id.right_btn).performClick();
		assertTrue(edit.isFinishing());
		// Text that matches the starting value ends with RESULT_CANCELED and no result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test
	public void picturesAreScaledUploadedSavedAndShown() throws Exception {
		String phone = newAccount(false);
		UserInfoActivity profile = openProfile(phone);
		// head photo: the camera only
		profile.findViewById(R.id.userinfo_head_portrait).performClick();
		// The dialog is found by its left button whatever that button shows. Tapping it starts the
		// camera, which takePhoto answers with a 1200 x 900 picture.
		dialog(R.id.dialog_btnLeft, null).findViewById(R.id.dialog_btnLeft).performClick();
		takePhoto(profile, 0xFFC02828);
		shows(profile.findViewById(R.id.userinfo_head_portrait), 0xFFC02828);
		// ID card from the album
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.identity_card_picture).performClick();
		// In the "选择相片" dialog, negativeButton starts the album picker and positiveButton starts
		// the camera.
		dialog(R.id.title, "选择相片").findViewById(R.id.negativeButton).performClick();
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/card.png");
		// albumPicture writes the PNG file and registers it in the media store, so the returned
		// URI opens that file.
		Uri card = albumPicture(album, 1200, 900, 0xFF2828C0);
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(card));
		shows(profile.findViewById(R.id.identity_card_picture), 0xFF2828C0);
		pictureSize(album, 1200, 900);                                // the user's own picture stays whole
		// bank card from the camera
		profile.findViewById(R.id.userinfo_getpicture).performClick();
		dialog(R.id.title, "选择相片").findViewById(R.id.positiveButton).performClick();
		takePhoto(profile, 0xFF28C028);
		shows(profile.findViewById(R.id.userinfo_getpicture), 0xFF28C028);

		JsonObject saved = profile(phone);
		// Each picture was 1200 x 900 and is served at 400 x 300, which is a third of each side
		// with the same 4:3 ratio.
		for (String key : new String[] {"headImg", "cardUrl", "bankCardUrl"}) {
			byte[] png = served(saved.get(key).getAsString());
			Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
			assertEquals(key, 400, b.getWidth());
			assertEquals(key, 300, b.getHeight());
		}
	}

	@Test
	public void aFieldTappedBeforeTheProfileHasAnsweredOpensItsEditorEmpty() throws Exception {
		openHome(newAccount(true));
		// a slow network: the requests wait until the latch opens
		CountDownLatch network = new CountDownLatch(1);
		// A single thread held by a task that waits on the latch makes every request the app sends
		// queue behind it.
		ExecutorService slow = Executors.newSingleThreadExecutor();
		slow.submit(() -> {
			network.await();
			return null;
		});
		// The app's client now runs on this pool, and AppTest's endRequests shuts it down after
		// the test.
		HttpUtil.getInstance().getClient().setThreadPool(slow);
		// The profile is built directly, because openProfile would wait for the answer that this
		// test holds back.
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		try {
			profile.findViewById(R.id.userinfo_name).performClick();
			// The profile has no answer yet, so its editor opens with an empty "text".
			assertEquals("", shadowOf(profile).getNextStartedActivityForResult().intent.getStringExtra("text"));
		} finally {
			// Opening the latch in finally lets the queued requests run even when the assertion
			// fails.
			network.countDown();
		}
		idleUntil(() -> text(profile, R.id.userinfo_name).equals("王五"));
		profile.findViewById(R.id.userinfo_name).performClick();
		assertEquals("王五", shadowOf(profile).getNextStartedActivityForResult().intent.getStringExtra("text"));
	}

	@Test
	public void aPhotoTakenWhileTheProfileWasRecreatedIsUploadedAndShown() throws Exception {
		String phone = newAccount(false);
		openHome(phone);
		// The controller is kept so that takePhotoRecreated can recreate the screen while the
		// camera is open.
		ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
		profile.get().findViewById(R.id.userinfo_getpicture).performClick();
		dialog(R.id.title, "选择相片").findViewById(R.id.positiveButton).performClick();
		takePhotoRecreated(profile, 0xFF28C028);
		shows(profile.get().findViewById(R.id.userinfo_getpicture), 0xFF28C028);
		// A non-empty bankCardUrl shows that the recreated screen uploaded the photo and the
		// server saved it.
		assertFalse(profile(phone).get("bankCardUrl").getAsString().isEmpty());
	}
}
