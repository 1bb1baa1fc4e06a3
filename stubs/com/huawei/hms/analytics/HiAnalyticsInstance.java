/*
 * Stand-in for Huawei HMS analytics (HiAnalyticsInstance), not the real library: there is no
 * analytics server here, so the events are kept in memory (getEvents) while collection is enabled.
 */
package com.huawei.hms.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsInstance {
    private volatile boolean analyticsEnabled;
    private final List<Event> events = new ArrayList<>();

    public void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }

    public void setCollectAdsIdEnabled(boolean enabled) {
    }

    public void setPushTokenCollectionEnabled(boolean enabled) {
    }

    public void onEvent(String name, Bundle params) {
        if (!analyticsEnabled) {
            return;
        }
        if (HiAnalyticsTools.logEnabled) {
            Log.d("hms-analytics", name + " " + params);
        }
        synchronized (events) {
            events.add(new Event(name, new Bundle(params)));
        }
    }

    public void onNewIntent(Intent intent) {
    }

    /** Stand-in only: the events recorded so far. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
