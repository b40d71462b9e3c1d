package com.tellalin.sdk.mediation;

import android.content.Context;

import com.tellalin.sdk.models.Store;

import org.json.JSONObject;

final class ConfigProcessor {

    /**
     * Keeps the "config" settings of a freshly received response in the Store. A response read
     * back from the cache (fromCache true) holds settings that are kept already.
     */
    static void processConfig(Context context, JSONObject response, boolean fromCache) {
        JSONObject config = response.optJSONObject("config");
        if(fromCache || config == null) {
            return;
        }
        Store.getInstance(context).saveConfig(config.toString());
    }
}
