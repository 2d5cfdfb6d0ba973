package com.lorravel.voicechanger;

import android.support.v7.app.AppCompatActivity;

/**
 * Where Splash2 routes when banner3 has loaded.
 */
public class Splash3 extends AppCompatActivity {
}
