/*
 * Carries a list of ConnetWhichItem entries, each pairing a connetWhich value with its
 * connetWhichName, beside the code and message inherited from Model.
 */
package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

public class ConnetWhichModel extends Model{
	
	private List<ConnetWhichItem> connetWhich;
	
	public List<ConnetWhichItem> getConnetWhich() {
		return connetWhich;
	}
	public void setConnetWhich(List<ConnetWhichItem> connetWhich) {
		this.connetWhich = connetWhich;
	}

	/**
	 * The item's connetWhich field is a single string, separate from the outer list that has the
	 * same name.
	 */
	public static class ConnetWhichItem {
		private String connetWhichName;
		private String connetWhich;

		public String getConnetWhichName() {
			return connetWhichName;
		}

		public String getConnetWhich() {
			return connetWhich;
		}

		public void setConnetWhichName(String connetWhichName) {
			this.connetWhichName = connetWhichName;
		}

		public void setConnetWhich(String connetWhich) {
			this.connetWhich = connetWhich;
		}
	}
}
