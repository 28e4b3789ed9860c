/*
 * Entry activity that reads the "firstTime" preference, then always forwards to
 * SplashScreenActivity. It calls finish so it does not stay on the back stack.
 */
package com.mirono.mirono;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mirono.mirono.splashScreen.SplashScreenActivity;

public class NavigatorActivity extends Activity {

    SharedPreferences prefs;
    String firstTime = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("MironoSharedPref", MODE_PRIVATE);
        // The value read here does not affect the branch below; every launch goes to the splash
        // screen.
        firstTime = prefs.getString("firstTime", null);

        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}
