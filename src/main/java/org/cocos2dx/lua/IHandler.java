package org.cocos2dx.lua;

/**
 * One command the Lua side can call through {@link AppInterface}. handle returns the string Lua
 * gets back at once; callback is the id of the Lua function the call passed (may be empty).
 */
interface IHandler
{
    String handle(AppInterface app, String cmd, String msg, String callback) throws Exception;
}
