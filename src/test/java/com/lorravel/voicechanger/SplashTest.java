package com.lorravel.voicechanger;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    HttpServer server;
    String answer = "";
    String request;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("banner.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/getbanner_two");
        Splash1.banner1Images = Splash1.banner1Names = Splash1.banner1Links = null;
        Splash1.banner2Images = Splash1.banner2Names = Splash1.banner2Links = null;
        Splash1.banner3Images = Splash1.banner3Names = Splash1.banner3Links = null;
        Splash1.banner4Images = Splash1.banner4Names = Splash1.banner4Links = null;
        Splash1.banner2Loaded = Splash1.banner3Loaded = Splash1.banner4Loaded = Splash1.adapterReady = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts Splash1 as the launcher does and runs the main looper until the banner fetch has ended. */
    static ActivityController<Splash1> launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Splash1> controller = Robolectric.buildActivity(Splash1.class, intent).setup();
        for (int i = 0; i < 500 && controller.get().progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** A set of the answer: statusN 1 and n entries, the one at index bad without its app_name. */
    static String set(int set, int n, int bad) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < n; i++) {
            entries.append(i == 0 ? "" : ",").append("{\"ads_link\":\"https://apps.example/").append(set).append('/').append(i)
                    .append("\",\"banner\":\"http://127.0.0.1:9/").append(i).append(".png\"")
                    .append(i == bad ? "}" : ",\"app_name\":\"App " + set + "." + i + "\"}");
        }
        return "\"status" + set + "\":1,\"banner" + set + "\":[" + entries + "]";
    }

    static int visibility(Splash1 splash, int id) {
        return splash.findViewById(id).getVisibility();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void slide(SlideToActView slider) {
        long time = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, y, y, 0));
        for (int i = 1; i <= 20; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, slider.getWidth() * i / 20f, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 21, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Class<?> started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(Splash2.class.getName())
                ? Splash2.class : null;
    }

    @Test
    public void startShowsTheFallbackAndWelcomesTheUser() throws Exception {
        Splash1 splash = launch().get();
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
        assertEquals(View.GONE, visibility(splash, R.id.server_ad));
        assertEquals(View.GONE, visibility(splash, R.id.moreapptag));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.btnStarts));
        List<Animation> welcome = shadowOf((View) splash.findViewById(R.id.helloo)).getAnimations();
        assertEquals(2, welcome.size());
        assertTrue(welcome.get(0) instanceof AlphaAnimation);
        assertEquals(500, welcome.get(0).getDuration());
        assertTrue(welcome.get(1) instanceof ScaleAnimation);
        assertEquals(2000, welcome.get(1).getDuration());
    }
}
