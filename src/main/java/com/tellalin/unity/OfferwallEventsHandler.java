/*
 * Receives offerwall callbacks from the ad SDK and forwards each one to Unity through
 * TellalinNativeExtension.NotifyUnity, using a fixed method name per event and a string payload.
 * When Logger.getShouldLog() is true, each event also shows a long Toast describing it.
 * TellalinManagerHandler.initTellalin registers an instance of this handler with PokktManager, so
 * these callbacks only arrive after that call.
 */
package com.tellalin.unity;

import android.content.Context;
import android.widget.Toast;

import com.app.pokktsdk.delegates.OfferwallCampaignDelegate;
import com.app.pokktsdk.util.Logger;

public class OfferwallEventsHandler implements OfferwallCampaignDelegate {

    @Override
    public void earnedCoins(int coins) {
        TellalinNativeExtension.NotifyUnity("CoinResponse", String.valueOf(coins));
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Points earned " + coins, Toast.LENGTH_LONG).show();
    }

    @Override
    public void earnedCoins(int coins, String transactionId) {
        // Packs both values into one comma-joined string, so 25 coins with transaction id abc
        // arrive in Unity as "25,abc".
        TellalinNativeExtension.NotifyUnity("CoinResponseWithTransId", coins + "," + transactionId);
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Points earned " + coins + " with transaction id " + transactionId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void requestFailed(String error) {
        // Unity only gets the fixed payload "0"; the error text goes no further than the optional
        // Toast.
        TellalinNativeExtension.NotifyUnity("CoinResponseFailed", "0");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Request not successful :" + error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOfferwallCampaignCheck(Context context, boolean isCampaignAvailable) {
        TellalinNativeExtension.NotifyUnity("CampaignAvailability", isCampaignAvailable ? "true" : "false");
        // These Toasts use the context the SDK passes in, not the Unity activity that the other
        // callbacks in this class use.
        if (Logger.getShouldLog())
            if (isCampaignAvailable)
                Toast.makeText(context, "Campaigns Available!!", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, "No Campaigns Available!!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOfferwallClosed(Context context) {
        TellalinNativeExtension.NotifyUnity("OfferwallClosed", "");
        if (Logger.getShouldLog())
            Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
    }
}
