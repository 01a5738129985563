package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the camera QR scanner library (not served by any registry; the camera is a device).
 * What the camera sees is the picture file named by the system property "capture.image". The QR
 * code in it is decoded with zxing core; the screen finishes with RESULT_OK and the extras
 * "codedContent" (the text) and "codedBitmap" (the picture), or with RESULT_CANCELED when there
 * is no picture or no QR code in it.
 */
public class CaptureActivity extends Activity {
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = System.getProperty("capture.image");
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			Intent intent = new Intent();
			intent.putExtra(DECODED_CONTENT_KEY, result.getText());
			intent.putExtra(DECODED_BITMAP_KEY, bitmap);
			setResult(RESULT_OK, intent);
		} catch (ReaderException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
