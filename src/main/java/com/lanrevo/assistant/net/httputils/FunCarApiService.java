/*
 * Builds form parameters from each typed request object and sends them through the shared HttpUtil
 * client, posting every request except getList, which issues a GET on a ready URL. Each call wraps
 * the caller's UIHanderInterface in a fresh APIService, which HttpUtil invokes once the
 * asynchronous response arrives, so these methods return before any result exists. Required fields
 * such as token, userId and washId are always put; optional strings are added only when non-empty
 * and page numbers only when at least 1. The endpoint is the URL carried by the request object,
 * not chosen here.
 */
package com.lanrevo.assistant.net.httputils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.management.request.NoClearRequest;
import com.lanrevo.assistant.member.request.GetCrmUserListPageRequest;
import com.lanrevo.assistant.net.callback.FunCarInterface;
import com.lanrevo.assistant.net.callback.HttpServiceInterface;
import com.lanrevo.assistant.net.callback.UIHanderInterface;
import com.lanrevo.assistant.net.request.AddCarsRequest;
import com.lanrevo.assistant.net.request.RegisterRequest;
import com.lanrevo.assistant.net.resquest.LoginTokenRequest;
import com.lanrevo.assistant.person.request.SettingRequest;
import com.lanrevo.assistant.registerlogin.request.SaveNewUserRequest;
import com.lanrevo.assistant.tool.LogUtils;

public class FunCarApiService implements FunCarInterface {
    /**
     * Log tag used by getLoginByPsd and settingInfo; the other methods log under their own tags.
     */
    private final String TAG = "FunCarApiService";
    /**
     * Set by the constructor but not read by the request methods, which pass their own context
     * argument to HttpUtil.
     */
    protected Context context;
    /**
     * Lazily created singleton; once set, later Context arguments to init or getInstance are
     * ignored, so the first caller's Context is the one kept.
     */
    private static FunCarApiService sInstance;

    /**
     * Public, so instances can also be made outside the singleton; each stores only the given
     * Context.
     */
    public FunCarApiService(Context context) {
        this.context = context;
    }

    /**
     * Does nothing if the singleton already exists, so calling it again with another Context has
     * no effect.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new FunCarApiService(context);
        }
    }

    /**
     * Creates the singleton on first use through init; whatever Context is passed then, even null,
     * is the one stored.
     */
    public static FunCarApiService getInstance(Context context) {
        if (sInstance == null) {
            init(context);
        }
        return sInstance;
    }

