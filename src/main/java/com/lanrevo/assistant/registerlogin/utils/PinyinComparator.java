/*
 * Orders brands by their sortLetters string. '#' entries come after all others, and the rest
 * follow plain String order.
 */
package com.lanrevo.assistant.registerlogin.utils;

import com.lanrevo.assistant.registerlogin.model.CarBrand.CarBrandItem;

import java.util.Comparator;

/**
 * 按首字母排列品牌，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CarBrandItem> {

	@Override
	public int compare(CarBrandItem o1, CarBrandItem o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// When only one side is '#', that side sorts last. Two '#' entries compare equal through
		// compareTo.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
