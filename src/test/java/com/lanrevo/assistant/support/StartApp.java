/*
 * Runs the app under Robolectric as a standalone program and saves a screenshot of each screen it
 * reaches. main turns a port or URL into the funcar.url property, keeps optional credentials as
 * properties, and runs the nested Run class through JUnitCore. Run.start resolves the launcher
 * activity and builds each activity in turn. For each one, settle drives the main looper until
 * that activity starts another or the time runs out, and save writes the window and any newly
 * shown dialogs as PNG files. The intent that a screen starts becomes the next screen, so the
 * chain ends at MAX_SCREENS, at a screen that starts nothing, or at an intent with no component.
 */
package com.lanrevo.assistant.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanrevo.assistant.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start (not a test): runs the app under Robolectric from the manifest's launcher activity,
 * with the base URL on a running stub server, follows each screen it starts and saves a
 * screenshot of each one it reaches.
 * Arguments: PORT-or-URL [PHONE PASSWORD] (the phone and password are saved first, as after a
 * login). Screenshots go to the folder named by -Dstart.dir (default target/start).
 */
public class StartApp {
	/**
	 * This limit ends a chain of screens that keeps starting further screens.
	 */
	private static final int MAX_SCREENS = 10;
	private static final long SETTLE_MS = 6000;

	public static void main(String[] args) {
		String base = args.length > 0 ? args[0] : System.getProperty("funcar.url", "8080");
		if (base.matches("\\d+")) {
			base = "http://127.0.0.1:" + base + "/funcar/";
		}
		System.setProperty("funcar.url", base);
		// The phone and password are stored only when both are given; with just two arguments the
		// second is ignored.
		if (args.length > 2) {
			System.setProperty("start.phone", args[1]);
			System.setProperty("start.password", args[2]);
		}
		System.out.println("Base URL: " + base);
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 when the run passed and 1 when it failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * xhdpi is twice the base density, so this 360x640 dp screen measures 720x1280 pixels.
	 */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Run {
		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// The credentials are stored before the launch, so the first screen finds them as it
			// would after a login.
			if (System.getProperty("start.phone") != null) {
				PreferencesUtil.setUserPhoneToPreferences(System.getProperty("start.phone"));
				PreferencesUtil.setUserPsdToPreferences(System.getProperty("start.password"));
			}
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			// get(0) throws if the package has no launcher activity; when there are several, the
			// first match is used.
			ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
			Intent intent = launch.setClassName(app, launcher.activityInfo.name);
			File dir = new File(System.getProperty("start.dir", "target/start"));
			dir.mkdirs();
			// Holds the dialogs already saved, so a dialog that is still showing on a later screen
			// is not written again.
			Set<Dialog> saved = new HashSet<>();
			for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				System.out.println("Screen " + n + ": " + screen.getName());
				// settle runs before the screenshot so that the screen is drawn after its network
				// answers arrive.
				Intent next = settle(activity);
				save(activity.getWindow().getDecorView(), new File(dir, n + "-" + screen.getSimpleName() + ".png"));
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// add returns false for a dialog that is already in the set. The size of the
					// set numbers dialogs across all screens: for example, the second dialog
					// overall, shown on screen 3, is saved as "3-Name-dialog2.png".
					if (dialog.isShowing() && saved.add(dialog)) {
						save(dialog.getWindow().getDecorView(),
								new File(dir, n + "-" + screen.getSimpleName() + "-dialog" + saved.size() + ".png"));
					}
				}
				intent = next != null && next.getComponent() != null ? next : null;
			}
		}

		/** Runs the screen until it starts another one, or until its network answers are in. */
		private static Intent settle(Activity activity) throws InterruptedException {
			long end = System.currentTimeMillis() + SETTLE_MS;
			while (System.currentTimeMillis() < end) {
				// idle runs the main-looper tasks already due. The sleep gives background threads
				// real time to answer. idleFor then moves the clock 20 ms on, so delayed posts
				// run.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// peek comes first, so the started intent is taken off the queue only when one is
				// there.
				if (shadowOf(activity).peekNextStartedActivity() != null) {
					return shadowOf(activity).getNextStartedActivity();
				}
			}
			return null;
		}

		private static void save(View view, File file) throws IOException {
			// A view that has not been laid out has zero size, and createBitmap rejects a zero
			// dimension, so such a view is skipped and no file is written.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  screenshot: " + file.getAbsolutePath());
		}
	}
}
