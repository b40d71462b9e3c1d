/*
 * Stand-in for the ad SDK's offerwall callbacks: the methods the Unity bridge's
 * OfferwallEventsHandler implements. The ad service itself is not rebuilt here.
 */
package com.app.pokktsdk.delegates;

import android.content.Context;

public interface OfferwallCampaignDelegate {

    void earnedCoins(int coins);

    void earnedCoins(int coins, String transactionId);

    void requestFailed(String error);

    void onOfferwallCampaignCheck(Context context, boolean isCampaignAvailable);

    void onOfferwallClosed(Context context);
}
