/*
 * The callbacks a game forwards from its main activity's lifecycle methods, plus its role data.
 * initRoleInfo takes a map of any values, while updateRoleInfo takes strings and answers through
 * the ICallback. logReport sends an event code with string details.
 */
package com.norteria.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;

/**
 * The game activity's lifecycle and the game's role reports, handed to the SDK.
 */
public interface Lifecycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void initRoleInfo(HashMap<String, Object> info);

    void updateRoleInfo(HashMap<String, String> info, ICallback callback);

    void logReport(int event, HashMap<String, String> info);
}
