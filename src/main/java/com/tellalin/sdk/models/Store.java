/*
 * Each getInstance call builds a new Store, but all of them open the same private preferences
 * file, so a value written through one is read through any other. Each setter writes one string
 * under its key constant and commits with apply. That call updates memory at once and writes the
 * file in the background.
 */
package com.tellalin.sdk.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's store over the app's preferences. Every instance reads and writes the same file.
 */
public final class Store {

    /**
     * The file name and keys are public, so tests can read the raw preferences directly.
     */
    public static final String PREFS_NAME = "tellalin_store";
    public static final String RES_DOM = "res_dom";
    public static final String NOTIFICATION_EVENT_TRACKER_URL = "notification_event_tracker_url";
    public static final String GET_NOTIFICATION_URL = "get_notification_url";
    public static final String CONFIG = "config";

    private final SharedPreferences prefs;

    private Store(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Store getInstance(Context context) {
        return new Store(context);
    }

    public void saveResDom(String resDom) {
        prefs.edit().putString(RES_DOM, resDom).apply();
    }

    public void setNotificationEventTrackerUrl(String url) {
        prefs.edit().putString(NOTIFICATION_EVENT_TRACKER_URL, url).apply();
    }

    public void setGetNotificationUrl(String url) {
        prefs.edit().putString(GET_NOTIFICATION_URL, url).apply();
    }

    public void saveConfig(String config) {
        prefs.edit().putString(CONFIG, config).apply();
    }
}
