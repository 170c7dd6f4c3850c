/*
 * Runs on the test thread alone: setup() drives ChannelListAct to resumed, fixed idle rounds let
 * the network answers land, then the decor view is walked for its texts and drawn into an
 * ARGB_8888 bitmap written as PNG at quality 100; NATIVE graphics mode makes the drawing produce
 * real pixels.
 */
package com.briveren.videos.bestofyoutube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.youtubeapi.DataApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the host's part only. Runs the YouTube Data API stand-in on
 * 127.0.0.1:8089, points Config at it, starts the launcher activity with the Firebase stand-in's
 * sample data, prints the texts the screen shows and saves target/start.png.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = DataApiServer.start(8089, new File("stubs/data/youtube.json"));
        System.setProperty("youtube.api.base", "http://127.0.0.1:8089/youtube/v3/");
        ChannelListAct activity = Robolectric.buildActivity(ChannelListAct.class).setup().get();
        // 30 rounds of idle plus a 100 ms sleep, about 3 s, let background answers reach the main
        // looper; no condition is checked, so a slower answer is simply absent from the output.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized to the decor view after setup's layout; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        server.stop(0);
    }

    /**
     * Depth-first in child order; a view not shown is skipped with its whole subtree, and only
     * non-empty TextView texts, buttons included, are printed.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
