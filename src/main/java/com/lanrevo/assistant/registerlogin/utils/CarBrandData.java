/*
 * Static helpers that turn a CarBrand or CarStyle into a new list of items. Each item gets a
 * sortLetters key from the first pinyin letter of its name, and the list is then sorted with a
 * pinyin comparator. characterParser is created on the first call to either method and shared by
 * both. The two comparators are created on first use, and items and itemStyle are replaced on
 * every call.
 */
package com.lanrevo.assistant.registerlogin.utils;

import android.content.Context;

import com.lanrevo.assistant.registerlogin.model.CarBrand;
import com.lanrevo.assistant.registerlogin.model.CarBrand.CarBrandItem;
import com.lanrevo.assistant.registerlogin.model.CarStyle;
import com.lanrevo.assistant.registerlogin.model.CarStyle.CarStyleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarBrandData {
	private static PinyinComparator pinyinComparator;
	private static PinyinStyleComparator pinyinStyleComparator;
	private static CharacterParser characterParser;
	/**
	 * Each call replaces this reference with a new list instead of clearing the old one, so a list
	 * returned earlier keeps its contents.
	 */
	private static List<CarBrandItem> items = new ArrayList<CarBrandItem>();
	private static List<CarStyleItem> itemStyle = new ArrayList<CarStyleItem>();

	public static List<CarBrandItem> getBrandItems(Context context, CarBrand mCarBrand) {
		if (characterParser == null) {
			// 实例化汉字转拼音类
			characterParser = CharacterParser.getInstance();
		}
		if (pinyinComparator == null) {
			// 根据拼音来排列ListView里面的数据类
			pinyinComparator = new PinyinComparator();
		}
		// filledData uses characterParser, so the lazy setup above must run before this line.
		items = filledData(mCarBrand);
		// 根据a-z进行排序源数据
		Collections.sort(items, pinyinComparator);

		return items;
	}
	
	public static List<CarStyleItem> getStyleItems(Context context, CarStyle mCarStyle) {
		if (characterParser == null) {
			// 实例化汉字转拼音类
			characterParser = CharacterParser.getInstance();
		}
		if (pinyinStyleComparator == null) {
			// 根据拼音来排列ListView里面的数据类
			pinyinStyleComparator = new PinyinStyleComparator();
		}
		// The returned list is the same object held in itemStyle until the next call.
		itemStyle = filledStyleData(mCarStyle);
		// 根据a-z进行排序源数据
		Collections.sort(itemStyle, pinyinStyleComparator);

		return itemStyle;
	}
	
	private static List<CarStyleItem> filledStyleData(CarStyle mCarStyle) {
		List<CarStyleItem> mSortList = new ArrayList<CarStyleItem>();
		// Each item is copied into a new CarStyleItem, so the objects inside mCarStyle are never
		// modified.
		for (int i = 0; i < mCarStyle.getCarSerie().size(); i++) {
			CarStyleItem sortModel = new CarStyleItem();
			sortModel.setBandId(mCarStyle.getCarSerie().get(i).getBandId());
			sortModel.setSerieId(mCarStyle.getCarSerie().get(i).getSerieId());
			sortModel.setSerieNam(mCarStyle.getCarSerie().get(i).getSerieNam());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mCarStyle.getCarSerie().get(i).getSerieNam());
			// Takes the first character of the pinyin and uppercases it, so "b..." gives "B". A
			// first character such as "1" fails [A-Z], and the item goes into "#". pinyin must
			// contain at least one character for substring(0, 1) to succeed.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Builds copies of the CarBrandItem rows, keeping bandId, bandImg and bandNam and adding
	 * sortLetters. getCarBand must not return null.
	 */
	private static List<CarBrandItem> filledData(CarBrand mCarBrand) {
		List<CarBrandItem> mSortList = new ArrayList<CarBrandItem>();

		for (int i = 0; i < mCarBrand.getCarBand().size(); i++) {
			CarBrandItem sortModel = new CarBrandItem();
			sortModel.setBandId(mCarBrand.getCarBand().get(i).getBandId());
			sortModel.setBandImg(mCarBrand.getCarBand().get(i).getBandImg());
			sortModel.setBandNam(mCarBrand.getCarBand().get(i).getBandNam());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mCarBrand.getCarBand().get(i).getBandNam());
			// Works the same as the style case: an uppercase A–Z letter becomes the key, and any
			// other first character maps to "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}
}
