/*
 * Plain stand-in for Google Play services ads (an ad service, not rebuilt): a banner's size.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
