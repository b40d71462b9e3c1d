/*
 * Keeps the list of posted notification texts as a JSON string array in private preferences and
 * clears it when the notification is dismissed. setNotification appends one text,
 * getAllNotifications returns the texts in insertion order, and deleteAllNotifications removes the
 * whole key. onReceive runs on the delete broadcast that LocalNotificationManager attaches.
 */
package com.obvorix.localnotification.plugin.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationDeleteReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		
		deleteAllNotifications(context);
	}

	public static void deleteAllNotifications(Context context) {
		
		SharedPreferences prefs = context.getSharedPreferences(Util.NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit().remove(Util.NJDASH_NOTIFICATIONS);
		boolean result = editor.commit(); //synchronous
		Log.d(NotificationDeleteReceiver.class.getCanonicalName(), "this COMMIT STATUS" + result);
	}

	/**
	 * Returns null when nothing is stored; otherwise it returns the texts oldest first.
	 */
	public static String[] getAllNotifications(Context context) {
		
		String[] allNotifications = null;
		
		SharedPreferences prefs = context.getSharedPreferences(Util.NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);
		String jsonString = prefs.getString(Util.NJDASH_NOTIFICATIONS,null);
		JSONArray jsonArray = null;
		
		if(jsonString == null) {
			jsonArray = new JSONArray();
		}else {
			try {
				jsonArray = new JSONArray(jsonString);
				allNotifications = new String[jsonArray.length()];
				for(int i=0; i< jsonArray.length();i++) {
					allNotifications[i] = jsonArray.getString(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return allNotifications;
	}

	/**
	 * Appends to the end of the array, so getAllNotifications returns the newest text last.
	 */
	public static void setNotification(Context context, String notification) {

		SharedPreferences prefs = context.getSharedPreferences(Util.NINJUMP_NOTIFICATION_PREFS, Context.MODE_PRIVATE);
		String jsonString = prefs.getString(Util.NJDASH_NOTIFICATIONS,null);
		JSONArray jsonArray = null;
		
		if(jsonString == null) {
			jsonArray = new JSONArray();
		} else {

			try {

				jsonArray = new JSONArray(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		jsonArray.put(notification);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Util.NJDASH_NOTIFICATIONS, jsonArray.toString());
		editor.commit();
	}
	
}
