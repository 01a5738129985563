/*
 * Builds the initials of Chinese text with pinyin4j's default format, taking the first letter of
 * each character's first reading.
 */
package com.lanrevo.assistant.tool;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母
 */
public class ChineseToPinyin {

	/**
	 * 每个汉字取拼音首字母，其他字符原样保留，例如 "宝马" 得到 "bm"；null 得到 ""
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder convert = new StringBuilder();
		if (str == null) {
			return "";
		}
		for (int i = 0; i < str.length(); i++) {
			char word = str.charAt(i);
			// Returns null for a non-Chinese character, which is then appended unchanged.
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null && pinyinArray.length > 0) {
				// Only the first reading is used for a character with several readings.
				convert.append(pinyinArray[0].charAt(0));
			} else {
				convert.append(word);
			}
		}
		return convert.toString();
	}
}
