/*
 * Keeps delayed notifications as JSON objects in a stored preference array and drives them with
 * AlarmManager broadcasts. setNotificationJSON appends an entry with its creation stamp, its delay
 * and an id equal to its due time. setNotificationAlarm then sets one RTC alarm per stored entry,
 * carrying that due time as an extra. When an alarm fires, onReceive finds the entry whose id
 * matches, posts it through LocalNotificationManager and removes it from storage. cancelAllAlarms
 * removes each entry and cancels the alarm built from the same due time and request code.
 */
package com.obvorix.localnotification.plugin.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "NotificationAlarmReceiver";
	
	/**
	 * Cached system alarm service, filled lazily by whichever of setNotificationAlarm or
	 * removeAlarmForID runs first.
	 */
	private static AlarmManager alarmManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		JSONArray notifications = getNotificationJSON(context);

		for(int i=0;i<notifications.length();i++) {

			JSONObject object = notifications.optJSONObject(i);

			// Entry ids and the alarm extra are both stamp plus delay in milliseconds, so only the
			// entry this alarm was set for matches. After posting, the entry is removed so a later
			// setNotificationAlarm pass does not set it again.
			if(object.optLong("id") == intent.getExtras().getLong(Util.LOCAL_NOTIFICATION_ID)) {

				// Trigger notification
				try {
					// A delay of 0 is not above 30, so createNotification posts at once instead of
					// scheduling again.
					LocalNotificationManager.createNotification(context, object.optString("li"), object.optString("si"), object.optString("ct"),
							object.optString("ctx"), object.optString("ttx"), object.optString("gh"), object.optString("gd"), object.optString("eh"),
							object.optString("es"), object.optString("data"), 0);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				// Trigger removal of notification
				new Util().removeNotification(context, object.optLong("id"));
			}
		}
	}

	public static void setNotificationAlarm(Context context) {

		// Every stored entry has its alarm set again on each call. The PendingIntent for a given
		// due time has the same request code and target, so setting it again replaces the earlier
		// alarm rather than adding a second one.
		JSONArray notifications = getNotificationJSON(context);

		if(notifications == null) {
			return;
		}

		if(alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		for(int i=0;i<notifications.length();i++) {

			JSONObject object = notifications.optJSONObject(i);

			long alarmTime = getNextAlarmTime(object);
			Log.d(TAG, "SETTING ALARM FOR " + alarmTime);

			Intent localNotificationIntent = new Intent(context.getApplicationContext(), NotificationAlarmReceiver.class);
			localNotificationIntent.putExtra(Util.LOCAL_NOTIFICATION_ID, alarmTime);
			// The request code is the due time cast to int, which lets removeAlarmForID rebuild a
			// matching PendingIntent. FLAG_UPDATE_CURRENT refreshes the id extra on an existing
			// one.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int)alarmTime, localNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			// RTC uses wall-clock time and does not wake the device, so a due alarm is delivered
			// once the device is next awake.
			alarmManager.set(AlarmManager.RTC, alarmTime, alarmIntent);
		}
	}

	/**
	 * The due time is stamp plus dl seconds; for example, a stamp of 1,000,000 ms and dl of 60
	 * gives 1,060,000 ms. A missing field reads as 0.
	 */
	private static long getNextAlarmTime(JSONObject object) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(object.optLong("stamp"));
		calendar.add(Calendar.SECOND, (int)object.optLong("dl"));
		return calendar.getTimeInMillis();
	}

	/**
	 * Yields an empty array when nothing is stored or the stored text fails to parse, so callers
	 * can loop without a null check.
	 */
	public static JSONArray getNotificationJSON(Context context) {
		
		JSONArray jsonArray = null;
		
		SharedPreferences prefs = context.getSharedPreferences(Util.NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);
		String jsonString = prefs.getString(Util.NJDASH_LOCAL_NOTIFICATIONS, null);
		
		try {
			if (jsonString == null) {
				jsonArray = new JSONArray(); //creating new array
			} else {

				jsonArray = new JSONArray(jsonString);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		// Fall back to an empty array when the stored JSON could not be parsed
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		
		return jsonArray;
	}
	
	/**
	 * Builds an entry with the short keys that onReceive reads back, appends it to the stored
	 * array and writes it, then returns the same object.
	 */
	public static JSONObject setNotificationJSON(Context context, String largeIconName, String smallIconName, String contentTitle, String contentText,
												 String tickerTextString, String groupHeader, String groupDescription, String expandedHeader,
												 String expandedSummary, String pushPayload, long delaySeconds) {
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("li", largeIconName);
			jsonObject.put("si", smallIconName);
			jsonObject.put("ct", contentTitle);
			jsonObject.put("ctx", contentText);
			jsonObject.put("ttx", tickerTextString);
			jsonObject.put("gh", groupHeader);
			jsonObject.put("gd", groupDescription);
			jsonObject.put("eh", expandedHeader);
			jsonObject.put("es", expandedSummary);
			jsonObject.put("data", pushPayload);
			jsonObject.put("dl", delaySeconds);
			jsonObject.put("stamp", System.currentTimeMillis());
			// The id is derived from the stamp and dl already put above, so those two puts must
			// come first.
			jsonObject.put("id", getNextAlarmTime(jsonObject));

		} catch(JSONException e) {

			e.printStackTrace();
		}

		JSONArray jsonArray = null;
		SharedPreferences prefs = context.getSharedPreferences(Util.NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);
		String jsonString = prefs.getString(Util.NJDASH_LOCAL_NOTIFICATIONS, null);
		
		try {
			if (jsonString == null) {
				jsonArray = new JSONArray(); //creating new array
			} else {
				jsonArray = new JSONArray(jsonString);
			}
			
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Util.NJDASH_LOCAL_NOTIFICATIONS, jsonArray.toString());
		// The synchronous commit ensures that setNotificationAlarm, called right after this by
		// createNotification, reads the new entry.
		editor.commit();

		return jsonObject;
	}

	public static void cancelAllAlarms(Context context) {

		JSONArray notifications = getNotificationJSON(context);

		if(notifications == null) {
			return;
		}

		for(int i=0;i<notifications.length();i++) {

			JSONObject object = notifications.optJSONObject(i);

			// Recomputing stamp plus dl gives the stored id, so removeNotification drops this
			// entry. Storage is rewritten inside the loop, but the loop walks the array that was
			// read before it started.
			long alarmTime = getNextAlarmTime(object);

			// Remove notification
			new Util().removeNotification(context, alarmTime);

			// Remove alarm
			removeAlarmForID(context, alarmTime);
		}
	}

	private static void removeAlarmForID(Context context, long id) {

		if(alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		Log.d(TAG, "CANCELLING ALARM FOR " + id);

		Intent localNotificationIntent = new Intent(context.getApplicationContext(), NotificationAlarmReceiver.class);
		localNotificationIntent.putExtra(Util.LOCAL_NOTIFICATION_ID, id);
		// Same target, extra and request code as in setNotificationAlarm, so the cancel matches
		// the PendingIntent that was set.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int)id, localNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		alarmManager.cancel(alarmIntent);
	}
}
