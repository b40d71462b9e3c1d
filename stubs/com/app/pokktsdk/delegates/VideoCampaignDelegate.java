/*
 * Stand-in for the ad SDK's video callbacks: the methods the Unity bridge's VideoEventsHandler
 * implements. The ad service itself is not rebuilt here.
 */
package com.app.pokktsdk.delegates;

import com.app.pokktsdk.model.VideoResponse;

public interface VideoCampaignDelegate {

    void onVideoCompleted();

    void onVideoClosed(boolean backButtonPressed);

    void onVideoSkipped();

    void onVideoDisplayed();

    void onVideoGratified(VideoResponse response);

    void onDownloadCompleted(float vcOnOffer);

    void onDownloadFailed(String errorInfo);
}
