package com.torritor.auto.service.channel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a channel report (CPS) plug-in. The SY SDK reads it from the plug-in it loads.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cps {

    /**
     * 1: reports go out only when the SY channel is set; 0: always.
     */
    int checkReportChannel() default 0;

    /**
     * Channel type sent with the SDK's log reports.
     */
    int sdkLogChannelType() default 0;
}
