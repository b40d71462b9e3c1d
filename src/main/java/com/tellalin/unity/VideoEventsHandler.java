/*
 * Receives video campaign callbacks from the ad SDK and forwards each to Unity through NotifyUnity
 * under a fixed method name with a string payload. When Logger.getShouldLog() is true, most events
 * also show a Toast on the Unity activity. onVideoGratified differs from the rest: it forwards,
 * and shows its Toast, only when the response's coin status is "1".
 */
package com.tellalin.unity;

import android.widget.Toast;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;
import com.app.pokktsdk.util.Logger;

public class VideoEventsHandler implements VideoCampaignDelegate {

    @Override
    public void onVideoCompleted() {
        TellalinNativeExtension.NotifyUnity("VideoCompleted", "Video completed!");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Video Completed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoClosed(boolean backButtonPressed) {
        // The method name is the same for both kinds of close; only the message text shows whether
        // the back button was pressed.
        TellalinNativeExtension.NotifyUnity("VideoClosed", backButtonPressed ? "You closed the video with back press!" : "Video closed!");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoSkipped() {
        TellalinNativeExtension.NotifyUnity("VideoSkipped", "You skipped the video!");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Video Skipped", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoDisplayed() {
        TellalinNativeExtension.NotifyUnity("VideoDisplayed", "true");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVideoGratified(VideoResponse response) {
        Logger.e("video gratified, response: " + response.toString());
        // For any other coin status nothing reaches Unity and no Toast is shown; only the log line
        // above records the callback.
        if ("1".equalsIgnoreCase(response.getCoinStatus())) {
            TellalinNativeExtension.NotifyUnity("VideoGratified", String.valueOf(response.getCoins()));
            String msg = "";
            if (Logger.getShouldLog()) {
                // An empty id selects the short message; a null id does not equal "" and so falls
                // to the longer one, printing "with transaction id null".
                if ("".equalsIgnoreCase(response.getTransactionId()))
                    msg = "Points earned " + response.getCoins();
                else
                    msg = "Points earned " + response.getCoins()+" with transaction id " + response.getTransactionId();
                Toast.makeText(TellalinNativeExtension.getActivity(), msg, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onDownloadCompleted(float vcOnOffer) {
        // The float is sent through String.valueOf, so an offer of 5 arrives in Unity as "5.0".
        TellalinNativeExtension.NotifyUnity("DownloadCompleted", String.valueOf(vcOnOffer));
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "downloaded complete", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDownloadFailed(String errorInfo) {
        // The error text is not forwarded; Unity receives an empty payload and only the optional
        // Toast shows the details.
        TellalinNativeExtension.NotifyUnity("DownloadFailed", "");
        if (Logger.getShouldLog())
            Toast.makeText(TellalinNativeExtension.getActivity(), "video download error: " + errorInfo, Toast.LENGTH_LONG).show();
    }
}
