package com.norteria.platform.ywsdk;

import com.norteria.core.Controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class UnionSDK {

    public static Controller getInstance() {
        return SDK.instance.getInstance();
    }

    /**
     * The single enum constant builds the proxy once, during enum class initialisation. Every
     * getInstance call therefore returns the same proxy.
     */
    private enum SDK {
        instance(new com.norteria.platform.ywsdk.SDK());
        private final Object instanceSDK;
        SDK(com.norteria.platform.ywsdk.SDK sdkInterface) {
            instanceSDK = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{Controller.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Proxies receive null args for no-argument methods. This branch calls the
                    // target with an empty argument list in that case. What the target throws is
                    // rethrown as it is.
                    try {
                        if (args == null || args.length == 0) {
                            return method.invoke(sdkInterface);
                        }
                        return method.invoke(sdkInterface, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
        }
        public Controller getInstance() {
            return (Controller) instanceSDK;
        }
    }

}
