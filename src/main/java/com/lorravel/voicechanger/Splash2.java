/*
 * Shows the second splash screen: a horizontal, slowly auto-scrolling banner list, a native ad,
 * and a button that leads onward. It reads static state left by Splash1: the placement ids for its
 * ads, adapterReady to decide whether to build the list, and banner3Loaded to choose between
 * Splash3 and MainActivity. onCreate wires the button, requests the native ad and, when a network
 * is active and the first screen's adapter was ready, calls setupBannerList. Auto-scroll steps run
 * on the activity's handler, and onDestroy clears them and releases the native ad.
 */
package com.lorravel.voicechanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class Splash2 extends AppCompatActivity {
    RecyclerView styleGrid2;
    LinearLayout moreAppLayout2;
    /**
     * Kept as a field so onDestroy can release it; stays null when nativePlacementId is null.
     */
    NativeAd nativeAd;
    Banner2Adapter banner2Adapter;
    Button nextButton;
    /**
     * Created on the main thread during construction; carries the auto-scroll steps that onDestroy
     * removes.
     */
    final Handler handler = new Handler();
    int pageIndex= 0;
    /**
     * Called only from onCreate, after styleGrid2 and moreAppLayout2 are found. The custom manager
     * makes each auto-scroll step slow; more than three items start the loop, so 4 items scroll
     * and 3 do not.
     */
    @SuppressLint("LongLogTag")
    private void setupBannerList() {
        moreAppLayout2.setVisibility(View.VISIBLE);
        styleGrid2.setLayoutManager(new CustomLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        banner2Adapter = new Banner2Adapter(this);
        Log.d("Data Receive from :::>>>",banner2Adapter+"");
        styleGrid2.setAdapter(banner2Adapter);
        if (banner2Adapter.getItemCount()>3){
            startAutoScroll();
        }
    }

    //loading fb interstitial ad
    private void loadInterstitialAd() {
        // Same flow as Splash1's version, with the placement id read from Splash1's static: the ad
        // is shown from onAdLoaded, and a failed load shows nothing.
        if(Splash1.interstitialPlacementId !=null) {
            final InterstitialAd
                    interstitialAd = new InterstitialAd(this, Splash1.interstitialPlacementId);

            // show the interstitial as soon as it has loaded
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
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


    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which yields false here;
        // otherwise the result is true while it is connected or still connecting.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Ping-pong every 2000 ms over the adapter's positions: with 5 items they run
     * 1,2,3,4,3,2,1,0,1,... The runnable keeps its own index and direction between posts.
     */
    public void startAutoScroll(){
        final Runnable runnable = new Runnable() {
            int index = 0;
            boolean ascending = true;
            @Override
            public void run() {
                // The count is reread on every step; once index is not below it, the loop stops
                // without reposting.
                if (index < banner2Adapter.getItemCount()){
                    if (index == banner2Adapter.getItemCount()-1){
                        ascending=false;
                    }else if (index == 0){
                        ascending=true;
                    }

                    if (ascending){
                        index++;
                    }else {
                        index--;
                    }
                    styleGrid2.smoothScrollToPosition(index);
                    handler.postDelayed(this,2000);
                }
            }
        };

        handler.postDelayed(runnable,2000);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested first; super then finishes this activity as usual.
        loadInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The auto-scroll and the native ad go with the screen.
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashtwo);
        moreAppLayout2 = findViewById(R.id.moreapptag2);
        // Hidden until setupBannerList shows it, so without a network or a ready adapter the
        // banner area stays gone.
        moreAppLayout2.setVisibility(View.GONE);
        styleGrid2 = findViewById(R.id.style_grid2);
        nextButton = findViewById(R.id.btn2);
        // Opens Splash3 when the third banner group loaded and MainActivity otherwise, then
        // requests an interstitial; this activity is not finished and stays in the back stack.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Splash1.banner3Loaded){
                    Intent intent = new Intent(Splash2.this,MainActivity.class);
                    startActivity(intent);
                    loadInterstitialAd();
                }else if (Splash1.banner3Loaded){
                    Intent intent = new Intent(Splash2.this,Splash3.class);
                    startActivity(intent);
                    loadInterstitialAd();
                }else {
                    Toast.makeText(Splash2.this, "some problems", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //native ad
        if (Splash1.nativePlacementId!= null) {
            // Loads asynchronously: the view is built and added only in onAdLoaded, and a failed
            // load adds nothing to the container.
            nativeAd = new NativeAd(this, Splash1.nativePlacementId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Create native UI using the ad metadata.
                    View adView = NativeAdView.render(Splash2.this, nativeAd,NativeAdView.Type.HEIGHT_300);
                    // Add the ad view to your activity layout
                    LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Request an ad
            nativeAd.loadAd();
        }
        //bannerList
        if(isNetworkAvailable() && Splash1.adapterReady){
            // Both conditions must hold: a network active now, and Splash1 having attached its
            // adapter.
            setupBannerList();
        }

    }

    /**
     * Changes only smooth scrolling: each request builds a fresh LinearSmoothScroller with a
     * slower speed, while layout stays LinearLayoutManager's own.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) { super(context); }
        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) { super(context, orientation, reverseLayout); }
        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                //This controls the direction in which smoothScroll looks for your view
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
                // slower scrolling than the default speed
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel: 2500 over densityDpi is 2500 ms per inch,
                    // 100 times LinearSmoothScroller's default of 25; at 480 dpi each pixel takes
                    // about 5.2 ms, so 300 px take about 1.56 s.
                    return 2500f/displayMetrics.densityDpi;
                }
            };

            // The target is set before startSmoothScroll hands the scroller to the RecyclerView,
            // which then drives it toward that position.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
