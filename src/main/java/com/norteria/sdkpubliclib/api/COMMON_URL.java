/*
 * Central table of server endpoints: at class load it obtains a Connection through Auto.instance
 * from a class name and a factory method name, reads its host values once, and appends fixed path
 * suffixes to build every URL. Static fields initialize in source order, so CONNECTION must come
 * before the host fields and each host field before the URLs built on it; moving a URL above its
 * host would concatenate onto null. Final URLs are fixed after class load, while bindStatus and
 * the few non-final URLs can be changed at runtime.
 */
package com.norteria.sdkpubliclib.api;

import com.norteria.core.Connection;

import site.leojay.tools.sdk.Auto;

public final class COMMON_URL {
    public static final String com = "com";
    public static final String http ="https";
    public static final Connection CONNECTION = Auto.instance(Connection.class, "com.norteria.core.conf.host.Host","getInstance");
    /**
     * Suffixes below have no leading slash, so each host value must end with its own separator; a
     * host ending in / plus h5sdk/suspend yields host/h5sdk/suspend.
     */
    public static final String hostName = CONNECTION.host();
    public static final String tokenHost = CONNECTION.tokenHost();
    public static final String urlHost = CONNECTION.urlHost();
    public static final String logupdate = CONNECTION.logUpdate();
    public static final String LOG_HOST = CONNECTION.logHost();
    public static final String isVipHost = CONNECTION.isVipHost();
    public static final String adHost = CONNECTION.adHost();
    public static final String newApk = CONNECTION.newApk();



    /**
     * LOGIN_WEB and CUSTOMER_SERVICE are final and built on hostName; URL_CUSTOMER further down
     * builds the same string as CUSTOMER_SERVICE but can be reassigned.
     */
    public static final String LOGIN_WEB = hostName +"h5sdk/apiBlueLogin";
    public static final String CUSTOMER_SERVICE = hostName+"h5sdk/suspend";

    /**
     * Payment, token and third-party login endpoints all share tokenHost, so changing that one
     * host value moves every one of them together.
     */
    public static final String SHOW_STATUS = tokenHost+"pay/pay-type";//支付接口

    public static final String PAY_PAY =  tokenHost+"pay/pay";//支付接口

    public static final String ACCESS_TOKEN_URL =  tokenHost+"oauth/token";///登录自动登录



    public static final String VOUCHER_LIST = hostName+"voucher/show/list";//礼券领取



    /***Y-SDK****/
    public static final String YSDK_ORDER_STATUS =tokenHost+ "pay/pay-res/pay_type/22/sdk_version/3.0.1";
    public static final String YSDK_ORDER_CHECK =tokenHost+ "pay/ysdkPayCheck";//告诉服务器用户信息
    /***end****/

    /***华为 华为密钥****/
    public static final String GENRATE_MSG =tokenHost+ "pay/generateMsg/24";//华为密钥验证URL
    /**
     * The trailing number in each thirdAuthorize, thirdSdkParams and generateMsg path is sent to
     * the server as it stands. The same number can appear under different prefixes, such as 24
     * under thirdSdkParams, generateMsg and thirdAuthorize, so each constant must keep its own
     * full path.
     */
    public static final String HUAWEI_CHECK =tokenHost+ "oauth/thirdAuthorize/23";//华为登录接口
    public static final String HUAWEI_PARAMS =tokenHost+ "oauth/thirdSdkParams/3";//华为上传角色接口
    /***end****/
    /***三星支付****/
    public static final String SAMSUNG_SIGN =tokenHost+ "oauth/thirdSdkParams/24";//三星支付 获取signStr
    /***end****/

