/*
 * Shared helpers for the notification library: the preference file and key names used across it,
 * removal of a scheduled entry by id, messages to a Unity game object, toasts, foreground checks,
 * and turning a push JSON message into a notification. parsePushMessageAndPostNotification reads
 * the title, text, ticker, group and icon fields. It calls createNotification with a one-second
 * delay, which posts at once, but only when LocalNotificationManager reports the app is not in the
 * foreground.
 */
package com.obvorix.localnotification.plugin.library;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	
	/**
	 * Default Unity game object that the two-argument sendMessage targets.
	 */
	private static final String RECEIVER_NAME = "GCMReceiver";
    private static final String TAG = "Util";

	/**
	 * Optional keys in a push message; absent ones read as empty strings and so select
	 * createNotification's defaults.
	 */
	private static final String LARGE_ICON_KEY = "largeIcon";
	private static final String SMALL_ICON_KEY = "smallIcon";
	private static final String GROUP_HEADER_KEY = "gheader";
	private static final String GROUP_DESCRIPTION_KEY = "gdescription";
	private static final String EXPANDED_HEADER_KEY = "eheader";
	private static final String EXPANDED_SUMMARY_KEY = "esummary";


	/* LOCAL NOTIFICATION CONSTANTS */
	public static final String NJDASH_NOTIFICATIONS = "NJDASH_NOTIFICATIONS";
	/**
	 * One preference file holds both the posted text list and the scheduled entry array, under
	 * separate keys.
	 */
	public static final String NINJUMP_NOTIFICATION_PREFS = "NINJUMP_NOTIFICATION_PREFS";
	public static final String NJDASH_LOCAL_NOTIFICATIONS = "NJDASH_LOCAL_NOTIFICATIONS";

	/**
	 * Intent extra carrying a scheduled entry's due time, used to match the alarm to its stored
	 * id.
	 */
	public static final String LOCAL_NOTIFICATION_ID = "LOCAL_NOTIFICATION_ID";
	public static boolean notificationsEnabled = true;

	/**
	 * Rewrites the scheduled array without the entries whose id equals the given one. Entries
	 * lacking an id read as 0.
	 */
	public void removeNotification(Context context, long id) {
		
		SharedPreferences prefs = context.getSharedPreferences(NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);

		JSONArray jsonArray = NotificationAlarmReceiver.getNotificationJSON(context);
		JSONArray droppedJsonArray = new JSONArray();

		for(int i=0;i<jsonArray.length();i++) {

			JSONObject jsonObject = jsonArray.optJSONObject(i);

			if(jsonObject.optLong("id") != id) {
				droppedJsonArray.put(jsonObject);
			}
		}
				
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NJDASH_LOCAL_NOTIFICATIONS, droppedJsonArray.toString());
		editor.commit();
	}
	
	public static void sendMessage(String methodName, String data) {

        try {
            // Empty or null data is sent as an empty string.
            if (TextUtils.isEmpty(data)) {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, "");
            } else {
                UnityPlayer.UnitySendMessage(RECEIVER_NAME, methodName, data);
            }

        } catch (UnsatisfiedLinkError e) {
            // The error is raised when the Unity native call cannot be linked; it is logged and
            // the message is dropped.
            e.printStackTrace();
        }
    }

	public static void sendMessage(String gameObjectName, String methodName, String data) {

        try {

            if (TextUtils.isEmpty(data)) {
                UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
            } else {
                UnityPlayer.UnitySendMessage(gameObjectName, methodName, data);
            }
        } catch (UnsatisfiedLinkError e) {

            e.printStackTrace();
        }
    }

	/**
	 * Posts to the UI thread of the current Unity activity, so it can be called from any thread.
	 */
	public static void showToast(final String str) {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }
	
	/**
	 * The context is not used; the answer comes from the flag set by setAppStarted and
	 * setAppPaused.
	 */
	public static boolean IsAppRunning(Context context) {
		
		return LocalNotificationManager.IsApplicationInForeground(); //This maintains the flag when the app is minimized/maximized/closed
	}
	
	@SuppressWarnings("deprecation")
    static String[] getActivePackagesCompat(ActivityManager mActivityManager) {
		
		// Only the top activity of the most recent task is checked, giving a one-element array.
		final List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        
        return activePackages;
	}

	static String[] getActivePackages(ActivityManager mActivityManager) {
		
		final Set<String> activePackages = new HashSet<String>();
	    final List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
	    
	    for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
	    	
	        // Packages from every foreground process are gathered in a set, so a package shared by
	        // several processes appears once.
	        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	        	
	            activePackages.addAll(Arrays.asList(processInfo.pkgList));
	        }
	    }
	    
		return activePackages.toArray(new String[activePackages.size()]);
	}
	
	public static void parsePushMessageAndPostNotification(Context context, JSONObject jsonMsg) {

		try {
			
			// content_title is required: getString throws when it is missing, which jumps to the
			// outer catch and posts nothing.
			String contentTitle = jsonMsg.getString("content_title");
		    
			String contentText = "";
		    
		    try {
		    				    	
		    	contentText = jsonMsg.getString("content_text");
		    	
		    } catch (JSONException e) {
		    	
		    	// content_text is optional; keep the empty text
		    }
		    		    
		    String tickerTextString;
		    
		    try {
		    	
		        tickerTextString = jsonMsg.getString("ticker");
		        
		    } catch (JSONException e) {
		    	
		    	 // No ticker given; fall back to the content title
		    	
		        tickerTextString = contentTitle;
		    }
		    
		    String groupHeader = jsonMsg.optString(GROUP_HEADER_KEY);
		    String groupDescription = jsonMsg.optString(GROUP_DESCRIPTION_KEY);
		    String expandedHeader = jsonMsg.optString(EXPANDED_HEADER_KEY);
		    String expandedSummary = jsonMsg.optString(EXPANDED_SUMMARY_KEY);
		    
		    String largeIconName = jsonMsg.optString(LARGE_ICON_KEY);
		    String smallIconName = jsonMsg.optString(SMALL_ICON_KEY);
		    
		    // Post a status bar notification only when the app is not in the foreground
		    
		    if(!Util.IsAppRunning(context)) {

                try {
                    // The whole message becomes the payload later returned by getNotificationData.
                    // A delay of 1 is within the 30-second threshold, so it posts immediately.
                    LocalNotificationManager.createNotification(context, largeIconName, smallIconName, contentTitle, contentText, tickerTextString, groupHeader, groupDescription, expandedHeader, expandedSummary, jsonMsg.toString(), 1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
		    }
		} catch (JSONException e) {
	        // Without a content_title nothing is posted to the status bar
	        Log.v(TAG, "No content_title specified, not showing anything in Android status bar");
	    }
	}
}
