package com.torritor.sy.sdk.core.plugin.am;

/**
 * A market sign-in: the market account id the SY server logs in (thirdUid), or why it failed.
 */
public class AmLoginInfo {
    private final String thirdUid;
    private String errorMsg;

    public AmLoginInfo(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AmLoginInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
