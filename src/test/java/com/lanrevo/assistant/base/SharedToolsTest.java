/*
 * Robolectric tests of shared helpers: date stepping in NewToolDate, photo scaling in
 * ImageFactory, MyTextWatcher's length bounds and counter, and TopBarView's layout of its child.
 * ratio writes a solid JPEG of the given size to a temporary file and returns the scaled result as
 * "WxH".
 */
package com.lanrevo.assistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrevo.assistant.tool.ImageFactory;
import com.lanrevo.assistant.tool.NewToolDate;
import com.lanrevo.assistant.view.MyTextWatcher;
import com.lanrevo.assistant.view.TopBarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The rules of the shared tools and views the settlement dates, photo uploads and forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedToolsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sevenDaysBackCrossesMonthAndYear() {
		// 2016 is a leap year, so six days back from 3 March pass through 29 February.
		assertEquals("2016-02-26", NewToolDate.getNextDay("2016-03-03", "-6"));
		// Six days back from 2 January are 1 January, then 31 December to 27 December 2015.
		assertEquals("2015-12-27", NewToolDate.getNextDay("2016-01-02", "-6"));
	}

	@Test
	public void photoIsScaledToFitKeepingItsShape() throws Exception {
		// Both sides shrink by one factor until the larger one is 400: 1600x1200 and 900x1600 are
		// each divided by 4. 300x200 already fits and keeps its size.
		assertEquals("400x300", ratio(1600, 1200));
		assertEquals("225x400", ratio(900, 1600));
		assertEquals("300x200", ratio(300, 200));
	}

	@Test
	public void textWatcherEnablesAnyLengthWithinItsLimitsAndShowsTheCount() {
		Context c = RuntimeEnvironment.getApplication();
		EditText field = new EditText(c);
		Button button = new Button(c);
		TextView count = new TextView(c);
		MyTextWatcher watcher = new MyTextWatcher(field, button, c);
		// With bounds 10 and 4, the cases below show the button on for lengths 5 and 8 and off for
		// 3 and 11.
		watcher.settingtextnumbers(10, 4);
		watcher.setIsshowtextnum(true);
		watcher.setTextNumView(count);
		field.setText("abc");
		assertFalse(button.isEnabled());
		field.setText("abcde");
		assertTrue(button.isEnabled());
		// With the counter on, the count view shows the current length.
		assertEquals("5", count.getText().toString());
		field.setText("abcdefghijk");
		assertFalse(button.isEnabled());
		field.setText("abcdefgh");
		assertTrue(button.isEnabled());
	}

	@Test
	public void topBarContentFillsTheBarWhereverTheBarSits() {
		TopBarView bar = new TopBarView(RuntimeEnvironment.getApplication());
		// The bar is placed 50 px down and is 96 px tall; its child is expected to start at the
		// bar's own top, not shifted by those 50 px.
		bar.layout(0, 50, 480, 146);
		View content = bar.getChildAt(0);
		assertEquals("0,0,480,96", content.getLeft() + "," + content.getTop() + "," + content.getRight() + "," + content.getBottom());
	}

	private String ratio(int width, int height) throws Exception {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The helper reads the file back and is expected to fit it within 400x400.
		Bitmap scaled = new ImageFactory().ratio(file.getPath(), 400, 400);
		return scaled.getWidth() + "x" + scaled.getHeight();
	}
}
