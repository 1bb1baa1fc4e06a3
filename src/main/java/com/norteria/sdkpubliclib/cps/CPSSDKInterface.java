package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.content.Context;

/**
 * A CPS (attribution) SDK: the application start, the device id and the game's events.
 */
public interface CPSSDKInterface {
    void applicationInitParams(CPSBean cpsBean);

    void init(Context context);

    /**
     * The SDK asks for the device id: the listener is given a DeviceIdCallBack to answer.
     */
    void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> deviceIdCpsCallbackListener);

    void requestPermissionResult();

    void onCreate();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy();

    void startApp(Activity activity);

    void exitAPP();

    void onSelectServerPage(String s_uID);

    void onCreateRolePage(String s_uID);

    void beginGame(String s_uID, RoleParameter roleParameter);

    void roleCreateEvent(String s_uID, RoleParameter roleParameter);

    void roleUpgradeEvent(int roleBefore, String s_uID, RoleParameter roleParameter);

    void activateEvent();

    interface CPSCallbackListener<T> {
        void oaid(T t);
    }

    interface DeviceIdCallBack {
        void oaid(String deviceId, boolean isResultOk, String oaid, String gaid);
    }
}
