// Stand-in for the embedded video player SDK: the player interface and its callbacks.
package com.google.android.youtube.player;

/**
 * Only five of the SDK interface's player methods are declared here.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
