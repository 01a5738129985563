package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push service's callback (the push SDK is not served by any registry): receives
 * the answer to JPushInterface.setAliasAndTags.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