    /***华为 华为支付****/
    public static final String HUAWEI_MSG_CHECK =tokenHost+ "pay/generateMsg/61";//华为密钥验证URL
    /**
     * Payment type and SDK version are fixed path segments inside the string, so a different
     * version needs a new constant rather than a parameter.
     */
    public static final String HUAWEI_MSG_SUPPLEMENT =tokenHost+ "pay/pay-res/pay_type/61/sdk_version/3.0.0";//华为补单URL
    /***end****/
    /************第三方登录地址*****************/
    public static final String UC_NineGame_CHECK =tokenHost+ "oauth/thirdAuthorize/21";//UC九游登录接口
    public static final String OPPO_CHECK =tokenHost+ "oauth/thirdAuthorize/5";//OPPO登录接口
    public static final String VIVO_CHECK =tokenHost+ "oauth/thirdAuthorize/22";//VIVO登录接口
    public static final String BAIDU_CHECK =tokenHost+ "oauth/thirdAuthorize/13";//百度登录接口
    public static final String AM_360_CHECK =tokenHost+ "oauth/thirdAuthorize/12";//360登录接口
    public static final String JinLi_CHECK =tokenHost+ "oauth/thirdAuthorize/10";//金立登录接口
    public static final String LENOVO_CHECK =tokenHost+ "oauth/thirdAuthorize/11";//联想登录接口
    public static final String MEIZU_CHECK =tokenHost+ "oauth/thirdAuthorize/8";//魅族登录接口
    public static final String COOLPAD_CHECK =tokenHost+ "oauth/thirdAuthorize/9";//酷派登录接口
    public static final String SAMSUNG_CHECK =tokenHost+ "oauth/thirdAuthorize/24";//三星登录接口
    public static final String DOUYU_CHECK =tokenHost+ "oauth/thirdAuthorize/25";//斗鱼登录接口
    public static final String FTNN_CHECK =tokenHost+ "oauth/thirdAuthorize/26";//非同凡想登录接口
    public static final String SOGOU_CHECK =tokenHost+ "oauth/thirdAuthorize/27";//搜狗登录接口
    public static final String TREE_ANT_CHECK =tokenHost+ "oauth/thirdAuthorize/28";//树蚂蚁登录接口
    public static final String YunYou_CHECK =tokenHost+ "oauth/thirdAuthorize/29";//云游登录接口
    public static final String BugBug_CHECK =tokenHost+ "oauth/thirdAuthorize/30";//bugbug登录接口

    /***U9 U9密钥****/
    public static final String UC_NineGame_MSG =tokenHost+ "pay/generateMsg/58";//U9密钥验证URL
    /***end****/

    /***魅族 魅族密钥****/
    public static final String MEIZU_MSG =tokenHost+ "pay/generateMsg/31";//魅族密钥验证URL
    /***end****/

    /***OPPO SDK****/
    public static final String OPPO_MSG =tokenHost+ "pay/generateMsg/28";//OPPO密钥验证URL
    /***end****/

    /***联想 联想密钥****/
    public static final String LENOVO_MSG =tokenHost+ "pay/generateMsg/34";//联想密钥验证URL
    /***end****/

    /***三星 三星密钥****/
    public static final String SAMSUNG_MSG =tokenHost+ "pay/generateMsg/68";//三星密钥验证URL
    /***end****/

    /***vivo SDK****/
    public static final String VIVO_MSG =tokenHost+ "pay/generateMsg/60";//VIVO密钥验证URL
    /***end****/
    /***360 SDK****/
    public static final String AM_360_MSG =tokenHost+ "pay/generateMsg/35";//360密钥验证URL
    /***end****/
    /***金立 SDK****/
    public static final String JIN_LI_MSG =tokenHost+ "pay/generateMsg/33";//金立密钥验证URL
    /***end****/
    public static final String SDKPACKETS_RULE=tokenHost+ "sdkPackets/rule";
    public static final String THRESHOLDREPORT=tokenHost+ "sdkPackets/thresholdReport";

    /***移动端第三方SDK登录一键注册接口****/
    public static final String THIRD_SDK_MAP = tokenHost+ "oauth/thirdSdkMapUser";
    /***end****/
    /**
     * YSDK登录成功之后
     */
    public static final String THIRD_SDK_STATUS = tokenHost+ "oauth/ysdk-status";


