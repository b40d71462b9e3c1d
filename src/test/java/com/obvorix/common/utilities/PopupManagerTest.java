/*
 * Checks under Robolectric that the upgrade dialog shown over a Unity game activity cannot be
 * dismissed with Back. It also checks that its positive button closes it and starts a VIEW intent
 * for the given address.
 */
package com.obvorix.common.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Test
    public void upgradeDialogStaysUntilItsButtonOpensTheStore() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // The assertions below show that the title comes from the last argument and the message
        // from the fourth.
        PopupManager.ShowNonCancelllableUpgradeDialog(game, "Update", "https://example.com/update", "A new version is out", "Upgrade");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
        // On a non-cancelable dialog Back leaves it showing, which the next assertion relies on.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's dismissal and activity start can sit queued on the paused main looper; idle
        // runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/update", browser.getDataString());
    }
}
