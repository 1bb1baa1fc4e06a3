/*
 * Reports notch geometry for the current window, running synchronously on the caller's thread. It
 * returns the getAlien string from AlienScreenTools only when the window has a notch and at least
 * one cutout size entry; otherwise it returns an empty string.
 */
package org.cocos2dx.lua;

import com.alien.screen.AlienScreenTools;

class HandleNotchScreenInfo implements IHandler
{
    @Override
    public String handle(AppInterface app, String cmd, String msg, String callback)
            throws Exception
    {
        if (AlienScreenTools.getInstance().hasAlienScreen(AppInterface.getActivity().getWindow()))
        {
            // 当前机型有刘海屏.
            if (AlienScreenTools.getInstance().getDisplayCutoutSize(AppInterface.getActivity().getWindow()).size() < 1)
            {
                // A notch with an empty cutout list is treated like no notch.
                return "";
            }
            else
            {
                return AlienScreenTools.getInstance().getAlien(AppInterface.getActivity().getWindow());
            }
        }
        else
        {
            // 当前手机“没有”刘海屏
            return "";
        }
    }
}
