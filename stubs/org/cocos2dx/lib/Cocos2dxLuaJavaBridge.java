/*
 * Stand-in for the cocos2d-x Lua bridge (outside this program: the Lua VM is not available here).
 * A call that would enter Lua is recorded (and printed) as what Lua would receive: the global
 * function's name and the string value, with the thread it arrived on.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxLuaJavaBridge {
    /** What Lua received, in order: "function:value@thread". */
    public static final List<String> received = new ArrayList<>();

    private Cocos2dxLuaJavaBridge() {
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        String entry = luaFunctionName + ":" + value + "@" + Thread.currentThread().getName();
        received.add(entry);
        System.out.println("Lua <- " + entry);
        return 0;
    }
}
