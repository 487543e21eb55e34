/*
 * Shows a portrait splash layout for five seconds, then opens MainActivity and finishes itself. An
 * interstitial is requested at startup and shown from onStop, which runs once the splash leaves
 * the foreground, whether through the timer or the user; if no ad has loaded, a toast appears
 * instead. The wait runs on a plain thread so the UI thread stays free.
 */
package com.alvalin.debe.arafat2019;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashScreen extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private Thread splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MobileAds.initialize(this, getString(R.string.appId));
        createInterstial();
        // Open the main screen after the splash delay, unless onDestroy has interrupted the wait
        this.splashTimer = new Thread() {
            @Override
            public void run() {
                // An interrupt during sleep throws InterruptedException, which the empty catch
                // swallows, so run ends without starting MainActivity.
                try {
                    sleep(5000L);
                    // Inside the anonymous Thread, this refers to the thread, so the activity's
                    // context is reached through getBaseContext.
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        };
        this.splashTimer.start();
    }

    private void createInterstial() {
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.Adinterstial));
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstial() {
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Welcome again, Enjoy :)", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        showInterstial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The splash was left or is being recreated, so its wait must not open the main screen.
        this.splashTimer.interrupt();
    }
}
