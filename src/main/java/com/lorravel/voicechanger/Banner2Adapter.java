package com.lorravel.voicechanger;

import android.content.Context;

/**
 * Lists the banner2 entries of Splash1 the way Banner1Adapter lists banner1.
 */
public class Banner2Adapter extends Banner1Adapter {

    public Banner2Adapter(Context context) {
        super(context, Splash1.banner2Images, Splash1.banner2Names, Splash1.banner2Links);
    }
}
