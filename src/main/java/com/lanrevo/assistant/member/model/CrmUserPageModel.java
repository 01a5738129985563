/*
 * Response model for a paged CRM-user query, adding a page object to the base `Model` that carries
 * the result code and message. Gson fills it from the server JSON by matching field names, so each
 * field name must equal its JSON key. The nested `CrmUserPage` holds the server's paging flags and
 * the entries, and each `CrmUserList` is one customer/car entry. The accessors only store and
 * return values, with no validation.
 */
package com.lanrevo.assistant.member.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

public class CrmUserPageModel extends Model {

	/**
	 * Stays null when the JSON has no page object, such as in an error reply; callers read it
	 * after checking for code 0.
	 */
	private CrmUserPage crmUserPage;

	public CrmUserPage getCrmUserPage() {
		return crmUserPage;
	}

	public void setCrmUserPage(CrmUserPage crmUserPage) {
		this.crmUserPage = crmUserPage;
	}


	/**
	 * Paging metadata is stored exactly as the server sends it; `firstPage` and `lastPage` are not
	 * derived from `pageNumber` or `pageSize` here.
	 */
	public static class CrmUserPage{
		private boolean lastPage;
		private int pageSize;
		private int pageNumber;
		private boolean firstPage;
		/**
		 * Gson leaves this null if the key is missing, and `MemberActivity` passes it to its
		 * adapter unchanged.
		 */
		private List<CrmUserList> list;
		public boolean isLastPage() {
			return lastPage;
		}
		public void setLastPage(boolean lastPage) {
			this.lastPage = lastPage;
		}
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		public int getPageNumber() {
			return pageNumber;
		}
		public void setPageNumber(int pageNumber) {
			this.pageNumber = pageNumber;
		}
		public boolean isFirstPage() {
			return firstPage;
		}
		public void setFirstPage(boolean firstPage) {
			this.firstPage = firstPage;
		}
		public List<CrmUserList> getList() {
			return list;
		}
		public void setList(List<CrmUserList> list) {
			this.list = list;
		}
		/**
		 * A single entry despite the plural-sounding name. All fields, ids included, are held as
		 * strings, so numeric JSON values are kept as text.
		 */
		public static class CrmUserList{
			private String createTime;
			private String washId;
			private String carNo;
			private String bandId;
			private String bandNam;
			private String carImgId;
			private String serieId;
			private String userId;
			private String path;
			private String serieNam;
			private String userPhone;
			public String getCreateTime() {
				return createTime;
			}
			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}
			public String getWashId() {
				return washId;
			}
			public void setWashId(String washId) {
				this.washId = washId;
			}
			public String getCarNo() {
				return carNo;
			}
			public void setCarNo(String carNo) {
				this.carNo = carNo;
			}
			public String getBandId() {
				return bandId;
			}
			public void setBandId(String bandId) {
				this.bandId = bandId;
			}
			public String getBandNam() {
				return bandNam;
			}
			public void setBandNam(String bandNam) {
				this.bandNam = bandNam;
			}
			public String getCarImgId() {
				return carImgId;
			}
			public void setCarImgId(String carImgId) {
				this.carImgId = carImgId;
			}
			public String getSerieId() {
				return serieId;
			}
			public void setSerieId(String serieId) {
				this.serieId = serieId;
			}
			public String getUserId() {
				return userId;
			}
			public void setUserId(String userId) {
				this.userId = userId;
			}
			public String getPath() {
				return path;
			}
			public void setPath(String path) {
				this.path = path;
			}
			public String getSerieNam() {
				return serieNam;
			}
			public void setSerieNam(String serieNam) {
				this.serieNam = serieNam;
			}
			public String getUserPhone() {
				return userPhone;
			}
			public void setUserPhone(String userPhone) {
				this.userPhone = userPhone;
			}
			
		
		}
	}
	
	
	
	
}
