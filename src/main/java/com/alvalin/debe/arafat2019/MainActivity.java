/*
 * Runs the main screen, where a fixed playlist of raw audio resources goes to a JcPlayerView and
 * to an AudioAdapter, and tapping a row plays that track. onCreate sets the layout and initializes
 * ads (a banner and an interstitial). It builds the playlist before adapterSetup, which reads the
 * player's playlist, and finally decides whether to show the GDPR consent form. A boolean kept in
 * the SAVE preferences under DATA starts as true and turns false once the consent form opens, so
 * the form is built only on launches before that. Lifecycle hooks show interstitials on resume,
 * post a player notification on pause and stop, and kill the player on destroy.
 */
package com.alvalin.debe.arafat2019;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.Toast;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerService;
import com.example.jean.jcplayer.JcPlayerView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements JcPlayerService.JcPlayerServiceListener,
        JcPlayerService.OnInvalidPathListener {

    private AudioAdapter audioAdapter;
    JcPlayerView jcplayerView;
    private RecyclerView recyclerView;
    AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared between gdprCreator's two listeners: the update callback loads it and the form
     * listener shows it.
     */
    ConsentForm form;
    /**
     * Mirrors the saved DATA preference, which stays true until the consent form has been opened
     * once.
     */
    boolean isOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The saved flag is read before gdprCaller runs at the end of onCreate; a fresh install
        // has no stored value and gets true.
        isOpened = loadSavedBoolean();

        jcplayerView = findViewById(R.id.jcplayer);
        recyclerView = findViewById(R.id.recycler_view);
        mAdView = findViewById(R.id.adView);

        // Ads are initialized before the banner and interstitial requests below.
        MobileAds.initialize(this, getString(R.string.appId));

        createBanner();
        // The interstitial object must exist before onResume, which runs after onCreate and calls
        // showInterstial on it.
        createInterstial();

        /**
         * Here is done all songs setups
         */
        initializePlaylist();

        adapterSetup();

        gdprCaller();

    }

    /**
     * Builds the playlist from the raw resources and hands it to the player.
     */
    private void initializePlaylist() {
        ArrayList<JcAudio> jcAudios = new ArrayList<>();
        // AudioAdapter shows the titles in this order, numbered from 1.
        jcAudios.add(JcAudio.createFromRaw("Quelque Part", R.raw.a1));
        jcAudios.add(JcAudio.createFromRaw("Ca Va Aller", R.raw.a2));
        jcAudios.add(JcAudio.createFromRaw("Lékilé", R.raw.a3));
        jcAudios.add(JcAudio.createFromRaw("Tapis Ve\u0301lo", R.raw.a4));
        jcAudios.add(JcAudio.createFromRaw("Pandou Koule", R.raw.a5));
        jcAudios.add(JcAudio.createFromRaw("Ma Cherie Coco", R.raw.a6));
        jcAudios.add(JcAudio.createFromRaw("Je veux réaliser", R.raw.a7));
        jcAudios.add(JcAudio.createFromRaw("Dosabado", R.raw.a8));
        jcAudios.add(JcAudio.createFromRaw("Dangereux", R.raw.a9));
        jcAudios.add(JcAudio.createFromRaw("Kaikilada", R.raw.a10));
        jcAudios.add(JcAudio.createFromRaw("Faut chercher pour toi", R.raw.a11));
        jcAudios.add(JcAudio.createFromRaw("Enfant béni", R.raw.a12));
        jcAudios.add(JcAudio.createFromRaw("Chicoter Les Tympans", R.raw.a13));
        jcAudios.add(JcAudio.createFromRaw("Kpadoompo", R.raw.a14));
        jcAudios.add(JcAudio.createFromRaw("Pour Les Potos", R.raw.a15));
        jcAudios.add(JcAudio.createFromRaw("Agbangnan", R.raw.a16));
        jcAudios.add(JcAudio.createFromRaw("Maplorly", R.raw.a17));
        jcAudios.add(JcAudio.createFromRaw("Je Gagne Temps", R.raw.a18));
        jcAudios.add(JcAudio.createFromRaw("Bobitana", R.raw.a19));
        jcAudios.add(JcAudio.createFromRaw("Gbobolor", R.raw.a20));
        jcAudios.add(JcAudio.createFromRaw("C'est moi", R.raw.a21));
        jcAudios.add(JcAudio.createFromRaw("Touchin Body", R.raw.a22));
        audioAdapter = new AudioAdapter(jcAudios);
        // The player gets the list here, and adapterSetup later reads it back through
        // getMyPlaylist.
        jcplayerView.initPlaylist(jcAudios);
    }

    private void createBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void createInterstial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Adinterstial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstial() {
        // When no ad has loaded yet, a short toast greets the user instead.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Welcome again, Enjoy :)", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInterstial();
        // A new request is made after each showing attempt, so a fresh ad can be ready for the
        // next resume.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Initial adapter setup and the onItemClick event executed after be clicked in binded items
     */
    protected void adapterSetup(){
        // The adapter is built over the player's own playlist, so the position a row reports
        // indexes the same list that playAudio draws from.
        audioAdapter = new AudioAdapter(jcplayerView.getMyPlaylist());
        audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                jcplayerView.playAudio(jcplayerView.getMyPlaylist().get(position));
            }

            @Override
            public void onSongItemDeleteClicked(int position) {
            }

        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(audioAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // Show the player notification so playback can be controlled outside the app
    @Override
    protected void onStop() {
        super.onStop();
        jcplayerView.createNotification(R.drawable.ic_music_note_black_24dp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is the same notification call as in onStop, so it is also posted when the screen is
        // only partly covered.
        jcplayerView.createNotification(R.drawable.ic_music_note_black_24dp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is killed here, the last point at which this activity can reach it.
        jcplayerView.kill();
    }

    @Override
    public void onPreparedAudio(final String audioName, final int duration) {
    }
    @Override
    public void onCompletedAudio(){}
    @Override
    public void onPaused(){}
    @Override
    public void onContinueAudio(){}
    @Override
    public void onPlaying(){}
    @Override
    public void onTimeChanged(long currentTime) {}
    @Override
    public void onPathError(final JcAudio jcAudio) {}

    @Override
    public void updateTitle(String title) {
    }

    public boolean loadSavedBoolean() {
        // Uses the same preference file and key as save, and true is the default when nothing has
        // been stored yet.
        SharedPreferences preferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        return preferences.getBoolean("DATA", true);
    }

    public void save(boolean b) {
        SharedPreferences.Editor preferences = getSharedPreferences("SAVE", MODE_PRIVATE).edit();
        preferences.putBoolean("DATA", b);
        // apply stores the change asynchronously, without blocking the UI thread.
        preferences.apply();
    }


    /**
     * Requests the consent status and builds the GDPR consent form, loads it once
     * the status is known and shows it once loaded, remembering that it has been shown.
     */

    public void gdprCreator() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisher_id)};
        // The listener's load call uses the form field, which this method assigns below.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The form is loaded for any returned status, and shown once it has loaded.
                form.load();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });

        // If the privacy policy string is not a valid URL, the exception is printed and privacyUrl
        // stays null when it is passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Once the form is open, false is saved, so gdprCaller skips it on later
                        // launches.
                        isOpened = false;
                        save(isOpened);
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
    }

    public void gdprCaller() {
        // The flag is true on launches until the consent form has opened and saved false; after
        // that only a greeting toast appears.
        if (isOpened) {
            gdprCreator();
        } else {
            Toast.makeText(getApplicationContext(), "Hello Again", Toast.LENGTH_SHORT).show();
        }
    }

}
