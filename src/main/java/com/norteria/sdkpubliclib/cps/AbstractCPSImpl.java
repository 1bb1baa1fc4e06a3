/*
 * Gives each overridden CPSSDKInterface callback an empty body, so a subclass overrides only the
 * lifecycle, page and role events it reacts to. The only state is the CPSBean that
 * applicationInitParams stores and getCpsBean returns, so that call must come first.
 */
package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractCPSImpl implements CPSSDKInterface {
    private CPSBean cpsBean;

    @Override
    public void applicationInitParams(CPSBean cpsBean) {
        this.cpsBean = cpsBean;
    }

    @Override
    public void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> deviceIdCpsCallbackListener) {

    }

    @Override
    public void requestPermissionResult() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void startApp(Activity activity) {
    }

    @Override
    public void exitAPP() {
    }


    @Override
    public void onSelectServerPage(String s_uID) {
    }

    @Override
    public void onCreateRolePage(String s_uID) {
    }

    @Override
    public void beginGame(String s_uID, RoleParameter roleParameter) {

    }


    @Override
    public void roleCreateEvent(String s_uID, RoleParameter roleParameter) {
    }

    @Override
    public void roleUpgradeEvent(int roleBefore, String s_uID, RoleParameter roleParameter) {
    }

    @Override
    public void activateEvent() {
    }

    /**
     * Returns null until applicationInitParams runs; each later call to that method replaces the
     * stored bean rather than merging into it.
     */
    public CPSBean getCpsBean() {
        return cpsBean;
    }
}
