// Stand-in for the Facebook Audience Network SDK: only what Splash1 and Splash2 call, so that
// their code runs. It serves no ads. README says why the SDK from Maven Central is not used.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