    /**
     * GET请求
     */
    @Override
    public void getList(Context context, String url, UIHanderInterface uiHanderInterface) {
        // Logs the URL at info level with its query part included.
        Log.i("url", "" + url);
        // Catches only exceptions thrown while starting the request; the response is delivered
        // later through APIService, outside this try.
        try {
            // The URL is used unchanged, so any query value, such as an id appended to an HttpURL
            // prefix ending in '=', must already be part of it.
            HttpUtil.getInstance().get(url, new APIService(uiHanderInterface));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 密码登录
     */
    @Override
    public void getLoginByPsd(Context context, LoginTokenRequest loginTokenRequest, UIHanderInterface uiHanderInterface) {

        // Any exception while reading the request or starting the post is printed and swallowed,
        // and the handler is then never called.
        try {
            RequestParams params = new RequestParams();
            // Values are form-encoded as UTF-8 bytes, which covers the Chinese text these forms
            // can hold.
            params.setContentEncoding("UTF-8");
            params.put("user.userPhone", loginTokenRequest.getUserPhone());
            params.put("user.password", loginTokenRequest.getPassword());
            // 不记录请求参数，其中含有密码
            LogUtils.i(TAG, "" + loginTokenRequest.getUrl());
            // The endpoint comes from the request object, so the caller must set its URL before
            // calling.
            HttpUtil.getInstance().post(context, loginTokenRequest.getUrl(), params, new APIService(uiHanderInterface));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    @Override
    public void getRegister(Context context, RegisterRequest registerRequest, UIHanderInterface uiHanderInterface) {
        // Unlike getLoginByPsd there is no try block here, so an exception while building
        // parameters reaches the caller.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("user.userPhone", registerRequest.getUserPhone());
        params.put("user.password", registerRequest.getPassword());
        params.put("car.bandId", registerRequest.getBandId());
        params.put("car.serieId", registerRequest.getSerieId());
        params.put("car.carPro", registerRequest.getCarPro());
        params.put("car.carNo", registerRequest.getCarNo());
        // user_code and userDistance are put on every call, without the emptiness check used for
        // the image fields.
        params.put("user_code", registerRequest.getUser_code());
        params.put("userDistance", registerRequest.getUserDistance());
        // The image id is sent only together with a non-empty image path; an imgId whose path is
        // empty is dropped.
        if (!TextUtils.isEmpty(registerRequest.getImgPath())) {
            params.put("car.imgId", registerRequest.getImgId());
            params.put("car.imgPath", registerRequest.getImgPath());
        }
        HttpUtil.getInstance().post(context, registerRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 添加车辆
     */
    @Override
    public void addCars(Context context, AddCarsRequest addCarsRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Token, userId and all car fields are put unconditionally; like getRegister, this method
        // has no try block.
        params.put("token", addCarsRequest.getToken());
        params.put("userId", addCarsRequest.getUserId());
        params.put("car.bandId", addCarsRequest.getBandId());
        params.put("car.serieId", addCarsRequest.getSerieId());
        params.put("car.carPro", addCarsRequest.getCarPro());
        params.put("car.carNo", addCarsRequest.getCarNo());

        LogUtils.e("params", "params: " + params.toString());
        HttpUtil.getInstance().post(context, addCarsRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 完善资料
     */
    @Override
    public void settingInfo(Context context, SettingRequest settingRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // userId and token are always sent; every profile field below is added only when
        // non-empty, so a blank field is left out of the form rather than sent empty.
        params.put("userId", settingRequest.getUserId());
        params.put("token", settingRequest.getToken());

        if (!TextUtils.isEmpty(settingRequest.getUserName())) {
            params.put("userName", settingRequest.getUserName());
        }
        if (!TextUtils.isEmpty(settingRequest.getIdCard())) {
            params.put("idCard", settingRequest.getIdCard());
        }
        if (!TextUtils.isEmpty(settingRequest.getCardImgId())) {
            params.put("cardImgId", settingRequest.getCardImgId());
        }
        if (!TextUtils.isEmpty(settingRequest.getAccountBank())) {
            params.put("accountBank", settingRequest.getAccountBank());
        }
        if (!TextUtils.isEmpty(settingRequest.getBankCard())) {
            params.put("bankCard", settingRequest.getBankCard());
        }
        if (!TextUtils.isEmpty(settingRequest.getBankUserName())) {
            params.put("bankUserName", settingRequest.getBankUserName());
        }
        if (!TextUtils.isEmpty(settingRequest.getBankCardImgId())) {
            params.put("bankCardImgId", settingRequest.getBankCardImgId());
        }
        if (!TextUtils.isEmpty(settingRequest.getHeadImgId())) {
            params.put("headImgId", settingRequest.getHeadImgId());
        }

        // 不记录请求参数，其中含有令牌、身份证号和银行卡号
        LogUtils.i(TAG, "" + settingRequest.getUrl());
        HttpUtil.getInstance().post(context, settingRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * Sends caller-built parameters unchanged; this method takes params before url, while
     * HttpUtil.post takes url before params.
     */
    @Override
    public void post(Context context, RequestParams params, String url, UIHanderInterface uiHanderInterface) {
        HttpUtil.getInstance().post(context, url, params, new APIService(uiHanderInterface));
    }

    @Override
    public void savenewuser(Context context, SaveNewUserRequest saveNewUserRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Only the token is unconditional at this point; each technicianAddUser field after it is
        // skipped when empty.
        params.put("token", saveNewUserRequest.getToken());
        if (!TextUtils.isEmpty(saveNewUserRequest.getUserPhone())) {
            params.put("technicianAddUser.userPhone", saveNewUserRequest.getUserPhone());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getTechnicianId())) {
            params.put("technicianAddUser.technicianId", saveNewUserRequest.getTechnicianId());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getTechPhoneUuid())) {
            params.put("technicianAddUser.techPhoneUuid", saveNewUserRequest.getTechPhoneUuid());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getBandId())) {
            params.put("technicianAddUser.bandId", saveNewUserRequest.getBandId());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getSerieId())) {
            params.put("technicianAddUser.serieId", saveNewUserRequest.getSerieId());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getCarPro())) {
            params.put("technicianAddUser.carPro", saveNewUserRequest.getCarPro());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getCarNo())) {
            params.put("technicianAddUser.carNo", saveNewUserRequest.getCarNo());
        }
        if (!TextUtils.isEmpty(saveNewUserRequest.getCarImgId())) {
            params.put("technicianAddUser.carImgId", saveNewUserRequest.getCarImgId());
        }
        // The two map coordinates are put on every call, even when every optional field above was
        // skipped.
        params.put("technicianAddUser.techMapY", saveNewUserRequest.getTechMapY());
        params.put("technicianAddUser.techMapX", saveNewUserRequest.getTechMapX());
        LogUtils.i("technicianAddUser", params.toString());
        HttpUtil.getInstance().post(context, saveNewUserRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 车会管理用，未提车洗车的记录
     */
    @Override
    public void noClear(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface) {
        // The four wash-settlement queries build the same parameter set from NoClearRequest; what
        // separates them is only the URL the request object carries.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", noClearRequest.getToken());
        params.put("userId", noClearRequest.getUserId());
        params.put("washId", noClearRequest.getWashId());
        // pageNumber is sent only when at least 1; for example 0 or -1 leaves the key out of the
        // request.
        if (noClearRequest.getPageNumber() >= 1) {
            params.put("pageNumber", noClearRequest.getPageNumber());
        }
        if (!TextUtils.isEmpty(noClearRequest.getUserPhone())) {
            params.put("userPhone", noClearRequest.getUserPhone());
        }
        if (!TextUtils.isEmpty(noClearRequest.getStartDate())) {
            params.put("startDate", noClearRequest.getStartDate());
        }
        if (!TextUtils.isEmpty(noClearRequest.getEndDate())) {
            params.put("endDate", noClearRequest.getEndDate());
        }
        // All four record queries log their parameters under the tag noClear.
        LogUtils.i("noClear", params.toString());
        HttpUtil.getInstance().post(context, noClearRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 车会管理用，已提车洗车的记录
     */
    @Override
    public void haveClear(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", noClearRequest.getToken());
        params.put("userId", noClearRequest.getUserId());
        params.put("washId", noClearRequest.getWashId());
        // Same optional fields as noClear; here pageNumber is checked last, which changes only the
        // order of the put calls.
        if (!TextUtils.isEmpty(noClearRequest.getUserPhone())) {
            params.put("userPhone", noClearRequest.getUserPhone());
        }
        if (!TextUtils.isEmpty(noClearRequest.getStartDate())) {
            params.put("startDate", noClearRequest.getStartDate());
        }
        if (!TextUtils.isEmpty(noClearRequest.getEndDate())) {
            params.put("endDate", noClearRequest.getEndDate());
        }
        if (noClearRequest.getPageNumber() >= 1) {
            params.put("pageNumber", noClearRequest.getPageNumber());
        }
        LogUtils.i("noClear", params.toString());
        HttpUtil.getInstance().post(context, noClearRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 门店管理用，未提车洗车的记录
     */
    @Override
    public void noClearFromShop(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", noClearRequest.getToken());
        params.put("userId", noClearRequest.getUserId());
        params.put("washId", noClearRequest.getWashId());
        if (!TextUtils.isEmpty(noClearRequest.getUserPhone())) {
            params.put("userPhone", noClearRequest.getUserPhone());
        }
        if (!TextUtils.isEmpty(noClearRequest.getStartDate())) {
            params.put("startDate", noClearRequest.getStartDate());
        }
        if (!TextUtils.isEmpty(noClearRequest.getEndDate())) {
            params.put("endDate", noClearRequest.getEndDate());
        }
        if (noClearRequest.getPageNumber() >= 1) {
            params.put("pageNumber", noClearRequest.getPageNumber());
        }
        LogUtils.i("noClear", params.toString());
        HttpUtil.getInstance().post(context, noClearRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 门店管理用，已提车洗车的记录
     */
    @Override
    public void haveClearFromShop(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", noClearRequest.getToken());
        params.put("userId", noClearRequest.getUserId());
        params.put("washId", noClearRequest.getWashId());
        if (!TextUtils.isEmpty(noClearRequest.getUserPhone())) {
            params.put("userPhone", noClearRequest.getUserPhone());
        }
        if (!TextUtils.isEmpty(noClearRequest.getStartDate())) {
            params.put("startDate", noClearRequest.getStartDate());
        }
        if (!TextUtils.isEmpty(noClearRequest.getEndDate())) {
            params.put("endDate", noClearRequest.getEndDate());
        }
        if (noClearRequest.getPageNumber() >= 1) {
            params.put("pageNumber", noClearRequest.getPageNumber());
        }
        LogUtils.i("noClear", params.toString());
        HttpUtil.getInstance().post(context, noClearRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 车会洗车店招揽客户服务计划接口
     */
    @Override
    public void getCrmUserListPage(Context context, GetCrmUserListPageRequest getCrmUserListPageRequest, UIHanderInterface uiHanderInterface) {
        // Follows the record-query pattern with pageSize added: crmUserParam is omitted when
        // empty, and pageNumber or pageSize when below 1, so a pageSize of 0 sends no pageSize
        // key.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("token", getCrmUserListPageRequest.getToken());
        params.put("userId", getCrmUserListPageRequest.getUserId());
        params.put("washId", getCrmUserListPageRequest.getWashId());
        if (!TextUtils.isEmpty(getCrmUserListPageRequest.getCrmUserParam())) {
            params.put("crmUserParam", getCrmUserListPageRequest.getCrmUserParam());
        }
        if (getCrmUserListPageRequest.getPageNumber() >= 1) {
            params.put("pageNumber", getCrmUserListPageRequest.getPageNumber());
        }
        if (getCrmUserListPageRequest.getPageSize() >= 1) {
            params.put("pageSize", getCrmUserListPageRequest.getPageSize());
        }
        LogUtils.i("getCrmUserListPage", params.toString());
        HttpUtil.getInstance().post(context, getCrmUserListPageRequest.getUrl(), params, new APIService(uiHanderInterface));
    }

    /**
     * 网络传输对象(接口回调对象)
     */
    private class APIService implements HttpServiceInterface {
        /**
         * Handler supplied by the caller; each request method creates a new APIService, so one
         * instance serves one request.
         */
        private UIHanderInterface uiHanderInterface;

        public APIService(UIHanderInterface uiHanderInterface) {
            this.uiHanderInterface = uiHanderInterface;
        }

        /**
         * Exceptions thrown by the UI handler while processing a success result are printed and
         * swallowed here, so they do not reach HttpUtil.
         */
        @Override
        public void onSuccess(Object object) {
            try {
                uiHanderInterface.onSuccess(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Not guarded like onSuccess: an exception from the UI handler propagates to HttpUtil's
         * onFailure, whose try block catches it. The String message is passed as the Object
         * argument of UIHanderInterface.onFaile.
         */
        @Override
        public void onFaile(String msg) {
            uiHanderInterface.onFaile(msg);
        }
    }
}
