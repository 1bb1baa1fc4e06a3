/*
 * Account server endpoint URLs, each HOST plus a fixed path. HOST is fixed when the nested URL
 * class first loads, so the property has to be set before any of these constants is read.
 */
package com.norteria.sdkpubliclib.api;

/**
 * The YW account server's addresses. The host is the setting "sdk.host" + "yw/" when it is set.
 */
public final class Constants {
    public static final class URL {
        /**
         * The property is joined straight to "yw/", so it needs its own trailing slash; a value
         * ending in "/api/" gives paths under "/api/yw/".
         */
        private static final String HOST = System.getProperty("sdk.host") == null
                ? "https://oauth.game-sdk.example/" : System.getProperty("sdk.host") + "yw/";

        public static final String LOGIN = HOST + "user/login";
        public static final String SIGN_UP = HOST + "user/register";
        public static final String GET_QUICK_SIGN_UP_INFO = HOST + "user/quickRegInfo";
        public static final String SEND_CODE = HOST + "sms/send";
        public static final String VALIDATE_SMS_CODE = HOST + "sms/validate";
        public static final String RESET_PWD = HOST + "user/resetPassword";
        public static final String BIND_TEL = HOST + "user/bindTel";
        public static final String UNION_RESET_PWD = HOST + "user/changePassword";
        public static final String CHECK_BOUND_PHONE = HOST + "user/checkBindTel";
    }
}
