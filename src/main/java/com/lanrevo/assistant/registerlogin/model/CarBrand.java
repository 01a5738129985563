/*
 * Holds carBand, a list of CarBrandItem rows. Each row has a bandId, a bandNam, a bandImg and a
 * sortLetters group key. CarBrandData reads these rows and sorts them, and CarBrandView displays
 * one row.
 */
package com.lanrevo.assistant.registerlogin.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

public class CarBrand extends Model {
	/**
	 * Stays null until setCarBand is called. CarBrandData reads its size with no null check, so it
	 * must be set before getBrandItems runs.
	 */
	private List<CarBrandItem> carBand;

	public List<CarBrandItem> getCarBand() {
		return carBand;
	}

	public void setCarBand(List<CarBrandItem> carBand) {
		this.carBand = carBand;
	}

	public static class CarBrandItem {
		private int bandId;
		private String bandNam;
		/**
		 * CarBrandView appends this value directly to HttpURL.BASE_PASSPORT_URL to load the icon,
		 * so it must hold the rest of the path.
		 */
		private String bandImg;
		private String sortLetters; // 显示拼音的首字母

		public String getSortLetters() {
			return sortLetters;
		}

		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		public int getBandId() {
			return bandId;
		}

		public void setBandId(int bandId) {
			this.bandId = bandId;
		}

		public String getBandNam() {
			return bandNam;
		}

		public void setBandNam(String bandNam) {
			this.bandNam = bandNam;
		}

		public String getBandImg() {
			return bandImg;
		}

		public void setBandImg(String bandImg) {
			this.bandImg = bandImg;
		}

	}
}
