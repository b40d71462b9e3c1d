package example;

import android.app.Activity;

import com.obvorix.common.utilities.PopupManager;
import com.obvorix.installtracker.InstallTrackerReceiver;
import com.obvorix.localnotification.plugin.library.LocalNotificationManager;
import com.obvorix.localnotification.plugin.library.Util;
import com.tellalin.unity.TellalinNativeExtension;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the plug-ins as the game does: Unity's activity is created, then the game's scripts call
 * the plug-ins. What Unity receives is printed by the Unity stand-in; what the calls return is
 * printed here. Run it with: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    /**
     * Nothing is asserted, so this test fails only if a call throws.
     */
    @Test
    public void playTheGame() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        LocalNotificationManager.setAppStarted();
        System.out.println("referrer: " + InstallTrackerReceiver.getReferrer(game));
        System.out.println("notification payload: " + LocalNotificationManager.getNotificationData(game));

        TellalinNativeExtension.NotifyAndroid("setSecurityKey", "example-key");
        TellalinNativeExtension.NotifyAndroid("setApplicationId", "example-app");
        TellalinNativeExtension.NotifyAndroid("initTellalin", "");
        TellalinNativeExtension.NotifyAndroid("cacheVideoCampaign", "");
        System.out.println("ad SDK " + TellalinNativeExtension.getTellalinSDKVersionOnAndroid() + ", video available: "
                + TellalinNativeExtension.isVideoAvailableOnAndroid() + ", worth " + TellalinNativeExtension.getVideoVcOnAndroid());
        TellalinNativeExtension.NotifyAndroid("getVideo", "garage");
        TellalinNativeExtension.NotifyAndroid("getCoins", "100");

        Util.sendMessage("OnPluginsReady", "true");
        PopupManager.ShowNonCancelllableUpgradeDialog(game, "Update", "https://example.com/update", "A new version is out", "Upgrade");

        LocalNotificationManager.setAppPaused();
        LocalNotificationManager.createNotification(game, "ic_launcher", "", "Race ready", "Your bike is fuelled", "Race ready",
                "", "", "", "", "{\"gift\":5}", 3600);
        System.out.println("in foreground: " + Util.IsAppRunning(game) + ", daily reminder set for an hour from now");
    }
}
