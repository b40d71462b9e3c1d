/*
 * Builds and posts the app's single status-bar notification. A request with a delay over 30
 * seconds is instead handed to NotificationAlarmReceiver to be stored and posted later. Each
 * posted text is appended to a stored list through NotificationDeleteReceiver. With one text the
 * notification shows it in big-text style; with several it lists them as inbox lines under a group
 * title. Tapping opens the launch activity carrying the payload, which getNotificationData hands
 * out once, and dismissing clears the stored list. Static flags track whether the activity is in
 * the foreground and whether the current payload was consumed.
 */
package com.obvorix.localnotification.plugin.library;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationManager {

    private static final String TAG = "LocalNotificationManager";
    
    // Whether the app activity is currently in the foreground
    private static boolean appInForeground = false;
    
    // Default small icon name
    private static final String DEFAULT_SMALL_ICON_NAME = "ic_launcher";

    /**
     * Intent extra keys: one holds the payload, the other records whether getNotificationData has
     * already returned it.
     */
    private static String Has_Notification_Data_fetched_key = "Has_Notification_Data_fetched";
    private static String Notification_Data_Key = "Notification_Data";

    // Id used for every posted notification
    public static final int ID_NOTIFICATION = 1;
    /**
     * Request code for the tap PendingIntent. With FLAG_UPDATE_CURRENT, each new notification
     * replaces the extras of the same PendingIntent, so a tap carries the latest payload.
     */
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;

    /**
     * Set when getNotificationData returns a payload and cleared when a new notification is
     * posted, so one launch yields the payload at most once.
     */
    private static boolean hasConsumedNewNotification = false;

    public static void createNotification(Context context, String largeIconName, String smallIconName, String contentTitle, String contentText,
                                   String tickerTextString, String groupHeader, String groupDescription,
                                   String expandedHeader, String expandedSummary, String pushPayload, long delaySeconds) throws ClassNotFoundException {

    	// Delays up to 30 seconds post immediately and the delay itself is ignored. For example,
    	// 31 is stored and scheduled, while 30 or 1 posts now.
    	if(delaySeconds > 30) {
    		NotificationAlarmReceiver.setNotificationJSON(context, largeIconName, smallIconName, contentTitle, contentText, tickerTextString, groupHeader, groupDescription, expandedHeader, expandedSummary, pushPayload, delaySeconds);
    		NotificationAlarmReceiver.setNotificationAlarm(context);

    	} else {
    		Resources res = context.getResources();

            // The package's own launch intent carries the payload, marked unread for
            // getNotificationData.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.putExtra(Notification_Data_Key, pushPayload);
            intent.putExtra(Has_Notification_Data_fetched_key, false);

            PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE_UNITY_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    		// Icons are looked up by drawable name in this package, and the large one is decoded
    		// to a bitmap.
    		Bitmap bitmap = BitmapFactory.decodeResource(res, res.getIdentifier(largeIconName, "drawable", context.getPackageName()));

    		// Appending this text before reading the list means the list includes it. Its length
    		// counts every text posted since the last clear.
    		NotificationDeleteReceiver.setNotification(context, contentText);
    		String[] allNotifications = NotificationDeleteReceiver.getAllNotifications(context);


            NotificationCompat.Builder mBuilder = null;

            // Empty strings pick defaults: the launcher icon, the app_name string for headers, and
            // default_description for summaries.
            if(smallIconName.length() == 0) {
                smallIconName = DEFAULT_SMALL_ICON_NAME;
            }

            if(groupHeader.length() == 0) {
                groupHeader = res.getString(res.getIdentifier("app_name", "string", context.getPackageName()));
            }

            if(groupDescription.length()==0) {
                groupDescription = res.getString(res.getIdentifier("default_description", "string", context.getPackageName()));
                // default_description is formatted with the count and gets an s appended when the
                // count is above one. For example, 3 stored texts format it with 3 and append s.
                groupDescription = String.format(groupDescription, allNotifications.length);
                groupDescription = groupDescription + (allNotifications.length>1?"s":"");
            }

            if(expandedHeader.length() == 0) {
                expandedHeader = res.getString(res.getIdentifier("app_name", "string", context.getPackageName()));
            }

    		// With several stored texts, the title and text become the group header and
    		// description, and each stored text becomes one inbox line, oldest first.
    		if (allNotifications.length > 1) {

                if(expandedSummary.length()==0) {
                    expandedSummary = res.getString(res.getIdentifier("default_description", "string", context.getPackageName()));
                    expandedSummary = String.format(expandedSummary, allNotifications.length);
                    expandedSummary = expandedSummary + (allNotifications.length>1?"s":"");
                }

                mBuilder = new NotificationCompat.Builder(context)
                        .setContentTitle(groupHeader)
                        .setContentText(groupDescription)
                        .setSmallIcon(res.getIdentifier(smallIconName, "drawable", context.getPackageName()))
                        .setTicker(tickerTextString);

                
                mBuilder.setLargeIcon(bitmap);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                for(int i=0;i<allNotifications.length;i++) {
                    inboxStyle.addLine(allNotifications[i]);
                }

                inboxStyle.setBigContentTitle(expandedHeader).setSummaryText(expandedSummary);

                mBuilder.setStyle(inboxStyle);

    		} else {

                // A single text keeps the caller's title and text, shows that text expanded, and
                // uses app_name as the default summary.
                if(expandedSummary.length()==0) {
                    expandedSummary = res.getString(res.getIdentifier("app_name", "string", context.getPackageName()));
                }

    			mBuilder = new NotificationCompat.Builder(context)
                                        .setContentTitle(contentTitle)
    									.setContentText(contentText)
    									.setSmallIcon(res.getIdentifier(smallIconName, "drawable", context.getPackageName()))
    									.setTicker(tickerTextString).setLargeIcon(bitmap);

                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
    			bigStyle.bigText(allNotifications[0]);

                bigStyle.setBigContentTitle(contentTitle).setSummaryText(expandedSummary);
                
                mBuilder.setStyle(bigStyle);
    		}
    		
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
    	    	// The accent colour only takes effect from Lollipop.
    	    	mBuilder.setColor(Color.TRANSPARENT);
            }

            mBuilder.setWhen(System.currentTimeMillis());
            // Auto-cancel removes the entry when it is tapped; the defaults add vibration, sound
            // and lights.
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

            Notification note = mBuilder.build();

            // The delete intent fires when the user dismisses the notification, clearing the
            // stored text list so the next notification starts a fresh group.
            note.deleteIntent = getDeleteIntent(context);
            // Posting reuses ID_NOTIFICATION, so each notify replaces the previous entry rather
            // than adding one. Resetting the consumed flag afterwards lets the new payload be
            // read.
            note.contentIntent = contentIntent;

    		// Send the notification.
    		nm.notify(ID_NOTIFICATION, note);

            // Reset flag for next notification
            hasConsumedNewNotification = false;
    	}
    }

    /**
     * Broadcast to NotificationDeleteReceiver with a fixed request code, so each call yields the
     * same PendingIntent.
     */
    private static PendingIntent getDeleteIntent(Context context) {
    	Intent notificationDeleteIntent = new Intent(context, NotificationDeleteReceiver.class);
		return PendingIntent.getBroadcast(context.getApplicationContext(), 234324243, notificationDeleteIntent, 0);
    }

	/**
	 * Clears the stored texts and this app's posted notifications, but leaves scheduled alarms and
	 * their stored entries in place.
	 */
	public static void clearAllNotificationsFromDrawer(Context context) {

        // Remove all notifications from Shared Preference
        NotificationDeleteReceiver.deleteAllNotifications(context);

    	// Remove all notifications from the status bar
        NotificationManager nmc = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmc.cancelAll();	
	}

    /**
     * Unlike clearAllNotificationsFromDrawer, this also cancels scheduled alarms and deletes their
     * stored entries before clearing the drawer.
     */
    public static void clearAllNotifications(Context context) {

        // Remove all notification alarms
        NotificationAlarmReceiver.cancelAllAlarms(context);

        // Delete pending notifications
        clearAllNotificationsFromDrawer(context);
    }
	
    /**
     * Returns the payload only when the activity's intent came from a notification tap, was not
     * relaunched from recents, and has not been read yet; otherwise it returns null.
     */
    public static String getNotificationData(Activity activity) {
        String pushPayloadString = null;

        Intent intent = activity.getIntent();

        //ignore the local notifications if the activity is opened up from history
        boolean launchIntentFromHistory = (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);

        //Fetch the notification only once
        if(!hasConsumedNewNotification && !launchIntentFromHistory) {
            if(intent.getExtras() != null &&  intent.getExtras().containsKey(Notification_Data_Key)) {
                if(intent.getExtras().containsKey(Has_Notification_Data_fetched_key) && intent.getExtras().getBoolean(Has_Notification_Data_fetched_key) == false) {
                    // Set flag in order to consume the event only once
                    hasConsumedNewNotification = true;
                    // Payload is returned when it is yet to be consumed
                    pushPayloadString = intent.getExtras().getString(Notification_Data_Key);
                    // Marking the intent itself as read means a later call on the same intent
                    // returns null, even after a new notification resets the static flag.
                    intent.putExtra(Has_Notification_Data_fetched_key, true);
                }
            }
        }

        return pushPayloadString;
    }

    /**
     * Call this from your app activity whenever it starts.
     */
    public static void setAppStarted() {
        appInForeground = true;
    }

    /**
     * Call this from your app activity whenever it pauses (goes into the background).
     */
    public static void setAppPaused() {
        appInForeground = false;
    }
    
    /**
     * Read by Util.IsAppRunning so push messages are not posted while the activity is shown.
     */
    public static boolean IsApplicationInForeground() {
    	return appInForeground;
    }

}
