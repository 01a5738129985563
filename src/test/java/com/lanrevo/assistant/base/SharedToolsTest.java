package com.lanrevo.assistant.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrevo.assistant.tool.ImageFactory;
import com.lanrevo.assistant.tool.NewToolDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The rules of the shared tools the settlement dates and the photo uploads rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedToolsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sevenDaysBackCrossesMonthAndYear() {
		assertEquals("2016-02-26", NewToolDate.getNextDay("2016-03-03", "-6"));
		assertEquals("2015-12-27", NewToolDate.getNextDay("2016-01-02", "-6"));
	}

	@Test
	public void photoIsScaledToFitKeepingItsShape() throws Exception {
		assertEquals("400x300", ratio(1600, 1200));
		assertEquals("225x400", ratio(900, 1600));
		assertEquals("300x200", ratio(300, 200));
	}

	private String ratio(int width, int height) throws Exception {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bitmap scaled = new ImageFactory().ratio(file.getPath(), 400, 400);
		return scaled.getWidth() + "x" + scaled.getHeight();
	}
}
