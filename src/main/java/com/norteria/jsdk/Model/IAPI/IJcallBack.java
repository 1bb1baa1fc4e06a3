package com.norteria.jsdk.Model.IAPI;

import org.json.JSONObject;

/**
 * The JSDK's result callback: the JSDK's own result code and the data that came with it.
 */
public interface IJcallBack {
    void onFinished(int code, JSONObject data);
}
