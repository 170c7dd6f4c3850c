// Stand-in for the embedded video player SDK: an empty view whose initialize() always
// succeeds (posted on the main thread) with a player that only logs and keeps its settings.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the key and always succeeds, unlike the SDK, which can report initialization
     * failure.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private static class Player implements YouTubePlayer {
        private int fullscreenControlFlags;
        private OnFullscreenListener fullscreenListener;
        private boolean fullscreen;
        private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

        /**
         * Only logs the id, where the SDK loads and plays the video.
         */
        @Override
        public void loadVideo(String videoId) {
            Log.i("YouTubePlayer", "loadVideo " + videoId);
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreen(boolean value) {
            if (fullscreen != value) {
                fullscreen = value;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(value);
                }
            }
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }
    }
}
