/*
 * Drives the local notification library under Robolectric. It covers posts made now or after an
 * alarm, the text list kept between posts, the payload read back by the opened game, drawer
 * clearing, swipe deletion, foreground tracking, push messages and messages to Unity. Every post
 * uses ID_NOTIFICATION, so repeated posts replace one drawer entry.
 */
package com.obvorix.localnotification.plugin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    private Application context;
    /**
     * Shadows of the system services, read to see what was posted and which alarms are pending.
     */
    private ShadowNotificationManager drawer;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // The receiver keeps the first AlarmManager it gets; each test has a new application.
        Field cachedAlarmManager = NotificationAlarmReceiver.class.getDeclaredField("alarmManager");
        // The field is looked up by name; setAccessible lets the test write it whatever its
        // declared access.
        cachedAlarmManager.setAccessible(true);
        // A null target works because the field is static. Clearing it makes the receiver fetch
        // this test's AlarmManager, the one whose shadow is inspected.
        cachedAlarmManager.set(null, null);
        context = RuntimeEnvironment.getApplication();
        drawer = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fixed title and ticker; only the text, the JSON payload handed to the opened game and the
     * delay in seconds vary, and 0 posts at once.
     */
    private void post(String text, String payload, long delaySeconds) throws Exception {
        LocalNotificationManager.createNotification(context, "ic_launcher", "", "Race ready", text, "Ticker",
                "", "", "", "", payload, delaySeconds);
    }

    private Notification posted() {
        return drawer.getNotification(LocalNotificationManager.ID_NOTIFICATION);
    }

    @Test
    public void oneTextPostsBigTextWithAppNameSummary() throws Exception {
        post("Your bike is fuelled", "{}", 0);

        // With one stored text the style is big text, with the app's label as summary; the icon
        // name is resolved as a drawable of the app's package.
        Notification note = posted();
        assertEquals("Race ready", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bike is fuelled", note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Bike Race", note.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals("Ticker", note.tickerText.toString());
        assertEquals(context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()), note.getSmallIcon().getResId());
    }

    @Test
    public void severalTextsPostOneInboxWithCountAndAppNameHeader() throws Exception {
        post("first", "{}", 0);
        // The 30-second delay does not keep "second" out of the list: the lines below expect it
        // between the two immediate texts, in call order.
        post("second", "{}", 30);
        post("third", "{}", 0);

        // All three share one id, so one entry remains, now in inbox style: titled with the app
        // label and counting every stored text.
        assertEquals(1, drawer.size());
        Notification note = posted();
        assertEquals("Bike Race", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 new messages", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("3 new messages", note.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        CharSequence[] lines = note.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("first,second,third", String.join(",", lines));
    }

    @Test
    public void laterNotificationWaitsForItsAlarmAndIsThenDropped() throws Exception {
        post("Daily bonus", "{}", 60);

        // A delay above zero posts nothing now; the entry waits in the receiver's stored JSON
        // array, and an alarm is set.
        assertEquals(0, drawer.size());
        JSONObject entry = NotificationAlarmReceiver.getNotificationJSON(context).getJSONObject(0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is the stored stamp plus 60 s × 1000 = 60000 ms, and the entry's id
        // equals that same time.
        assertEquals(entry.getLong("stamp") + 60000, alarm.triggerAtTime);
        assertEquals(entry.getLong("id"), alarm.triggerAtTime);

        // Sending the alarm's PendingIntent delivers it as if the alarm went off; the idle lets
        // the receiver post before the checks.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Daily bonus", posted().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(0, NotificationAlarmReceiver.getNotificationJSON(context).length());
    }

    @Test
    public void openedGameReadsThePayloadOnce() throws Exception {
        post("Come back", "{\"gift\":5}", 0);
        // The content intent's saved Intent is what a tap would start, so building the activity
        // with it opens the game as from the notification.
        Intent launch = shadowOf(posted().contentIntent).getSavedIntent();

        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        assertEquals("{\"gift\":5}", LocalNotificationManager.getNotificationData(game));
        // The second read gives null, so the payload is handed over once only.
        assertNull(LocalNotificationManager.getNotificationData(game));
    }

    @Test
    public void payloadIsIgnoredWhenLaunchedFromHistory() throws Exception {
        post("Come back", "{\"gift\":5}", 0);
        Intent launch = shadowOf(posted().contentIntent).getSavedIntent();
        // Android sets this flag when the task is reopened from recents with its old launch
        // intent; the test expects no payload then.
        launch.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        assertNull(LocalNotificationManager.getNotificationData(game));
    }

    @Test
    public void clearFromDrawerKeepsAlarmsAndClearAllCancelsThem() throws Exception {
        post("now", "{}", 0);
        post("later", "{}", 120);

        // Clearing the drawer drops the posted entry and the stored text list, but leaves the
        // pending alarm of the 120-second post.
        LocalNotificationManager.clearAllNotificationsFromDrawer(context);
        assertEquals(0, drawer.size());
        assertNull(NotificationDeleteReceiver.getAllNotifications(context));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Clearing everything also cancels that alarm and empties the stored array of delayed
        // entries.
        LocalNotificationManager.clearAllNotifications(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, NotificationAlarmReceiver.getNotificationJSON(context).length());
    }

    @Test
    public void swipingAwayDropsTheStoredTexts() throws Exception {
        post("first", "{}", 0);
        post("second", "{}", 0);

        // The delete intent is what a swipe sends; after it, "third" shows alone as big text
        // instead of joining an inbox of three.
        posted().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        post("third", "{}", 0);

        assertEquals("third", posted().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void foregroundFollowsStartAndPause() {
        LocalNotificationManager.setAppStarted();
        assertTrue(LocalNotificationManager.IsApplicationInForeground());
        assertTrue(Util.IsAppRunning(context));

        LocalNotificationManager.setAppPaused();
        assertFalse(LocalNotificationManager.IsApplicationInForeground());
        assertFalse(Util.IsAppRunning(context));
    }

    @Test
    public void pushMessagePostsOnlyInBackgroundAndWithTitle() throws Exception {
        // In the foreground a push posts nothing, and in the background a push without
        // content_title posts nothing either.
        LocalNotificationManager.setAppStarted();
        Util.parsePushMessageAndPostNotification(context, new JSONObject("{\"content_title\":\"Sale\"}"));
        assertEquals(0, drawer.size());

        LocalNotificationManager.setAppPaused();
        Util.parsePushMessageAndPostNotification(context, new JSONObject("{\"content_text\":\"no title\"}"));
        assertEquals(0, drawer.size());

        // A full push posts with its title as ticker and its text as big text, and the whole push
        // JSON goes with the launch intent as Notification_Data.
        JSONObject push = new JSONObject("{\"content_title\":\"Sale\",\"content_text\":\"Half price bikes\"}");
        Util.parsePushMessageAndPostNotification(context, push);
        Notification note = posted();
        assertEquals("Sale", note.tickerText.toString());
        assertEquals("Half price bikes", note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent launch = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(push.toString(), launch.getStringExtra("Notification_Data"));
    }

    @Test
    public void messagesAndToastsReachUnity() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        Util.sendMessage("OnPush", "data");
        Util.sendMessage("OnPush", null);
        Util.sendMessage("Garage", "OnUnlock", "bike2");
        Util.showToast("Saved");

        // With two arguments the target is the GCMReceiver object; a null text gives empty
        // parentheses, and three arguments name the object, method and text.
        assertEquals("GCMReceiver.OnPush(data)\nGCMReceiver.OnPush()\nGarage.OnUnlock(bike2)\n", unity.received());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
