/*
 * A plain stand-in for the Pangle (bytedance openadsdk) splash-ad SDK, which is not served: ads
 * are not rebuilt.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
