package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;

/**
 * The bridge the Lua side calls (luaj.callStaticMethod("org/cocos2dx/lua/AppInterface", "call",
 * {cmd, msg, callback})): it hands the call to the handler registered for the command and returns
 * its string. Results that come later (the SDK's
 * callbacks) go to the game's global Lua functions on the GL thread.
 */
public class AppInterface
{
    private static final String TAG = "AppInterface";
    private static AppInterface sInstance;

    public final AppActivity _activity;
    private final HashMap<String, IHandler> handlers = new HashMap<String, IHandler>();

    private AppInterface(AppActivity activity) {
        _activity = activity;
        handlers.put("addiction", new HandleAddiction());
        handlers.put("agentSwitchAccount", new HandleAgentSwitchAccount());
        handlers.put("notchScreenInfo", new HandleNotchScreenInfo());
        handlers.put("onlogin", new HandleOnlogin());
        handlers.put("report", new HandleReport());
    }

    /** Called by AppActivity when the game starts. */
    public static void init(AppActivity activity) {
        sInstance = new AppInterface(activity);
    }

    public static AppActivity getActivity() {
        return sInstance._activity;
    }

    /** The Lua entry: runs the command's handler; an unknown command or a failure gives "". */
    public static String call(String cmd, String msg, int callback) {
        IHandler handler = sInstance.handlers.get(cmd);
        if (handler == null) {
            Log.w(TAG, "unknown command " + cmd);
            return "";
        }
        try {
            return handler.handle(sInstance, cmd, msg, String.valueOf(callback));
        } catch (Exception e) {
            Log.e(TAG, cmd, e);
            return "";
        }
    }

    /** Calls a global Lua function of the game (e.g. the SDK's events) with the value, on the GL thread. */
    public static void callLuaGlobal(final String function, final String value) {
        getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
            }
        });
    }
}
