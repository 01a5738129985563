/*
 * Declares the network operations the app can call, each taking a Context, the data for one
 * request and a UIHanderInterface that receives the server's answer. Typed methods accept request
 * objects for login, registration, adding cars, profile settings, new-user entry, wash-settlement
 * record lists and a customer list page, while getList and post take a raw URL or ready-made
 * parameters. Every method returns void, so results arrive only through the handler.
 */
package com.lanrevo.assistant.net.callback;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.management.request.NoClearRequest;
import com.lanrevo.assistant.member.request.GetCrmUserListPageRequest;
import com.lanrevo.assistant.net.request.AddCarsRequest;
import com.lanrevo.assistant.net.request.RegisterRequest;
import com.lanrevo.assistant.net.resquest.LoginTokenRequest;
import com.lanrevo.assistant.person.request.SettingRequest;
import com.lanrevo.assistant.registerlogin.request.SaveNewUserRequest;

/**
 * The four record methods noClear, haveClear, noClearFromShop and haveClearFromShop all take the
 * same NoClearRequest type, so nothing in the signature selects the endpoint; in FunCarApiService
 * it comes from the URL the request object carries.
 */
public interface FunCarInterface {

    /**
     * GET请求
     */
    void getList(Context context, String url, UIHanderInterface uiHanderInterface);

    /**
     * 密码登录
     */
    void getLoginByPsd(Context context, LoginTokenRequest loginTokenRequest, UIHanderInterface uiHanderInterface);

    /**
     * 注册
     */
    void getRegister(Context context, RegisterRequest registerRequest, UIHanderInterface uiHanderInterface);

    /**
     * 添加车辆
     */
    void addCars(Context context, AddCarsRequest addCarsRequest, UIHanderInterface uiHanderInterface);

    /**
     * 完善资料
     */
    void settingInfo(Context context, SettingRequest settingRequest, UIHanderInterface uiHanderInterface);

    /**
     * POST请求
     */
    void post(Context context, RequestParams requestParams, String AbsoluteUrl, UIHanderInterface uiHanderInterface);

    /**
     * 新用户录入
     */
    void savenewuser(Context context, SaveNewUserRequest saveNewUserRequest, UIHanderInterface uiHanderInterface);

    /**
     * 车会管理用，未提车洗车的记录
     */
    void noClear(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface);

    /**
     * 车会管理用，已提车洗车的记录
     */
    void haveClear(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface);

    /**
     * 门店管理用，未提车洗车的记录
     */
    void noClearFromShop(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface);

    /**
     * 门店管理用，已提车洗车的记录
     */
    void haveClearFromShop(Context context, NoClearRequest noClearRequest, UIHanderInterface uiHanderInterface);

    /**
     * 车会洗车店招揽客户服务计划接口
     */
    void getCrmUserListPage(Context context, GetCrmUserListPageRequest getCrmUserListPageRequest, UIHanderInterface uiHanderInterface);
}
