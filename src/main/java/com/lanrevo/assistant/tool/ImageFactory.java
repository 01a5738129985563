package com.lanrevo.assistant.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class ImageFactory {

	/**
	 * Decodes the picture at imgPath scaled down, keeping its proportions, to fit within pixelW by
	 * pixelH; a smaller picture keeps its size. For example 1600 x 1200 into 400 x 400 gives
	 * 400 x 300. Null when the file is no picture.
	 */
	public Bitmap ratio(String imgPath, float pixelW, float pixelH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		float scale = Math.max(outWidth / pixelW, outHeight / pixelH);
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale > 1 ? (int) scale : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		if (bitmap == null || scale <= 1) {
			return bitmap;
		}
		int width = Math.round(outWidth / scale);
		int height = Math.round(outHeight / scale);
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public Bitmap ratio(String imgPath, int pixelW, int pixelH) {
		return ratio(imgPath, (float) pixelW, (float) pixelH);
	}
}
