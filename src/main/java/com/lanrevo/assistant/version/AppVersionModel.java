/*
 * Holds an app version record: an outer model carrying one nested AppVersion whose app type,
 * creation time, mandatory flag, version code and version name are all kept as strings behind
 * plain getters and setters. Each field stays null until its setter is called.
 */
package com.lanrevo.assistant.version;

import com.lanrevo.assistant.model.Model;

public class AppVersionModel extends Model {

	private AppVersion appVersion;

	public AppVersion getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
	}

	public static class AppVersion {
		private String appType;
		private String createTime;
		/**
		 * Both isMust and versionCode are strings, so any caller must parse or compare them as
		 * text itself.
		 */
		private String isMust;
		private String versionCode;
		private String versionName;

		public String getAppType() {
			return appType;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getIsMust() {
			return isMust;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setAppType(String appType) {
			this.appType = appType;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setIsMust(String isMust) {
			this.isMust = isMust;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
	}
}
