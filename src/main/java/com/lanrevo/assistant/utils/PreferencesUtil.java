/*
 * Stores the login phone and password, a first-launch guide flag, a notification-clicked flag and
 * a saved message in the private "assistant_clean" preferences file, through static getter and
 * setter pairs. Every accessor goes through getSharedPreferences, which keeps one
 * SharedPreferences per file name in a static map, so the platform lookup runs once per name for
 * the life of the process. Setters use commit, which writes synchronously, so a value is on disk
 * before the setter returns. Getters fall back to an empty string or false when a key was never
 * written.
 */
package com.lanrevo.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanrevo.assistant.App;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtil {

	/**
	 * 登录后保存用户手机号
	 */
	private static final String SAVE_USER_PHONE = "user_phone";
	
	/**
	 * 登录后保存用户密码
	 */
	private static final String SAVE_USER_PASSWORD = "user_psd";
	
	/**
	 * 是否是第一次启动系统，是就启动引导页
	 */
	private static final String IS_START_GUIDE = "is_start_guide";
	
	/**
	 * 保存的消息
	 */
	private static final String MESSAGE = "Message";
	
	
	/**
	 * 通知是否被点击
	 */
	private static final String IS_Notification_Click = "is_notification_click";
	
	
	
	
	/**
	 * Cache of opened preference files keyed by file name; an entry is added on the first request
	 * for that name and is never removed.
	 */
	private static final Map<String, SharedPreferences> sharedPreferencesMap = new HashMap<String, SharedPreferences>();
	
	
	public static String getUserPhoneByPreferences() {
		// Returns an empty string when no phone has been stored yet, so callers can test with
		// isEmpty rather than null.
		return getSettingNamePreferences().getString(SAVE_USER_PHONE, "");
	}
	public static void setUserPhoneToPreferences(String info) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PHONE, info);
		editor.commit();
	}
	
	
	public static String getUserPsdByPreferences() {
		return getSettingNamePreferences().getString(SAVE_USER_PASSWORD, "");
	}
	public static void setUserPsdToPreferences(String info) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PASSWORD, info);
		editor.commit();
	}
	
	
	
	public static Boolean getStartGuideByPreferences() {
		// Reads false on a fresh install until setStartGuideToPreferences(true) has been called.
		return getSettingNamePreferences().getBoolean(IS_START_GUIDE, false);
	}
	public static void setStartGuideToPreferences(boolean startGuide) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_START_GUIDE, startGuide);
		editor.commit();
	}
	
	
	
	public static Boolean getNotificationToPreferences() {
		return getSettingNamePreferences().getBoolean(IS_Notification_Click, false);
	}
	public static void setNotificationToPreferences(boolean notification) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_Notification_Click, notification);
		editor.commit();
	}
	
	
	public static void setMessageToPreferences(String message) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MESSAGE, message);
		editor.commit();
	}
	
	public static String getMessageToPreferences() {
		return getSettingNamePreferences().getString(MESSAGE, "");
	}
	
	
	
	
	
	/**
	 * "assistant_clean" 偏好设置
	 */
	public static SharedPreferences getSettingNamePreferences() {
		// App.getInstance() supplies the context, so callers of the accessors above need none of
		// their own.
		return getSharedPreferences(App.getInstance(), "assistant_clean", Context.MODE_PRIVATE);
	}
	
	
	/**
	 * "appGame" 偏好设置
	 */
	public static SharedPreferences getSettingPreferences() {
		// Opens the separate file "appGame" through the same cache.
		return getSharedPreferences(App.getInstance(), "appGame", Context.MODE_PRIVATE);
	}
	
	
	
	public static SharedPreferences getSharedPreferences(Context ctx,String name,int mode){
		// A cached instance is returned as is; ctx is used only on the first call for each name.
		SharedPreferences sharedPreferences = sharedPreferencesMap.get(name);
		if (sharedPreferences == null) {
			// On API levels above 10 the file is opened with MODE_MULTI_PROCESS; on older levels
			// it is opened with MODE_PRIVATE.
			if (Build.VERSION.SDK_INT > 10) {
				sharedPreferences = ctx.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
			} else {
				sharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
			}
			// Caching here means later calls for the same name skip ctx.getSharedPreferences
			// entirely.
			sharedPreferencesMap.put(name, sharedPreferences);
		}

		return sharedPreferences;
	}
	
	
}
