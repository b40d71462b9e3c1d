package com.tellalin.sdk;

import android.app.Activity;

/**
 * Holds the activity the SDK was initialised with, for the networks created later.
 */
public final class AdManager {

    private static final AdManager instance = new AdManager();

    private Activity assignedActivity;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public Activity getAssignedActivity() {
        return assignedActivity;
    }

    public void setAssignedActivity(Activity activity) {
        this.assignedActivity = activity;
    }
}
