/*
 * Plain holder for the member search: login token, user and wash ids, search text, paging and the
 * target address, all read back through getters. It keeps its own url field rather than extending
 * FunCarHttpRequest.
 */
package com.lanrevo.assistant.member.request;

/**
 * Parameters of the member search (getCrmUserListPage); FunCarApiService turns them into the form.
 */
public class GetCrmUserListPageRequest {

	private String token;
	private String userId;
	private String washId;
	/** 手机号码或车牌 */
	private String crmUserParam;
	private int pageNumber;
	private int pageSize;
	private String url;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWashId() {
		return washId;
	}

	public void setWashId(String washId) {
		this.washId = washId;
	}

	public String getCrmUserParam() {
		return crmUserParam;
	}

	/**
	 * The value is stored as given, with no trimming or check on whether it is a phone number or a
	 * plate.
	 */
	public void setCrmUserParam(String crmUserParam) {
		this.crmUserParam = crmUserParam;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The address is set apart from the parameters, so both must be filled before sending.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
