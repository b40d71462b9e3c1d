/*
 * Captures the install referrer broadcast and splits its query-style string on & and = into
 * key/value pairs. It saves them as one JSON object in private preferences, committed
 * synchronously. getReferrer later returns that JSON text, or null when nothing was saved.
 */
package com.obvorix.installtracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstallTrackerReceiver extends BroadcastReceiver {

  public InstallTrackerReceiver() {
  }

  public static String getReferrer(Activity activity) {
    return activity.getSharedPreferences("InstallTrackerReceiver", Context.MODE_PRIVATE).getString("Referrer", null);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Map<String, String> postback = new HashMap<String, String>();
    if (intent.hasExtra("referrer")) {
      String[] keyValuePairs = intent.getStringExtra("referrer").split("&");
      for (String pair : keyValuePairs) {
        // The limit of 2 keeps any further = inside the value; for example a=b=c stores key a with
        // value b=c.
        String[] keyVal = pair.split("=", 2);
        if (keyVal.length == 2) {
          postback.put(keyVal[0], keyVal[1]);
        } else {
          // A piece without = stores the whole referrer string under pid, so several such pieces
          // all write the same value.
          postback.put("pid", intent.getStringExtra("referrer"));
        }
      }
    } else {
      System.out.println("INVALID REFERRAL URL***");
      return;
    }

    if (postback.size() == 0) {
      return;
    }

    JSONObject obj = new JSONObject(postback);
    SharedPreferences.Editor editor = context.getSharedPreferences("InstallTrackerReceiver", Context.MODE_PRIVATE).edit();
    editor.putString("Referrer", obj.toString());
    editor.commit();
    System.out.println("REFERRER JSON***" + obj.toString());
  }
}
