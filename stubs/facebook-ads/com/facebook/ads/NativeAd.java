// Stand-in for the Facebook Audience Network SDK: only what Splash1 and Splash2 call, so that
// their code runs. It serves no ads. README says why the SDK from Maven Central is not used.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports the ad as loaded later on the main thread, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** Drops the listener, so that a load still pending reports to nobody. */
    public void destroy() {
        listener = null;
    }
}
