/*
 * Holds carSerie, a list of CarStyleItem rows. Each row ties a serieId and serieNam to a bandId
 * and carries a sortLetters key. CarBrandData copies and sorts the rows, and CarStyleView displays
 * serieNam. Both this class and CarStyleItem implement Serializable.
 */
package com.lanrevo.assistant.registerlogin.model;

import com.lanrevo.assistant.model.Model;

import java.io.Serializable;
import java.util.List;

public class CarStyle extends Model implements Serializable {
	/**
	 * Must be non-null before getStyleItems is called; an empty list gives an empty result.
	 */
	private List<CarStyleItem> carSerie;

	public List<CarStyleItem> getCarSerie() {
		return carSerie;
	}

	public void setCarSerie(List<CarStyleItem> carSerie) {
		this.carSerie = carSerie;
	}

	public static class CarStyleItem implements Serializable {
		private int bandId;
		private int serieId;
		private String serieNam;
		/**
		 * CarBrandData fills this with one uppercase letter A–Z from the pinyin of serieNam, or
		 * "#" otherwise.
		 */
		private String sortLetters;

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

		public int getSerieId() {
			return serieId;
		}

		public void setSerieId(int serieId) {
			this.serieId = serieId;
		}

		public String getSerieNam() {
			return serieNam;
		}

		public void setSerieNam(String serieNam) {
			this.serieNam = serieNam;
		}

	}

}
