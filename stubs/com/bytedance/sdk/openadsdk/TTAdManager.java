/*
 * A plain stand-in for the Pangle (bytedance openadsdk) splash-ad SDK, which is not served: ads
 * are not rebuilt. The SDK manager: its ad loader answers every splash request, on the main
 * thread, that there is no ad (code 20001); asking for the SDK's permissions does nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int ERROR_CODE_NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                new Handler(Looper.getMainLooper()).post(
                        () -> listener.onError(ERROR_CODE_NO_AD, "no ad (ad SDK stand-in)"));
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
