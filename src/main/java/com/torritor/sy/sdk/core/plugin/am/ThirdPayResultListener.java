package com.torritor.sy.sdk.core.plugin.am;

import com.torritor.sy.sdk.core.fun.pay.PayResult;

/**
 * Outcome of a market payment.
 */
public interface ThirdPayResultListener {
    void result(PayResult result, String message);
}
