// Stand-in for the Facebook Audience Network SDK: only what Splash1 and Splash2 call, so that
// their code runs. It serves no ads. README says why the SDK from Maven Central is not used.
package com.facebook.ads;

public class AdError {
}
