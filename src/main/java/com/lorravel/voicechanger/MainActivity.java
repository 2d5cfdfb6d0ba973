package com.lorravel.voicechanger;

import android.support.v7.app.AppCompatActivity;

/**
 * Where Splash1 and Splash2 route when the next banner set has not loaded.
 */
public class MainActivity extends AppCompatActivity {
}
