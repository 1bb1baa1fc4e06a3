package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

/**
 * Result of an SDK call: a result code and its data.
 */
public interface ICallback {
    void onFinished(int retCode, JSONObject data);
}
