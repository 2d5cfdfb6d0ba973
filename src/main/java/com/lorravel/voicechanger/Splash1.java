/*
 * Shows the first splash screen: a short intro animation, a banner grid filled from a server
 * reply, and a slide control (later a plain button) that leads onward. When a network is
 * available, onCreate starts BannerFetchTask, which posts the package name on a worker thread and
 * parses the JSON reply on the main thread into the static banner lists and loaded flags. Those
 * public statics, with adapterReady and the placement ids, are what Splash2 reads later. The slide
 * or button opens Splash2 when banner2Loaded is set and MainActivity otherwise, then requests an
 * interstitial ad.
 */
package com.lorravel.voicechanger;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ncorti.slidetoact.SlideToActView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends AppCompatActivity {

    /**
     * Parallel lists: index i of a group's Images, Names and Links lists describes one banner
     * entry. Each group's three lists are created fresh in parseBanners only when that group's
     * status field is 1, so until then they are null.
     */
    public static ArrayList<String> banner4Images;
    public static ArrayList<String> banner4Names;
    public static ArrayList<String> banner4Links;
    public static ArrayList<String> banner1Images;
    public static ArrayList<String> banner1Names;
    public static ArrayList<String> banner1Links;
    public static ArrayList<String> banner2Images;
    public static ArrayList<String> banner2Names;
    public static ArrayList<String> banner2Links;
    public static ArrayList<String> banner3Images;
    public static ArrayList<String> banner3Names;
    public static ArrayList<String> banner3Links;
    public static String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * loadInterstitialAd here and in Splash2 skips the request when interstitialPlacementId is
     * null, and Splash2 skips its native ad when nativePlacementId is null.
     */
    public static String bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID";
    public static String interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String nativePlacementId = "YOUR_NATIVE_PLACEMENT_ID";
    /**
     * Set only to true, by parseBanners, after the matching array has been read in full; as
     * statics they outlive this activity instance. banner2Loaded picks Splash2 over MainActivity
     * here, and Splash2 reads banner3Loaded.
     */
    public static boolean banner2Loaded = false;
    public static boolean banner3Loaded = false;
    public static boolean banner4Loaded = false;
    /**
     * Set once the banner grid's adapter is attached; Splash2 builds its own list only when this
     * is true and a network is active.
     */
    public static boolean adapterReady = false;
    public static int[] bannerColors = {-12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245, -12006, -11688193, -8003451, -33668, -26266, -39245, -12006, -11688193, -8003451, -33668,
            -26266, -39245};
    RelativeLayout animationLayout;
    SlideToActView slideButton;
    AppCompatButton startButton;
    private Animation fadeInAnimation;
    private Animation fadeInScaleAnimation;
    private Animation fadeOutAnimation;
    /**
     * Written by fetchBanners on the worker thread and closed again in its finally block.
     */
    HttpURLConnection connection;
    RelativeLayout helloLayout;
    LinearLayout serverAdLayout;
    RelativeLayout noServerAdLayout;
    Animation sampleAnimation;
    RecyclerView styleGrid1;
    Banner1Adapter banner1Adapter;
    /**
     * Built during construction on the main thread, so auto-scroll steps run there; onDestroy
     * removes every pending one.
     */
    final Handler handler = new Handler();
    /**
     * One task per activity instance, because an AsyncTask can be executed only once.
     */
    BannerFetchTask bannerFetchTask = new BannerFetchTask();

    ProgressDialog progressDialog;
    LinearLayout moreAppLayout;
    /**
     * Becomes true on the first navigation, so that onResume can swap the slide control for the
     * start button when the user comes back.
     */
    boolean navigated = false;
    int pageIndex = 0;

    /**
     * Needs helloLayout, so onCreate calls this after finding that view and before
     * setAnimationListeners, which attaches to the animations created here. The durations set here
     * replace those in the resources. Only the 500 ms fade-in starts here; its listener then
     * starts the 2000 ms fade-in-scale, so the intro lasts about 2.5 s.
     */
    private void setupAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        fadeInAnimation.setDuration(500);

        fadeInScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        fadeInScaleAnimation.setDuration(2000);

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(500);
        helloLayout.startAnimation(fadeInAnimation);
    }

    //loading fb interstitial ad
    private void loadInterstitialAd() {
        // Each call creates a new interstitial. It is called after startActivity, so the next
        // screen opens whether or not an ad arrives; a failed load reaches the empty onError and
        // nothing is shown.
        if (interstitialPlacementId != null) {
            final InterstitialAd interstitialAd = new
                    InterstitialAd(this, interstitialPlacementId);
            // show the interstitial as soon as it has loaded
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The listener captures the final local reference, which is what lets the
                    // callback show the ad it belongs to.
                    interstitialAd.show();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }


                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            });
            interstitialAd.loadAd();
        }
    }


    /**
     * Must run after setupAnimations, since the three fields are null until then. Only the fade-in
     * listener does any work, by chaining into the scale animation.
     */
    public void setAnimationListeners() {
        /**
         * Set the animation listeners for each animation.
         */
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                helloLayout.startAnimation(fadeInScaleAnimation);
            }
        });

        fadeInScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Ping-pong scroll: every 1500 ms the index moves by one and reverses at each end. With 4
     * items, positions run 1,2,3,2,1,0,1,... An adapter with 0 items fails the first check, and
     * the loop stops without reposting; with 1 item it steps once to 1 and then stops.
     */
    public void startAutoScroll() {
        // Each call builds its own runnable with its own index and direction, so a second call
        // would run a second, independent loop on the same handler.
        final Runnable runnable = new Runnable() {
            int index = 0;
            boolean ascending = true;

            @Override
            public void run() {
                // The item count is reread on every step, so an adapter that shrinks ends the loop
                // once index is no longer below the count.
                if (index < banner1Adapter.getItemCount()) {
                    if (index == banner1Adapter.getItemCount() - 1 && index > 0) {
                        ascending = false;
                    } else if (index == 0) {
                        ascending = true;
                    }

                    if (ascending) {
                        index++;
                    } else {
                        index--;
                    }
                    styleGrid1.smoothScrollToPosition(index);
                    // Reposts itself only while the check above holds; onDestroy removes the
                    // pending step.
                    handler.postDelayed(this, 1500);
                }
            }
        };

        handler.postDelayed(runnable, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // State before any data: the server-banner area hidden, the fallback shown, the start
        // button held back until onResume follows a navigation.
        serverAdLayout = findViewById(R.id.server_ad);
        serverAdLayout.setVisibility(View.GONE);
        noServerAdLayout = findViewById(R.id.noserver_ad);
        noServerAdLayout.setVisibility(View.VISIBLE);
        startButton = findViewById(R.id.btnStarts);
        startButton.setVisibility(View.INVISIBLE);
        // Created up front because onDestroy dismisses it even when no fetch was started.
        progressDialog = new ProgressDialog(this);
        moreAppLayout = findViewById(R.id.moreapptag);
        moreAppLayout.setVisibility(View.GONE);
        // Without a network, animationLayout and styleGrid1 stay null and no fetch runs, so
        // parseBanners and startAutoScroll never reach them.
        if (NetworkUtils.isNetworkAvailable(Splash1.this)) {
            animationLayout = findViewById(R.id.animationview);
            styleGrid1 = findViewById(R.id.style_grid1);
            // The empty String[] is the array that doInBackground later casts back.
            bannerFetchTask.execute(new String[0]);
            sampleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
            animationLayout.setAnimation(sampleAnimation);
        }
        helloLayout = findViewById(R.id.helloo);
        setupAnimations();
        setAnimationListeners();
        slideButton = findViewById(R.id.example);
        // The slide and the start button take the same path; after either, navigated is true and
        // the next onResume swaps the controls.
        slideButton.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                if (!banner2Loaded) {
                    Intent intent = new Intent(Splash1.this, MainActivity.class);
                    startActivity(intent);
                    navigated = true;
                    loadInterstitialAd();
                } else if (banner2Loaded) {
                    Intent intent = new Intent(Splash1.this, Splash2.class);
                    startActivity(intent);
                    navigated = true;
                    loadInterstitialAd();
                } else {
                    Toast.makeText(Splash1.this, "some problems", Toast.LENGTH_SHORT).show();
                }

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!banner2Loaded) {
                    Intent intent = new Intent(Splash1.this, MainActivity.class);
                    startActivity(intent);
                    navigated = true;
                    loadInterstitialAd();
                } else if (banner2Loaded) {
                    Intent intent = new Intent(Splash1.this, Splash2.class);
                    startActivity(intent);
                    navigated = true;
                    loadInterstitialAd();
                } else {
                    Toast.makeText(Splash1.this, "some problems", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only after a navigation: the slide control is removed and the button shown, so a
        // returning user taps instead of sliding.
        if (navigated) {
            slideButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The fetch, the spinner and the auto-scroll go with the screen, so that none of them
        // reaches its views once it is gone.
        bannerFetchTask.cancel(false);
        progressDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Raw AsyncTask: doInBackground runs fetchBanners off the main thread, while onPreExecute and
     * onPostExecute run on the main thread around it, so the spinner and every view change stay on
     * the main thread.
     */
    private class BannerFetchTask extends AsyncTask {

        /**
         * Returns the raw reply text, or null when the URL is malformed or any I/O step throws;
         * params are not read.
         */
        public String fetchBanners(String... params) {
            String packageName = getPackageName();
            try {
                // The address comes from the system property banner.url when it is set, and from
                // the built-in default otherwise.
                URL fetchBannerUrl = new URL(System.getProperty("banner.url", "https://apps.example/super_admin/app_responces/getbanner_two"));
                connection = (HttpURLConnection) fetchBannerUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Body is a single form field, name and value each URL-encoded; for a package
                // com.a.b it is package_name=com.a.b.
                String data = URLEncoder.encode("package_name") + "=" + URLEncoder.encode(packageName);
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                // Reply bytes are decoded as ISO-8859-1, one char per byte.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = " ";
                // readLine drops line breaks, so lines are joined directly; the text keeps the
                // leading space from this initial value, which the JSON parser skips as
                // whitespace.
                String bannerResult = " ";
                while ((line = bufferedReader.readLine()) != null) {
                    bannerResult += line;
                }

                Log.d("Data is.....", bannerResult);

                bufferedReader.close();
                inputStream.close();
                connection.disconnect();
                return bannerResult;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException iop) {
                iop.printStackTrace();
            } finally {
                // Also on the error paths, so that a failed fetch does not keep its connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached only after a caught exception, since the success path returns inside the
            // try.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the worker starts, so the spinner is up for as long
            // as the request is in flight.
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable: the spinner stays until parseBanners, or onDestroy, dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        //received data here
        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(Object data) {
            // Runs on the main thread, and not at all once onDestroy has cancelled the task, so
            // parseBanners may touch views; the cast holds because fetchBanners returns a String
            // or null.
            parseBanners((String) data);
        }

        //jsondata received are here parsed
        @SuppressLint("LongLogTag")
        public void parseBanners(String bannerData) {
            // Dismissed first, so a null or unparsable reply still clears the spinner.
            progressDialog.dismiss();
            // On null the layouts keep the onCreate state: fallback visible, server area hidden.
            if (bannerData != null) {
                Log.d("GETTING JSON IS", bannerData);

                try {
                    // A reply that is not a JSON object throws here, and the outer catch leaves
                    // every list, flag and layout as it was.
                    JSONObject serverObject = new JSONObject(bannerData);
                    // Each group sits in its own try, so a missing status field (getInt throws) or
                    // a malformed array skips only that group.
                    try {
                        // Group 1 also drives the layout: status1 == 1 shows the server area
                        // before its array is read, so these changes stay even when the array then
                        // fails to parse.
                        if (serverObject.getInt("status1") == 1) {
                            serverAdLayout.setVisibility(View.VISIBLE);
                            noServerAdLayout.setVisibility(View.INVISIBLE);
                            moreAppLayout.setVisibility(View.VISIBLE);
                            banner1Names = new ArrayList<>();
                            banner1Images = new ArrayList<>();
                            banner1Links = new ArrayList<>();
                            JSONArray bannerServerArray = serverObject.getJSONArray("banner1");
                            // The three lists grow one entry at a time; an entry missing a key
                            // throws part-way, e.g. a second entry without app_name leaves links
                            // and images with 2 items and names with 1.
                            for (int i = 0; i < bannerServerArray.length(); i++) {
                                JSONObject banner = bannerServerArray.getJSONObject(i);
                                banner1Links.add(banner.getString("ads_link"));
                                banner1Images.add(banner.getString("banner"));
                                banner1Names.add(banner.getString("app_name"));
                            }
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    try {
                        if (serverObject.getInt("status2") == 1) {
                            banner2Names = new ArrayList<>();
                            banner2Images = new ArrayList<>();
                            banner2Links = new ArrayList<>();
                            JSONArray bannerServerArray = serverObject.getJSONArray("banner2");
                            for (int i = 0; i < bannerServerArray.length(); i++) {
                                JSONObject banner = bannerServerArray.getJSONObject(i);
                                banner2Links.add(banner.getString("ads_link"));
                                banner2Images.add(banner.getString("banner"));
                                banner2Names.add(banner.getString("app_name"));

                            }
                            // Set after the loop, so a group whose array failed part-way keeps its
                            // partial lists but not this flag.
                            banner2Loaded = true;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    try {
                        if (serverObject.getInt("status3") == 1) {
                            banner3Names = new ArrayList<>();
                            banner3Images = new ArrayList<>();
                            banner3Links = new ArrayList<>();
                            JSONArray bannerServerArray = serverObject.getJSONArray("banner3");
                            for (int i = 0; i < bannerServerArray.length(); i++) {
                                JSONObject banner = bannerServerArray.getJSONObject(i);
                                banner3Links.add(banner.getString("ads_link"));
                                banner3Images.add(banner.getString("banner"));
                                banner3Names.add(banner.getString("app_name"));

                            }
                            banner3Loaded = true;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    try {
                        if (serverObject.getInt("status4") == 1) {
                            banner4Names = new ArrayList<>();
                            banner4Images = new ArrayList<>();
                            banner4Links = new ArrayList<>();
                            JSONArray bannerServerArray = serverObject.getJSONArray("banner4");
                            for (int i = 0; i < bannerServerArray.length(); i++) {
                                JSONObject banner = bannerServerArray.getJSONObject(i);
                                banner4Links.add(banner.getString("ads_link"));
                                banner4Images.add(banner.getString("banner"));
                                banner4Names.add(banner.getString("app_name"));
                            }
                            banner4Loaded = true;
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    try {
                        // Runs whatever the status fields held; three columns per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(Splash1.this, 3);
                        styleGrid1.setLayoutManager(gridLayoutManager);
                        banner1Adapter = new Banner1Adapter(Splash1.this);
                        Log.d("Data Receive from :::>>>", banner1Adapter + "");
                        styleGrid1.setAdapter(banner1Adapter);
                        // Set as soon as the adapter is attached, before the item-count check.
                        adapterReady = true;
                        // More than three items, more than one full row of the three-column grid,
                        // starts the ping-pong scroll; with exactly 3 the grid stays still.
                        if (banner1Adapter.getItemCount() > 3) {
                            startAutoScroll();
                        }
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                        noServerAdLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on the worker thread; the cast holds because execute received a String[] and
            // AsyncTask passes that same array here.
            return fetchBanners((String[]) params);
        }

    }
}
