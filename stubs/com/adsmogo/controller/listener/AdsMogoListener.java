/*
 * A plain stand-in for the AdsMogo banner SDK, which is not served: ads are not rebuilt. What an
 * AdsMogoLayout tells its listener (the stand-in requests no ad, so it calls none of these).
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
    void onCloseMogoDialog();

    void onClickAd(String url);

    @SuppressWarnings("rawtypes")
    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

    boolean onCloseAd();

    void onFailedReceiveAd();

    void onInitFinish();

    void onRealClickAd();

    void onReceiveAd(ViewGroup layout, String platform);

    void onRequestAd(String platform);
}
