/*
 * Holds the server endpoint addresses as string constants, each formed by appending a path to one
 * base address. The base is read from the system property funcar.url, falling back to a built-in
 * default, and every other constant is computed from it when the class is initialized, so the
 * property must be set before HttpURL is first touched; later changes have no effect. Constants
 * ending in '=' or '?' are prefixes: callers append a value, for example GET_SERIE_LIST followed
 * by a band id. GETAPPVERSION already carries its full query string.
 */
package com.lanrevo.assistant.net.httputils;

/**
 * Because BASE_PASSPORT_URL comes from a method call, none of these fields is a compile-time
 * constant, so callers read them at run time instead of having the text inlined.
 */
public class HttpURL {
    /**
     * Each path below is joined without a separator, so a property value must end in '/'; a base
     * of '.../funcar' would yield '.../funcarsys/car/band' for GET_BAND_LIST.
     */
    public static final String BASE_PASSPORT_URL = System.getProperty("funcar.url", "https://api.carservice.example/funcar/");

    //安装来源
    public static final String WHERETOINSTALL = BASE_PASSPORT_URL + "sys/user/whereToInstall";

    //获取品牌列表
    public static final String GET_BAND_LIST = BASE_PASSPORT_URL + "sys/car/band";

    //获取车系列表
    public static final String GET_SERIE_LIST = BASE_PASSPORT_URL + "sys/car/serie?car.bandId=";

    //登录
    public static final String LOGIN = BASE_PASSPORT_URL + "sys/as/user/login";

    //发送验证码
    public static final String GET_SEND_CODE = BASE_PASSPORT_URL + "sys/sms/sendCode?userPhone=";

    //校验验证码
    public static final String GET_CHECK_CODE = BASE_PASSPORT_URL + "sys/user/checkCode?user.userPhone=";

    //注册
    public static final String REGISTER = BASE_PASSPORT_URL + "api/as/user/saveRegist";

    //更新车辆信息
    public static final String GET_UPDATECARINFO = BASE_PASSPORT_URL + "api/car/updateCarInfo";

    //获取用户信息
    public static final String GETUSERINFO = BASE_PASSPORT_URL + "api/as/user/getUserInfo?userId=";

    //完善资料
    public static final String UPDATEUSERINFO = BASE_PASSPORT_URL + "api/as/user/updateUserInfo";

    //新用户录入
    public static final String SAVENEWUSER = BASE_PASSPORT_URL + "api/as/addUser/saveNewUser";

    //检测手机号是否注册
    public static final String CHECKUSERPHONE = BASE_PASSPORT_URL + "sys/user/checkUserPhone";

    //新增用户信息
    public static final String SAVEUSERINFO = BASE_PASSPORT_URL + "api/as/user/saveUserInfo";

    //上传接口
    public static final String GET_PUSH_IMG = BASE_PASSPORT_URL + "api/image/upload?";

    //获取省份
    public static final String GETPROVS = BASE_PASSPORT_URL + "city/getProvs";

    //获取市
    public static final String GETCITYS = BASE_PASSPORT_URL + "city/getCitys?provId=";

    //获取区
    public static final String GETAREAS = BASE_PASSPORT_URL + "city/getAreas?cityId=";

    //车会管理用，未提车洗车的记录
    public static final String NOCLEAR = BASE_PASSPORT_URL + "api/as/washSettle/noClear";
    //车会管理用，已 提车洗车的记录
    public static final String HAVECLEAR = BASE_PASSPORT_URL + "api/as/washSettle/haveClear";
    //门店管理用，未提车洗车的记录
    public static final String NOCLEARFROMSHOP = BASE_PASSPORT_URL + "api/as/washSettle/noClearFromShop";
    //门店管理用，已提车洗车的记录
    public static final String HAVECLEARFROMSHOP = BASE_PASSPORT_URL + "api/as/washSettle/haveClearFromShop";

    //忘记密码
    public static final String FORGETPASSWORD = BASE_PASSPORT_URL + "api/as/user/forgetPassword";

    //查询车会（车店）积分
    public static final String WASHSCORE = BASE_PASSPORT_URL + "api/as/washSettle/washScore";

    //车店结算服务积分
    public static final String COMMITWASHSHARE = BASE_PASSPORT_URL + "api/as/washSettle/commitWashShare";

    //车店车会（车店）积分清除
    public static final String COMMITCLEAR = BASE_PASSPORT_URL + "api/as/washSettle/commitClear";

    //车会（车店）已结算分润金额
    public static final String ALREADYWASHSCORE = BASE_PASSPORT_URL + "api/as/washSettle/alreadyWashScore";

    //车会洗车店招揽客户服务计划接口
    public static final String GETCRMUSERLISTPAGE = BASE_PASSPORT_URL + "api/as/washCrm/getCrmUserListPage";

    //车会洗车店招揽客户-获取客户服务计划
    public static final String GETCRMUSERPLANLIST = BASE_PASSPORT_URL + "api/as/washCrm/getCrmUserPlanList";

    //车会客户服务计划激活屏蔽
    public static final String SAVEMINUSUSERPLANBAN = BASE_PASSPORT_URL + "api/as/washCrm/saveMinusUserPlanBan";

    //车会客户服务计划添加
    public static final String SAVEWASHCRMUSERPLAN = BASE_PASSPORT_URL + "api/as/washCrm/saveWashCrmUserPlan";

    //技师客户服务计划删除
    public static final String SAVEPUSHUSERPLANBAN = BASE_PASSPORT_URL + "api/as/washCrm/savePushUserPlanBan";

    //车会客户服务计划
    public static final String GETCRMPLANLIST = BASE_PASSPORT_URL + "api/as/washCrm/getCrmPlanList";

    //查询技师保证金和手机登录后对应的车会
    public static final String GETTECHUSERMONEY = BASE_PASSPORT_URL + "api/as/user/getTechUserMoney";

    //手机登录后选择链接车会或者车店
    public static final String CHOICECONNETWHICH = BASE_PASSPORT_URL + "api/as/user/choiceConnetWhich";

    //安装时车会连接用户
    public static final String SAVECONNETWHICH = BASE_PASSPORT_URL + "api/as/user/saveConnetWhich";

    //不连接车会和车店
    public static final String SAVENOTCONNETWHICH = BASE_PASSPORT_URL + "api/as/user/saveNotConnetWhich";

    //获取APP最新版本
    public static final String GETAPPVERSION = BASE_PASSPORT_URL + "app/version/getAppVersion?appType=android&verType=a";

}
