/*
 * Adds one boolean flag to Model; as a primitive it reads false whenever it was never set.
 */
package com.lanrevo.assistant.person.request;

import com.lanrevo.assistant.model.Model;

public class CheckUserPhoneModel extends Model{
	
	private boolean checkUserPhone;

	public boolean isCheckUserPhone() {
		return checkUserPhone;
	}

	public void setCheckUserPhone(boolean checkUserPhone) {
		this.checkUserPhone = checkUserPhone;
	}
	
	
	

}
