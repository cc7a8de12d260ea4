/*
 * A plain stand-in for the Pangle (bytedance openadsdk) splash-ad SDK, which is not served: ads
 * are not rebuilt. The request for one ad placement; as no ad is ever loaded, nothing of it is kept.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