    /*-----角色更新(游戏内)------*/
        public static final String ROLE_UPDATE = tokenHost+ "user/roleUpdate";
    /*----------*/
    public static final String THIRD_SDK_LOGIN_SUCCESS = tokenHost+ "sdk/login/success";
    public static final String THIRD_SDK_LOGIN_FAIL = tokenHost+ "sdk/login/fail";
    /***MIUI SDK****/
    public static final String MIUI_CHECK =tokenHost+ "oauth/thirdAuthorize/4";//MIUI登录接口
    public static final String QUERY_ORDER_RESULTS =tokenHost+ "pay/order/show";//订单查询
    /***end****/
    /***url host*****************/
    public static final String URL_INTERFACE = urlHost +"oauth/game-client-url";
    public static final String EXIT_NOTICE = urlHost +"user/exitNotice";
    public static final String ANTI_ADDICTION = urlHost +"antiIndulged/beats";
    public static final String USER_STATUS = urlHost +"user/status";

    /***ad host*****************/
    public static final String AD_URL = adHost +"sdk/log";
    public static final String AD_KS_PAY_RULE = adHost +"ks/pay_callback";
    public static final String AD_VERIFY = adHost +"sdk/verify";
    public static final String NEW_AD_VERIFY = adHost +"sdk/tencentVerify";
    public static final String AD_PAYNUM = adHost +"sdk/newPayNum";
    /**
     * Built on tokenHost, not adHost, though it sits among the ad URLs.
     */
    public static final String UPDATE_INIT = tokenHost +"data/attribute";//高级设置
    /***isVip host*****************/
    public static final String CHECK_VIP = isVipHost +"admin/check_vip";//VIP检查

    // 绑定手机号后Act的status
    public static final String CHECK_BOUND_PHONE = "https://oauth.sdk-vendor.example/user/checkBindTel";
    /**
     * Mutable and read by getUserCenter on every call, so assigning it takes effect on the next
     * user-center URL without rebuilding anything.
     */
    public static String bindStatus = "0";
    public static String URL_PAY = hostName+CONNECTION.payDefaultSuffix();
    /**
     * Non-final, but evaluated once at class load; the suffix comes from the Connection's
     * loginDefaultSuffix.
     */
    public static String URL_LOGIN = hostName+CONNECTION.loginDefaultSuffix();
    /**
     * Copies URL_LOGIN's value at class load: reassigning URL_LOGIN later leaves this, URL_GIFT
     * and URL_NEWGAME pointing at the old login base.
     */
    public static String URL_USER_CNTER = URL_LOGIN+"personal";
    public static String URL_GIFT = URL_LOGIN+"arrived";
    public static String URL_NEWGAME = URL_LOGIN+"newgames";
    public static String URL_CUSTOMER = hostName+"h5sdk/suspend";


    /*********LOG上报*****************/
    public static final String EXCEPTION_LOG = LOG_HOST +"Appdata/exception";//崩溃之类
    /**
     * Each log endpoint appends an Appdata path to LOG_HOST, which is read separately from the
     * other hosts.
     */
    public static final String LOGIN_PAGE_COMPLETE_LOG = LOG_HOST +"Appdata/loginPageComplete";//页面加载完成
    public static final String SERVER_PAGE_LOG = LOG_HOST +"Appdata/serverPage";//服务器选择
    public static final String ROLE_CREATE_LOG = LOG_HOST +"Appdata/roleCreate";//角色创建
    public static final String ROLE_CREATE_SUCCESS_LOG = LOG_HOST +"Appdata/roleCreateSuccess";//角色创建成功

    public static final String ENTER_GAME_LOG = LOG_HOST +"Appdata/enterGame";//进入游戏

    /**
     * Appends the current bind status as a query string; with bindStatus "0" the result is
     * URL_USER_CNTER followed by ?bind_status=0.
     */
    public static String getUserCenter() {
            return URL_USER_CNTER + "?bind_status="+bindStatus;
    }

    public static String getHostName() {
        return hostName;
    }

    /**
     * Whether url is on one of the two h5 hosts (hostName, tokenHost), to whose calls the crash
     * handler's interceptor adds appkey, user_id and access_token.
     */
    public static boolean isH5Host(String url) {
        // Plain prefix test: the host string itself or any path under it matches, while any URL
        // not starting with exactly that text does not; a null url throws NullPointerException.
        return url.startsWith(hostName) || url.startsWith(tokenHost);
    }
}
