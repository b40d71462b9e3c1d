package com.tellalin.sdk.adnetworks;

import android.content.Context;

/**
 * A network of the mediation response. Subclasses named by class in the response are made by
 * reflection, so they need a public no-argument constructor.
 */
public abstract class AdNetwork {

    protected Context context;
    protected AdNetworkInfo networkInfo;

    public AdNetwork() {
    }

    public void initNetwork(Context context, AdNetworkInfo networkInfo) {
        this.context = context;
        this.networkInfo = networkInfo;
    }
}
