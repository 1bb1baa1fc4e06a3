package com.torritor.auto.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs calls made on a proxy against the object behind it.
 */
public final class Auto {

    private Auto() {
    }

    /**
     * Invokes method on target with args. Default methods of the proxied interface run on target
     * like any other; an exception thrown by the call is rethrown as it is, not wrapped.
     */
    public static Object methodInvoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
