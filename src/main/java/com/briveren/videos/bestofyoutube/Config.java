package com.briveren.videos.bestofyoutube;

public class Config {
    /**
     * Base address of the YouTube Data API v3, ending in "/". The system property
     * "youtube.api.base" points the app at another server, such as the local stand-in.
     */
    public static String getApiBase() {
        return System.getProperty("youtube.api.base", "https://www.googleapis.com/youtube/v3/");
    }

    // Watch link of a video, as shared and copied by the player screen.
    public static String getURL(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
