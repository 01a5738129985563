/*
 * Login answer that Gson fills from the server's JSON: Model's code and message plus the user
 * item, which AppConfig keeps and requests read for token, userId and store id.
 */
package com.lanrevo.assistant.login.model;

import com.lanrevo.assistant.model.Model;

/**
 * 登录返回的用户信息
 */
public class User extends Model {
	private UserItem user;

	public UserItem getUser() {
		return user;
	}

	/**
	 * The counts washNoClean and washShareNoClean are integer strings. connetWhich is the bound
	 * store, "-1" when none.
	 */
	public static class UserItem {
		private String userId;
		private String token;
		private String userType;
		private String connetWhich;
		private String washNoClean;
		private String washShareNoClean;

		public String getUserId() {
			return userId;
		}

		public String getToken() {
			return token;
		}

		public String getUserType() {
			return userType;
		}

		public String getConnetWhich() {
			return connetWhich;
		}

		/**
		 * The only setter, so the bound store can change after login; MemberAdapter's userParams
		 * reads it as washId.
		 */
		public void setConnetWhich(String connetWhich) {
			this.connetWhich = connetWhich;
		}

		public String getWashNoClean() {
			return washNoClean;
		}

		public String getWashShareNoClean() {
			return washShareNoClean;
		}
	}
}
