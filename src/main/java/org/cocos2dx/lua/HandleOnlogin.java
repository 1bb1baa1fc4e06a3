/*
 * Starts the SDK's switch-account flow on the UI thread and returns an empty string at once,
 * without waiting for that flow. The cmd, msg and callback arguments are not used.
 */
package org.cocos2dx.lua;

import com.norteria.jsdk.UnionJSDK;

class HandleOnlogin implements IHandler
{
        @Override
        public String handle(AppInterface app, String cmd, String msg,
                String callback) throws Exception {
            app._activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //切换账号
                    UnionJSDK.getInstance().switchingAccount(AppInterface.getActivity());
                }
            });
            return "";
        }
}
