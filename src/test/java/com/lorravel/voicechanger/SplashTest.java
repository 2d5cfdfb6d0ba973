/*
 * Robolectric tests of Splash1 and Splash2 against a local HttpServer that answers their banner
 * POST. Before each test the server starts on a free loopback port, its address goes into the
 * banner.url system property, and Splash1's static banner lists and flags are reset, since statics
 * would otherwise carry one test's results into the next. A test puts the JSON to return in
 * answer, calls launch, which runs the main looper until the progress dialog closes, and then
 * checks the statics, the views and request, which holds what the app posted. The remaining
 * helpers build answers, drag the slider, run the looper for a time and read which screen was
 * opened next.
 */
package com.lorravel.voicechanger;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    HttpServer server;
    /**
     * Both fields are volatile because the server's handler runs on HttpServer threads while the
     * test thread writes answer and reads request.
     */
    volatile String answer = "";
    volatile String request;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system choose a free port, read back below through getAddress; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the last request body is kept; a test that needs to know whether any request
            // came relies on it still being null from the new instance JUnit makes per test.
            request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = answer.getBytes(UTF_8);
            // The length is sent before the body, so the answer goes out with a fixed
            // Content-Length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The context is bound at /, so any path is answered; the getbanner_two suffix only shapes
        // the URL Splash1 is given.
        System.setProperty("banner.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/getbanner_two");
        // Null lists and false flags match a first start, so each test sees only the sets its own
        // answer delivers.
        Splash1.banner1Images = Splash1.banner1Names = Splash1.banner1Links = null;
        Splash1.banner2Images = Splash1.banner2Names = Splash1.banner2Links = null;
        Splash1.banner3Images = Splash1.banner3Names = Splash1.banner3Links = null;
        Splash1.banner4Images = Splash1.banner4Names = Splash1.banner4Links = null;
        Splash1.banner2Loaded = Splash1.banner3Loaded = Splash1.banner4Loaded = Splash1.adapterReady = false;
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges;
        // badAnswersSkipOnlyWhatTheyBreak also calls it mid-test, and stopping twice here is
        // expected to be harmless.
        server.stop(0);
    }

    /** Starts Splash1 as the launcher does and runs the main looper until the banner fetch has ended. */
    static ActivityController<Splash1> launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Splash1> controller = Robolectric.buildActivity(Splash1.class, intent).setup();
        // Polls at most 500 times 10 ms, about five seconds, idling the main looper each time so
        // the fetch's result posted back to it gets delivered and the dialog dismissed; when no
        // dialog ever showed, as without a network, the loop ends at once.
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
        // Advances the looper's clock by millis and runs each task due by then, so delayed posts
        // and animations progress without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void slide(SlideToActView slider) {
        long time = SystemClock.uptimeMillis();
        // Touches down at the vertical middle near the left edge, then moves in 20 equal steps to
        // the full width and lifts there; with a 200 px wide slider the moves land at x 10, 20, up
        // to 200. The last idle lets what the finished slide posts run.
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, y, y, 0));
        for (int i = 1; i <= 20; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, slider.getWidth() * i / 20f, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 21, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        idleFor(1000);
    }

    /** The class name of the screen that activity opened last, after the main looper has run. */
    static String next(Activity activity) {
        idleFor(100);
        // getNextStartedActivity takes the oldest start not yet read and gives null if there is
        // none, so calling this when nothing was started throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String name(RecyclerView list, int position) {
        // getChildAt counts only laid-out children, so position must be among the rows currently
        // on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.banner_name)).getText().toString();
    }

    @Test
    public void startShowsTheFallbackAndWelcomesTheUser() throws Exception {
        Splash1 splash = launch().get();
        // No answer was set for this test, so the fetch yields no banner1 and the fallback block
        // is shown while the server block and its tag stay hidden.
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
        assertEquals(View.GONE, visibility(splash, R.id.server_ad));
        assertEquals(View.GONE, visibility(splash, R.id.moreapptag));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.btnStarts));
        // 600 ms is enough for the welcome animations to have started; their durations are checked
        // below.
        idleFor(600);
        List<Animation> welcome = shadowOf((View) splash.findViewById(R.id.helloo)).getAnimations();
        assertEquals(2, welcome.size());
        assertTrue(welcome.get(0) instanceof AlphaAnimation);
        assertEquals(500, welcome.get(0).getDuration());
        assertTrue(welcome.get(1) instanceof ScaleAnimation);
        assertEquals(2000, welcome.get(1).getDuration());
    }
    @Test
    public void fetchFillsTheListsAndShowsTheServerAds() throws Exception {
        // status4 is 0 with no banner4 array, so banner4 stays null and banner4Loaded false while
        // sets 1 to 3 fill.
        answer = "{" + set(1, 4, -1) + "," + set(2, 4, -1) + "," + set(3, 2, -1) + ",\"status4\":0}";
        Splash1 splash = launch().get();
        assertEquals("package_name=com.lorravel.voicechanger", request);
        assertEquals(Arrays.asList("App 1.0", "App 1.1", "App 1.2", "App 1.3"), Splash1.banner1Names);
        assertEquals("http://127.0.0.1:9/3.png", Splash1.banner1Images.get(3));
        assertEquals("https://apps.example/1/3", Splash1.banner1Links.get(3));
        assertEquals(Arrays.asList("App 2.0", "App 2.1", "App 2.2", "App 2.3"), Splash1.banner2Names);
        assertEquals(Arrays.asList("App 3.0", "App 3.1"), Splash1.banner3Names);
        assertTrue(Splash1.banner2Loaded && Splash1.banner3Loaded);
        assertFalse(Splash1.banner4Loaded);
        assertNull(Splash1.banner4Names);
        assertEquals(View.VISIBLE, visibility(splash, R.id.server_ad));
        assertEquals(View.VISIBLE, visibility(splash, R.id.moreapptag));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.noserver_ad));
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Getting Data ...", shadowOf(spinner).getMessage().toString());
        assertFalse(spinner.isShowing());

        // Left while the fetch runs: the spinner goes with the screen, and the late answer is dropped.
        List<Runnable> fetches = new ArrayList<>();
        // The executor only queues the fetch, so the activity can be destroyed before it runs;
        // running it afterwards shows a late answer leaves the destroyed screen without an
        // adapter.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Splash1 left = Robolectric.buildActivity(Splash1.class).setup().destroy().get();
        assertFalse(left.progressDialog.isShowing());
        fetches.get(0).run();
        idleFor(1500);
        assertNull(left.banner1Adapter);
    }

    @Test
    public void badAnswersSkipOnlyWhatTheyBreak() throws Exception {
        // A body that is not JSON must still close the dialog and leave the fallback shown.
        answer = "<html>busy</html>";
        Splash1 splash = launch().get();
        assertFalse(splash.progressDialog.isShowing());
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
        assertEquals(View.GONE, visibility(splash, R.id.server_ad));

        // status 0 keeps an earlier answer's lists; banner1 stays null, so the grid falls back.
        ArrayList<String> earlier = new ArrayList<>(Arrays.asList("Earlier"));
        Splash1.banner2Names = earlier;
        // Entry 1 of set 3 lacks app_name, so only App 3.0 is kept and banner3Loaded stays false;
        // set 4 is complete and loads; statuses 0 leave the lists placed earlier untouched.
        answer = "{\"status1\":0,\"status2\":0," + set(3, 2, 1) + "," + set(4, 1, -1) + "}";
        splash = launch().get();
        assertSame(earlier, Splash1.banner2Names);
        assertFalse(Splash1.banner2Loaded);
        assertEquals(Arrays.asList("App 3.0"), Splash1.banner3Names);
        assertFalse(Splash1.banner3Loaded);
        assertTrue(Splash1.banner4Loaded);
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
        assertEquals(View.GONE, visibility(splash, R.id.server_ad));

        // With the server gone the request fails outright, and the dialog must still close.
        server.stop(0);
        splash = launch().get();
        assertFalse(splash.progressDialog.isShowing());
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
    }

    @Test
    public void withoutANetworkNothingIsFetched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes NetworkUtils answer false, so neither request nor dialog
        // happens.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        answer = "{" + set(1, 4, -1) + "}";
        Splash1 splash = launch().get();
        assertNull(request);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, visibility(splash, R.id.noserver_ad));
    }

    @Test
    public void gridShowsBanner1InThreeColumnsAndOpensTheirLinks() throws Exception {
        answer = "{" + set(1, 4, -1) + "}";
        ActivityController<Splash1> controller = launch();
        Splash1 splash = controller.get();
        // Lets the grid lay out its rows before they are read by index.
        idleFor(100);
        RecyclerView grid = splash.findViewById(R.id.style_grid1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        assertEquals("App 1.2", name(grid, 2));
        // Four entries and position 2 give bannerColors[2 % length], which equals bannerColors[2]
        // as long as the array holds at least three colours.
        assertEquals(Splash1.bannerColors[2], ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
        grid.getChildAt(2).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/1/2", link.getDataString());

        controller.destroy();
        // Three seconds after destroy, any automatic scrolling of the grid must have stopped
        // rather than carried on with the screen gone.
        idleFor(3000);
        assertFalse(grid.getLayoutManager().isSmoothScrolling());
    }

    @Test
    public void slideOpensSplash2OnlyWhenBanner2LoadedAndAsksForAnAd() throws Exception {
        // Nothing loads banner2 here, so the first slide routes to MainActivity; after setting the
        // flag a fresh launch routes to Splash2. Each slide also shows an interstitial, and the
        // InterstitialAd log tag gets one line per show.
        Splash1 splash = launch().get();
        slide(splash.slideButton);
        assertEquals(MainActivity.class.getName(), next(splash));
        Splash1.banner2Loaded = true;
        splash = launch().get();
        slide(splash.slideButton);
        assertEquals(Splash2.class.getName(), next(splash));
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void backOnSplash1TheStartButtonRoutesAsTheSliderDid() throws Exception {
        ActivityController<Splash1> controller = launch();
        Splash1 splash = controller.get();
        slide(splash.slideButton);
        assertEquals(MainActivity.class.getName(), next(splash));
        // Coming back to Splash1 swaps the slider for the start button, which then routes by
        // banner2Loaded.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, splash.slideButton.getVisibility());
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        Splash1.banner2Loaded = true;
        splash.startButton.performClick();
        assertEquals(Splash2.class.getName(), next(splash));
    }

    @Test
    public void splash2ListsBanner2ShowsTheNativeAdAndRoutesOn() throws Exception {
        answer = "{" + set(1, 4, -1) + "," + set(2, 5, -1) + "}";
        Splash1 splash = launch().get();
        slide(splash.slideButton);
        // Starts Splash2 from the very intent Splash1 fired, so it receives whatever extras
        // Splash1 set.
        ActivityController<Splash2> controller = Robolectric.buildActivity(Splash2.class, shadowOf(splash).getNextStartedActivity()).setup();
        Splash2 two = controller.get();
        idleFor(100);
        assertEquals(View.VISIBLE, two.findViewById(R.id.moreapptag2).getVisibility());
        RecyclerView row = two.findViewById(R.id.style_grid2);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
        assertEquals(5, row.getAdapter().getItemCount());
        assertEquals("App 2.1", name(row, 1));
        // One child in the container means the native ad was loaded and rendered into it once.
        assertEquals(1, ((ViewGroup) two.findViewById(R.id.native_ad_container)).getChildCount());

        two.nextButton.performClick();
        // banner3Loaded is false at first, so Next routes to MainActivity; after setting it, to
        // Splash3.
        assertEquals(MainActivity.class.getName(), next(two));
        Splash1.banner3Loaded = true;
        two.nextButton.performClick();
        assertEquals(Splash3.class.getName(), next(two));
        two.onBackPressed();
        assertTrue(two.isFinishing());
        idleFor(100);
        assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
        controller.destroy();
        // Four seconds after destroy the row's automatic scrolling must have stopped.
        idleFor(4000);
        assertFalse(row.getLayoutManager().isSmoothScrolling());
    }

    @Test
    public void theRoutesTargetsOpen() {
        // Only checks that both route targets pass create, start and resume without throwing.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Splash3.class).setup();
    }
}
