/*
 * Drives the Unity bridge through NotifyAndroid, which takes an operation name and a string
 * parameter. The test checks the shared TellalinState config, the activity given to AdManager,
 * logs, toasts and the messages sent to tellalinDispatcher. The config and AdManager outlive each
 * test, so setUp resets debug and skip, and init supplies what initTellalin needs.
 */
package com.tellalin.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.pokktsdk.model.VideoResponse;
import com.app.pokktsdk.util.Logger;
import com.tellalin.sdk.AdManager;
import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TellalinNativeExtensionTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Debug and skip sit in shared state that earlier tests turn on.
        TellalinNativeExtension.NotifyAndroid("setDebug", "false");
        TellalinNativeExtension.NotifyAndroid("setSkipEnabled", "false");
    }

    private void init() {
        TellalinNativeExtension.NotifyAndroid("setSecurityKey", "key");
        TellalinNativeExtension.NotifyAndroid("setApplicationId", "app");
        // initTellalin goes ahead only after a non-empty key and application id are set.
        TellalinNativeExtension.NotifyAndroid("initTellalin", "");
    }

    private static boolean logged(String message) {
        // Scans every captured log line for an exact message match.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settersConfigureTheSharedConfigAndUnknownOperationsAreLogged() {
        TellalinNativeExtension.NotifyAndroid("setSecurityKey", "secret");
        // "TRUE" still enables skipping.
        TellalinNativeExtension.NotifyAndroid("setSkipEnabled", "TRUE");
        TellalinNativeExtension.NotifyAndroid("setSelectedAnalyticsType", "MIXPANEL");
        TellalinNativeExtension.NotifyAndroid("setDefaultSkipTime", "5");
        TellalinNativeExtension.NotifyAndroid("setIntegrationType", "1");
        // Names match case-sensitively: this is logged as unknown and the key stays "secret".
        TellalinNativeExtension.NotifyAndroid("SetSecurityKey", "other");

        assertEquals("secret", TellalinState.config.getSecurityKey());
        assertTrue(TellalinState.config.isSkipEnabled());
        assertTrue(logged("Unknown operation requested : SetSecurityKey, with param: other"));
        // No setter sends anything to Unity.
        assertEquals("", unity.received());
    }

    @Test
    public void initAssignsTheGameActivityAndTheSessionCallsRun() {
        init();
        TellalinNativeExtension.NotifyAndroid("startSession", "");
        TellalinNativeExtension.NotifyAndroid("sendAppInfo", "");
        TellalinNativeExtension.NotifyAndroid("exportLog", "");
        TellalinNativeExtension.NotifyAndroid("endSession", "");
        TellalinNativeExtension.NotifyAndroid("setDebug", "true");
        TellalinNativeExtension.NotifyAndroid("showToast", "Welcome");
        TellalinNativeExtension.NotifyAndroid("showLog", "from the game");

        // init hands the current game activity to AdManager.
        assertSame(game, AdManager.getInstance().getAssignedActivity());
        assertTrue(Logger.getShouldLog());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("from the game"));
        assertEquals("stand-in-1.0", TellalinNativeExtension.getTellalinSDKVersionOnAndroid());
    }

    @Test
    public void initIsRefusedWithoutSecurityKeyOrApplicationId() {
        TellalinNativeExtension.NotifyAndroid("setSecurityKey", "");
        TellalinNativeExtension.NotifyAndroid("setApplicationId", "app");
        TellalinNativeExtension.NotifyAndroid("initTellalin", "");
        // AdManager may still hold an activity from an earlier test, but each test builds a new
        // one, so not-same shows this init assigned nothing.
        assertNotSame(game, AdManager.getInstance().getAssignedActivity());

        TellalinNativeExtension.NotifyAndroid("setSecurityKey", "key");
        TellalinNativeExtension.NotifyAndroid("setApplicationId", "");
        TellalinNativeExtension.NotifyAndroid("initTellalin", "");
        assertNotSame(game, AdManager.getInstance().getAssignedActivity());
        assertTrue(logged("cannot initialize tellalin, invalid configuration!"));
    }

    @Test
    public void cachedIncentivisedVideoPlaysAndGratifies() {
        init();
        TellalinNativeExtension.NotifyAndroid("cacheVideoCampaign", "");
        assertTrue(TellalinNativeExtension.isVideoAvailableOnAndroid());
        // One cached campaign: available, with getVideoVcOnAndroid giving 10.
        assertEquals(10f, TellalinNativeExtension.getVideoVcOnAndroid(), 0f);

        TellalinNativeExtension.NotifyAndroid("getVideo", "garage");

        // This includes what caching sent. An incentivised view then runs displayed, completed,
        // gratified with the campaign's 10, and closed.
        assertEquals("tellalinDispatcher.DownloadCompleted(10.0)\n"
                + "tellalinDispatcher.VideoDisplayed(true)\n"
                + "tellalinDispatcher.VideoCompleted(Video completed!)\n"
                + "tellalinDispatcher.VideoGratified(10)\n"
                + "tellalinDispatcher.VideoClosed(Video closed!)\n", unity.received());
        // Playing uses the campaign up: nothing is available and the value is 0 until the next
        // cache.
        assertFalse(TellalinNativeExtension.isVideoAvailableOnAndroid());
        assertEquals(0f, TellalinNativeExtension.getVideoVcOnAndroid(), 0f);
    }

    @Test
    public void nonIncentivisedOrSkippedVideoIsNotGratified() {
        init();
        TellalinNativeExtension.NotifyAndroid("cacheVideoCampaign", "");
        TellalinNativeExtension.NotifyAndroid("getVideoNonIncent", "garage");
        TellalinNativeExtension.NotifyAndroid("setSkipEnabled", "true");
        // Caching again is needed since the first play used the campaign up.
        TellalinNativeExtension.NotifyAndroid("cacheVideoCampaign", "");
        TellalinNativeExtension.NotifyAndroid("getVideo", "garage");

        // The non-incent play has no VideoGratified; with skipping on, VideoSkipped replaces
        // VideoCompleted and no gratification follows.
        assertEquals("tellalinDispatcher.DownloadCompleted(10.0)\n"
                + "tellalinDispatcher.VideoDisplayed(true)\n"
                + "tellalinDispatcher.VideoCompleted(Video completed!)\n"
                + "tellalinDispatcher.VideoClosed(Video closed!)\n"
                + "tellalinDispatcher.DownloadCompleted(10.0)\n"
                + "tellalinDispatcher.VideoDisplayed(true)\n"
                + "tellalinDispatcher.VideoSkipped(You skipped the video!)\n"
                + "tellalinDispatcher.VideoClosed(Video closed!)\n", unity.received());
    }

    @Test
    public void videoWithNothingCachedOnlyToastsUnderDebug() {
        init();
        TellalinNativeExtension.NotifyAndroid("cacheVideoCampaign", "");
        TellalinNativeExtension.NotifyAndroid("getVideo", "garage");
        // Snapshot taken after the one cached video has played.
        String played = unity.received();
        TellalinNativeExtension.NotifyAndroid("setDebug", "true");

        TellalinNativeExtension.NotifyAndroid("getVideo", "garage");

        // The second getVideo adds nothing for Unity; with debug on, a toast is shown instead.
        assertEquals(played, unity.received());
        assertEquals("No Videos Available Right Now!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCoinStatusOneGratifies() {
        VideoEventsHandler handler = new VideoEventsHandler();

        handler.onVideoGratified(new VideoResponse("0", 10, "t1"));
        handler.onVideoGratified(new VideoResponse(null, 10, "t2"));
        // Only status "1" sends, with that response's 7 coins; "0" and null send nothing.
        handler.onVideoGratified(new VideoResponse("1", 7, "t3"));

        assertEquals("tellalinDispatcher.VideoGratified(7)\n", unity.received());
    }

    @Test
    public void offerwallCallsReportCoinsAndAvailability() {
        init();
        TellalinNativeExtension.NotifyAndroid("setDebug", "true");

        TellalinNativeExtension.NotifyAndroid("checkOfferWallCampaign", "");
        TellalinNativeExtension.NotifyAndroid("getPendingCoins", "");
        TellalinNativeExtension.NotifyAndroid("getCoins", "100");

        String[] received = unity.received().split("\n");
        assertEquals("tellalinDispatcher.CampaignAvailability(true)", received[0]);
        // Availability comes first, then pending coins, then coins with a 36-character transaction
        // id in UUID text form, then the closing.
        assertEquals("tellalinDispatcher.CoinResponse(10)", received[1]);
        assertTrue(received[2].matches("tellalinDispatcher\\.CoinResponseWithTransId\\(10,[-0-9a-f]{36}\\)"));
        assertEquals("tellalinDispatcher.OfferwallClosed()", received[3]);
        assertEquals(4, received.length);
        assertEquals("Offer wall is closed!!", ShadowToast.getTextOfLatestToast());
        // Four toasts are shown with debug on, the last for the closing.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void failedOfferwallRequestSendsZero() {
        // A failed request reports zero coins, without any init.
        new OfferwallEventsHandler().requestFailed("timeout");

        assertEquals("tellalinDispatcher.CoinResponseFailed(0)\n", unity.received());
    }
}
