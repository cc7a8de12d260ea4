/*
 * A plain stand-in for the AdsMogo banner SDK, which is not served: ads are not rebuilt. The
 * banner view: an empty frame that requests and shows no ad.
 */
package com.adsmogo.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {
    public AdsMogoLayout(Context context) {
        super(context);
    }

    public AdsMogoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
    }
}
