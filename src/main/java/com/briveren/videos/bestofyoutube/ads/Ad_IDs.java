/*
 * Shared static string constants: ad unit identifiers for video-details, banner and interstitial
 * ads, plus a username value.
 */
package com.briveren.videos.bestofyoutube.ads;

public class Ad_IDs {
    // Video details ad unit
    public static final String vid1 = "ca-app-pub-XXXXXXXXXXXXXXXX/VIDEO_AD_UNIT_ID";

    // Banner ID
    public static final String Banner1 = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";

    /**
     * Both interstitial constants hold the same value.
     */
    public static final String interstetial1 = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
    public static final String interstetial2 = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";

    // Username
    public static final String username = "SampleCurator";
}
