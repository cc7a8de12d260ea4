/*
 * A plain stand-in for the AdsMogo banner SDK, which is not served: ads are not rebuilt. The ad
 * platforms of custom events; the stand-in has none.
 */
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
