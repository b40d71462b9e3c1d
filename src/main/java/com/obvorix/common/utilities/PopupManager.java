/*
 * Shows a modal alert with a title, a message and one button. Pressing the button closes the alert
 * and opens the given URL through a view intent. The back key and outside touches do not close it.
 */
package com.obvorix.common.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PopupManager {

	static public void ShowNonCancelllableUpgradeDialog(final Activity activity, final String buttontext,
            final String url, final String message, final String title){		
		// Dialogs must be built and shown on the UI thread, so this method can be called from any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {


    	        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	        builder.setMessage(message).setTitle(title);
    	        // Without this, the back key could close the dialog and the URL would never open.
    	        builder.setCancelable(false);
    	        builder.setPositiveButton(buttontext, new DialogInterface.OnClickListener() {
    	               public void onClick(DialogInterface dialog, int id) {
    	            	   
    	            	    dialog.dismiss();

    	            		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
    	            		activity.startActivity(browserIntent);
    	               }
    	        });

    	        final AlertDialog dialog = builder.create();

    	        dialog.show();
			}
       });
	}
	
}
