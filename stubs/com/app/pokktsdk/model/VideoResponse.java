/*
 * Stand-in for the ad SDK's gratification result, as the ad service would report it.
 */
package com.app.pokktsdk.model;

public class VideoResponse {

    private final String coinStatus;
    private final int coins;
    private final String transactionId;

    public VideoResponse(String coinStatus, int coins, String transactionId) {
        this.coinStatus = coinStatus;
        this.coins = coins;
        this.transactionId = transactionId;
    }

    public String getCoinStatus() {
        return coinStatus;
    }

    public int getCoins() {
        return coins;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "VideoResponse{coinStatus=" + coinStatus + ", coins=" + coins + ", transactionId=" + transactionId + "}";
    }
}
