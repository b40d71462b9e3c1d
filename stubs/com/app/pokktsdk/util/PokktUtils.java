/*
 * Stand-in for the ad SDK's utilities: only the SDK version the Unity bridge reports.
 */
package com.app.pokktsdk.util;

public class PokktUtils {

    private static final String SDK_VERSION = "stand-in-1.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
