/*
 * Mutable holder with no checks: every string starts null and pageNumber 0 until a setter runs,
 * and the same object can be reused by changing only page, phone or dates.
 */
package com.lanrevo.assistant.management.request;

/**
 * Parameters of the four settlement lists; url is not sent, it says which list is asked for.
 * Empty phone and dates are left out of the request.
 */
public class NoClearRequest {

    /**
     * token, userId and washId identify the user and store; MemberAdapter sends the same trio from
     * AppConfig's user.
     */
    private String token;
    private String userId;
    private String washId;
    /**
     * No range check here; it is 0 until set.
     */
    private int pageNumber;
    private String userPhone;
    /**
     * Dates go out as the caller's strings; the answer's startDate and endDate give the range the
     * server applied.
     */
    private String startDate;
    private String endDate;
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

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
