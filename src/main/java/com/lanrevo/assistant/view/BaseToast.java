/*
 * Builds Toasts that use the custom R.layout.toast view, centred on screen, from either a string
 * or a string resource ID.
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.assistant.R;

public class BaseToast {
	static public float margin = 0.5f;

	/**
	 * 显示Toast
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	public static Toast makeText(Context context, CharSequence text, int duration) {
		// Passes -1 as resId; setToast reads resId only when text is null.
		return setToast(context, text, -1, duration);
	}
	public static Toast makeText(Context context, int resId, int duration) {
		return setToast(context, null, resId, duration);
	}
	
	/**
	 * Text takes priority over resId. Text shorter than 12 characters is centred and longer text
	 * is left-aligned, e.g. a 5-character message is centred and a 20-character one is
	 * left-aligned. If inflating or filling the view throws, the exception is printed and the bare
	 * Toast is still returned, with no custom view, gravity or duration set.
	 */
	public static Toast setToast(Context context, CharSequence text, int resId, int duration){
		Toast toast = new Toast(context);
		try {
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate.inflate(R.layout.toast, null);
			TextView tv = (TextView) v.findViewById(R.id.message);
			if (text != null) {
				tv.setText(text);
				if(text.length()<12){
					tv.setGravity(Gravity.CENTER);
				}else{
					tv.setGravity(Gravity.LEFT);
				}
			} else {
				tv.setText(context.getString(resId));
			}
			toast.setView(v);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toast;
	}
	
}
