/*
 * Marks that an account switch is under way and registers AppActivity.saCallBack as the SDK's
 * switch-account callback. The work hops from the UI thread onto the GL thread, so it runs after
 * handle has already returned its empty string.
 */
package org.cocos2dx.lua;

import com.norteria.jsdk.UnionJSDK;

class HandleAgentSwitchAccount implements IHandler
{
    @Override
    public String handle(AppInterface app, String cmd, String msg,
            String callback) throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInterface.getActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        //切换账号回调
                        AppActivity.is_switchaccount = "1";
                        // The flag is set before the callback is registered, so the callback sees
                        // is_switchaccount as "1" whenever it fires.
                        UnionJSDK.getInstance().setSwitchingAccountCallBack(AppActivity.saCallBack);
                    }
                });
                
            }
        });
        return "";
    }
}
