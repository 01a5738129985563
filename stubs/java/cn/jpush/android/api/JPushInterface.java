package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push service (the push SDK is not served by any registry and its server can't
 * be had). It keeps the alias, the tags and the stopped state it is given, and answers
 * setAliasAndTags through the callback with code 0. No messages are delivered.
 */
public class JPushInterface {
	private static String alias;
	private static Set<String> tags = new HashSet<String>();
	private static boolean stopped;

	/** The stand-in has no service to connect to. */
	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = new HashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The alias last set, read by tests (the real service keeps it on its server). */
	public static String getAlias() {
		return alias;
	}

	/** The tags last set, read by tests (the real service keeps them on its server). */
	public static Set<String> getTags() {
		return tags;
	}
}
