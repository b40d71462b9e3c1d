/*
 * Stand-in for the ad SDK's analytics choice: none, or one of the analytics the config names.
 */
package com.app.pokktsdk.enums;

public enum AnalyticsType {
    NONE,
    FLURRY,
    GOOGLE_ANALYTICS,
    MIXPANEL
}
