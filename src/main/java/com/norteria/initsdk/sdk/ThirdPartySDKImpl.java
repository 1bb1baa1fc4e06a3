/*
 * Holds process-wide channel settings and hands out the ISDKFunction for the chosen market.
 * getInstance looks that implementation up by reflection on every call. setIsUseThird and
 * setSDKStatus fill the static flag and channel, and setSDKStatus also rewrites the shared
 * COMMON_URL.URL_LOGIN from the channel's query suffix. isYYB reads both settings, so they should
 * be set before it is relied on. StatueType maps integer channel codes to those suffixes and falls
 * back to YW for unknown codes.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdPartySDKImpl {
    private static final String TAG="AppMarket-Log";
    private static final DefaultISDKFunction defaultSDK=new DefaultISDKFunction();
    /**
     * Stays null until setSDKStatus runs, so getStatus returns null before that call.
     */
    private static StatueType status;
    private static boolean isUseThird=false;//是否使用第三方sdk

    /**
     * Resolves com.norteria.appmarket.ThirdPartySDKImpl by name and calls its static getInstance
     * with a null receiver. Any reflection failure is rethrown as RuntimeException, so defaultSDK
     * is never returned from here and that class must be present in the build.
     */
    private static ISDKFunction getSDKInterface(){
        ISDKFunction instance=null;
        try {
            Class  clazz = Class.forName("com.norteria.appmarket.ThirdPartySDKImpl");
            Method method = clazz.getMethod("getInstance");
            instance= (ISDKFunction) method.invoke(null);
            Log.v(TAG, "getSDKInterface: 找到注册类："+instance.getClass().getSimpleName());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认YW ：" + e.getMessage());
            throw new RuntimeException("没有设置应用市场！必须选择一个！",e);
        }
        return instance;
    }

    /**
     * Does the reflective lookup again on every call; nothing is cached here.
     */
    public static ISDKFunction getInstance(){
        return getSDKInterface();
    }

    public static Boolean isUseThird() {
        return isUseThird;
    }

    /**
     * 是否使用第三方登陆
     */
    public static void setIsUseThird(boolean useThird) {
        Log.i(TAG, "setIsUseThird: 是否使用第三方登录："+useThird);
        ThirdPartySDKImpl.isUseThird = useThird;
    }

    /**
     * Order matters: status is assigned first and then read for the URL suffix. select never
     * returns null, so getUrlParam cannot fail here. For example, code 3 selects HuaWei and
     * appends ?huaweiframe=found, while an unmatched code such as 1 selects YW and appends an
     * empty suffix.
     */
    public static void setSDKStatus(int code) {
        status=StatueType.select(code);
        COMMON_URL.URL_LOGIN = COMMON_URL.getHostName() + COMMON_URL.CONNECTION.loginDefaultSuffix() + status.getUrlParam();
    }

    public static boolean isYYB(){
        // Short-circuits on the flag, so it is false whenever isUseThird is false. With the flag
        // true but status still null it is also false, since null never equals YYB.
        return isUseThird()&&getStatus()==StatueType.YYB;
    }

    public static StatueType getStatus() {
        return status;
    }

    /**
     * Every override does nothing; exit reports false and getAPPID gives null.
     */
    public static class  DefaultISDKFunction extends AbstractSDKFunction {
        @Override
        public void init(Activity act) {

        }

        @Override
        public void login(Activity act, ICallback callBack) {

        }

        @Override
        public void pay(Activity context, String payInfo, ICallback loginCallback) {

        }

        @Override
        public boolean exit(Activity act,ICallback exitCallBack) {
            return false;
        }

        @Override
        public String getAPPID() {
            return null;
        }

        @Override
        public void init(Application application) {

        }
    }

    /**
     * Codes are not contiguous: 1, 15 and 20 have no entry and fall back to YW. Suffixes repeat,
     * e.g. VIVO and VIVO4_5 share ?huaweiframe=vivo, and several entries such as YW, UC and QQGame
     * carry an empty suffix.
     */
    public static enum StatueType {
        YW(0,""),
        YYB(2,"?yybframe=found"),
        HuaWei(3,"?huaweiframe=found"),
        XiaoMi(4, "?huaweiframe=miui"),
        OPPO(5, "?huaweiframe=oppo"),
        VIVO(6, "?huaweiframe=vivo"),
        UC(7,""),

        MeiZui(8, "?huaweiframe=meizu"),
        KuPai(9, "?huaweiframe=coolpad"),
        JingLi(10, "?huaweiframe=jinli"),
        Lenovo(11, "?huaweiframe=lianxiang"),
        ThreeSixZero(12, "?huaweiframe=360"),
        BaiDu(13, "?huaweiframe=baidu"),
        WeCat_Applet(14,""),
        TouTiaoGame(16,""),
        VIVO_Game(17,""),
        OPPOGame(18,""),
        QQGame(19,""),

        NineGame(21,"?huaweiframe=jiuyou"),
        VIVO4_5(22,"?huaweiframe=vivo"),
        HUAWEI4_0(23,"?huaweiframe=huawei"),
        Samsung(24,"?huaweiframe=sanxing"),
        DouYu(25,"?huaweiframe=douyu"),

        FTNN(26,"?huaweiframe=4399"),
        SOGOU(27,"?huaweiframe=sogou"),
        TreeAnt(28,"?huaweiframe=treeAnt"),
        YunYou(29,"?huaweiframe=yunyou"),
        BugBug(30,"?huaweiframe=bugBug"),

        SmallSeven(31,"?huaweiframe=SmallSeven"),
        QTT(32,"?huaweiframe=qtt"),
        ;
        private final int code;
        private final String urlParam;

        StatueType(int code, String urlParam) {
            this.code = code;
            this.urlParam = urlParam;
        }

        /**
         * Linear scan over values(); the codes are distinct, so at most one entry matches. An
         * unmatched code is logged and YW is returned, so the result is never null.
         */
        public static StatueType select(int code) {
            for (StatueType type:values()){
                if(type.code==code){
                    Log.i(TAG, "select: 指定渠道 " +  type);
                    return type;
                }
            }
            Log.i(TAG, "select: 未找到指定渠道 " + code);
            return YW;//默认
        }

        public String getUrlParam() {
            return urlParam;
        }
    }

}
