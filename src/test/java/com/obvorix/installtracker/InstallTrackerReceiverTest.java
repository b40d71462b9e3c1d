/*
 * Checks that an install-referrer broadcast becomes a stored JSON object, read back with
 * getReferrer. It also checks that nothing is stored when the broadcast has no referrer extra.
 * Each test sends its broadcast through a newly built game activity.
 */
package com.obvorix.installtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackerReceiverTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private void broadcast(Intent install) {
        // sendBroadcast only queues delivery, and idling the main looper runs the receiver so its
        // result can be read at once.
        game.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerBroadcastIsStoredAsJson() throws Exception {
        assertNull(InstallTrackerReceiver.getReferrer(game));

        // Split on '&': "utm_source=ads" gives utm_source, and "token=a=b" keeps "a=b" because
        // only the first '=' splits. "campaign42" has no '=' and adds no key, and pid holds the
        // whole raw string, so there are 3 keys.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads&token=a=b&campaign42"));

        JSONObject referrer = new JSONObject(InstallTrackerReceiver.getReferrer(game));
        assertEquals("ads", referrer.getString("utm_source"));
        assertEquals("a=b", referrer.getString("token"));
        assertEquals("utm_source=ads&token=a=b&campaign42", referrer.getString("pid"));
        assertEquals(3, referrer.length());
    }

    @Test
    public void broadcastWithoutReferrerStoresNothing() {
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER"));

        assertNull(InstallTrackerReceiver.getReferrer(game));
    }
}
