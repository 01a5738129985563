/*
 * Converts text to pinyin with pinyin4j. A shared instance is set up once for lower case, no tone
 * marks and 'v' for ü. getSelling walks the string one character at a time and appends the first
 * reading of each Chinese character.
 */
package com.lanrevo.assistant.registerlogin.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：中文字符换成拼音（小写、无声调），其他字符原样保留
 */
public class CharacterParser {
	/**
	 * Created eagerly when the class loads. The constructor is public too, so separate instances
	 * are possible.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	public CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 整句转拼音，例如 "宝马" 得到 "baoma"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyin = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, which are then copied
				// as they are.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format is rejected, pinyin stays null and the character is kept
				// unchanged.
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// For a character with several readings only the first is used.
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
