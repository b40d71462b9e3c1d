/*
 * Wraps the ad SDK's static PokktManager calls for the Unity bridge, logging each entry point
 * before delegating. Calls that show or load SDK content are posted to the Unity activity's UI
 * thread through runOnUiHelper, so they return before the SDK call runs, while startSession,
 * endSession, sendAppInfo, setDebug and the getters run on the caller's thread. Each method takes
 * its activity from TellalinNativeExtension.getActivity() and, where settings are needed, the
 * config passed in, which NotifyAndroid always fills with the shared TellalinState.config.
 * initTellalin installs the video and offerwall handlers that turn SDK events into Unity messages.
 */
package com.tellalin.unity;

import android.widget.Toast;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;

public class TellalinManagerHandler {

    /**
     * Defers function to the UI thread of the current Unity activity; this requires getActivity()
     * to return an activity, and anything function throws surfaces on the UI thread rather than in
     * the caller.
     */
    private static void runOnUiHelper(final IUIHelperFunction function) {
        TellalinNativeExtension.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                function.execute();
            }
        });
    }

    public static void initTellalin(PokktConfig config) {
        Logger.d("initTellalin method Called");
        try {
            // Handlers are installed before the config is validated, so they stay registered even
            // when initialization is skipped below.
            PokktManager.setVideoCampaignDelegate(new VideoEventsHandler());
            PokktManager.setOfferwallCampaignDelegate(new OfferwallEventsHandler());
            // A null security key or application id makes length() throw; that exception is caught
            // below and logged like any other setup failure, and the SDK is not initialized.
            if (config == null || config.getSecurityKey()
                    .length() == 0 || config.getApplicationId()
                    .length() == 0) {
                Logger.d("cannot initialize tellalin, invalid configuration!");
                return;
            }
            PokktManager.initTellalin(TellalinNativeExtension.getActivity(), config);
        } catch (Exception e) {
            Logger.printStackTrace("Exception occured in initTellalin ", e);
        }
    }

    public static void setDebug(boolean on) {
        Logger.d("setDebug method Called");
        PokktManager.setDebug(on);
    }

    public static void showLog(String log) {
        Logger.d("showLog method Called");
        Logger.e(log);
    }

    public static void showToast(final String msg) {
        Logger.d("showToast method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                Toast.makeText(TellalinNativeExtension.getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void startSession(PokktConfig config) {
        Logger.d("startSession method Called");
        PokktManager.startSession(TellalinNativeExtension.getActivity(), config);
    }

    public static void endSession() {
        Logger.d("endSession method Called");
        PokktManager.endSession();
    }

    public static void getCoins(final PokktConfig config) {
        Logger.d("getCoins method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                PokktManager.getCoins(TellalinNativeExtension.getActivity(), config);
            }
        });
    }

    public static void getPendingCoins(final PokktConfig config) {
        Logger.d("getPendingCoins method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                PokktManager.getPendingCoins(TellalinNativeExtension.getActivity(), config);
            }
        });
    }

    public static void checkOfferWallCampaign(final PokktConfig config) {
        Logger.d("checkOfferWallCampaign method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                PokktManager.checkCampaignAvailable(
                        TellalinNativeExtension.getActivity(),
                        config);
            }
        });
    }

    public static void getVideo(final PokktConfig config) {
        Logger.d("getVideo method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                // Availability is checked when the posted task runs on the UI thread, not when
                // getVideo is called; with no video available nothing is sent to Unity.
                if (PokktManager.isVideoAvailable()) {
                    PokktManager.playVideoCampaign(TellalinNativeExtension.getActivity(), config);
                } else {
                    if (Logger.getShouldLog())
                        Toast.makeText(TellalinNativeExtension.getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void cacheVideoCampaign(final PokktConfig config) {
        Logger.d("cacheVideoCampaign method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                PokktManager.cacheVideoCampaign(TellalinNativeExtension.getActivity(), config);
            }
        });
    }

    public static void sendAppInfo(PokktConfig config) {
        Logger.d("sendAppInfo method Called");
        PokktManager.sendAppInfo(TellalinNativeExtension.getActivity(), config);
    }

    public static void exportLog() {
        Logger.d("exportLog method Called");
        runOnUiHelper(new IUIHelperFunction() {
            @Override
            public void execute() {
                PokktManager.exportLog(TellalinNativeExtension.getActivity());
            }
        });
    }

    /**
     * Runs on the caller's thread and returns the SDK's answer directly, unlike the deferred check
     * inside getVideo.
     */
    public static boolean isVideoAvailable() {
        Logger.d("isVideoAvailable method Called");
        return PokktManager.isVideoAvailable();
    }

    public static float getVideoVc() {
        Logger.d("getVideoVC method Called");
        return PokktManager.getVideoVc(TellalinNativeExtension.getActivity());
    }

    public static String getSDKVersion() {
        Logger.d("getSDKVersion method Called");
        return PokktUtils.getSdkVersion();
    }

    /**
     * Callback type for runOnUiHelper; each implementation holds one action to run on the UI
     * thread.
     */
    interface IUIHelperFunction {
        void execute();
    }

}
