/*
 * Gives a Store for a context; each call builds a new one over the same preferences file.
 */
package com.tellalin.sdk.utils;

import android.content.Context;

import com.tellalin.sdk.models.Store;

public final class TellalinStorage {

    public static Store getStore(Context context) {
        return Store.getInstance(context);
    }
}
