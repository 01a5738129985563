package com.lanrevo.assistant.tool;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/**
	 * dp to pixels at the screen's density, e.g. 100 dp is 200 px at density 2.
	 */
	public static int dp2px(Context context, int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
