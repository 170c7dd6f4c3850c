package com.briveren.videos.bestofyoutube;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.youtubeapi.DataApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the API server on 127.0.0.1, the remote flags and the main looper. */
class TestSupport {
    private static HttpServer api;

    /** Points Config at the YouTube Data API stand-in, serving the sample data, and resets the flags. */
    static void useSampleApi() throws IOException {
        if (api == null) {
            api = DataApiServer.start(0, new File("stubs/data/youtube.json"));
        }
        System.setProperty("youtube.api.base", "http://127.0.0.1:" + api.getAddress().getPort() + "/youtube/v3/");
        flag("live", "1");
        flag("noticeboard", "none");
        flag("redirect", "none");
        flag("adshowflag", "0");
    }

    /** Points Config at a server that answers every request with this body. */
    static HttpServer serve(final String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("youtube.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/");
        return server;
    }

    /** Sets briveren/<name>/boy in the Firebase stand-in. */
    static void flag(String name, String value) {
        FirebaseDatabase.getInstance().getReference("briveren").child(name).child("boy").setValue(value);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many interstitials the ad stand-in was asked for. */
    static long interstitialRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial load")).count();
    }
}
