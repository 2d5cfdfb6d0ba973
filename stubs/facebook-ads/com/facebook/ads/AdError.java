// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what
// Splash1 and Splash2 call, so that their code runs. It serves no ads.
package com.facebook.ads;

public class AdError {
}
