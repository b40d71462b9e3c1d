/*
 * Stand-in for the ad SDK's entry point. There is no ad server: one simulated campaign, worth
 * SIMULATED_CAMPAIGN_VALUE, stands for what a server would offer. Its outcomes go to the delegates
 * that the Unity bridge registers; nothing is shown or fetched.
 */
package com.app.pokktsdk;

import android.app.Activity;

import com.app.pokktsdk.delegates.OfferwallCampaignDelegate;
import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;
import com.app.pokktsdk.util.Logger;
import com.tellalin.sdk.AdManager;

import java.util.UUID;

public class PokktManager {

    public static final int SIMULATED_CAMPAIGN_VALUE = 10;

    private static final String NOT_INITIALISED = "SDK not initialised";

    private static VideoCampaignDelegate videoDelegate;
    private static OfferwallCampaignDelegate offerwallDelegate;
    private static boolean initialised = false;
    private static boolean videoCached = false;

    public static void setVideoCampaignDelegate(VideoCampaignDelegate delegate) {
        videoDelegate = delegate;
    }

    public static void setOfferwallCampaignDelegate(OfferwallCampaignDelegate delegate) {
        offerwallDelegate = delegate;
    }

    public static void initTellalin(Activity activity, PokktConfig config) {
        AdManager.getInstance().setAssignedActivity(activity);
        initialised = true;
    }

    public static void setDebug(boolean on) {
        Logger.setShouldLog(on);
    }

    public static void startSession(Activity activity, PokktConfig config) {
        Logger.d("session started");
    }

    public static void endSession() {
        Logger.d("session ended");
    }

    public static void sendAppInfo(Activity activity, PokktConfig config) {
        Logger.d("app info sent");
    }

    public static void exportLog(Activity activity) {
        Logger.d("log exported");
    }

    public static void cacheVideoCampaign(Activity activity, PokktConfig config) {
        if (!initialised) {
            videoDelegate.onDownloadFailed(NOT_INITIALISED);
            return;
        }
        videoCached = true;
        videoDelegate.onDownloadCompleted(SIMULATED_CAMPAIGN_VALUE);
    }

    public static boolean isVideoAvailable() {
        return videoCached;
    }

    public static float getVideoVc(Activity activity) {
        return videoCached ? SIMULATED_CAMPAIGN_VALUE : 0;
    }

    /**
     * Plays the cached video through to its end and uses it up.
     */
    public static void playVideoCampaign(Activity activity, PokktConfig config) {
        if (!videoCached) {
            return;
        }
        videoCached = false;
        videoDelegate.onVideoDisplayed();
        if (config.isSkipEnabled()) {
            videoDelegate.onVideoSkipped();
        } else {
            videoDelegate.onVideoCompleted();
            if (config.isIncentivised()) {
                videoDelegate.onVideoGratified(new VideoResponse("1", SIMULATED_CAMPAIGN_VALUE, UUID.randomUUID().toString()));
            }
        }
        videoDelegate.onVideoClosed(false);
    }

    public static void checkCampaignAvailable(Activity activity, PokktConfig config) {
        offerwallDelegate.onOfferwallCampaignCheck(activity, initialised);
    }

    public static void getCoins(Activity activity, PokktConfig config) {
        if (!initialised) {
            offerwallDelegate.requestFailed(NOT_INITIALISED);
            return;
        }
        offerwallDelegate.earnedCoins(SIMULATED_CAMPAIGN_VALUE, UUID.randomUUID().toString());
        offerwallDelegate.onOfferwallClosed(activity);
    }

    public static void getPendingCoins(Activity activity, PokktConfig config) {
        if (!initialised) {
            offerwallDelegate.requestFailed(NOT_INITIALISED);
            return;
        }
        offerwallDelegate.earnedCoins(SIMULATED_CAMPAIGN_VALUE);
    }
}
