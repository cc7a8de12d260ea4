/*
 * A plain stand-in for the Pangle (bytedance openadsdk) splash-ad SDK, which is not served: ads
 * are not rebuilt. Progress of the download an ad starts.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
