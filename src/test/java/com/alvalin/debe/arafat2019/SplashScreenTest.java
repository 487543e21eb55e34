/*
 * Starts the splash screen under Robolectric and checks that it opens MainActivity exactly once
 * after its delay and locks portrait. It also checks that on stop it shows the interstitial if one
 * is loaded, and otherwise the welcome toast. The first two tests wait in real time with
 * Thread.sleep and never idle the main looper.
 */
package com.alvalin.debe.arafat2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the app as the launcher does; also the way to start it from the README. */
    @Test
    public void launchOpensMainScreenAfterFiveSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming SplashScreen, so the
        // test also checks which activity the launcher opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Polls every 100 ms for up to 10 seconds, and leaves as soon as the splash is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
    }

    @Test
    public void leftOrRecreatedSplashOpensMainScreenOnlyOnce() throws Exception {
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<SplashScreen> turned = Robolectric.buildActivity(SplashScreen.class).setup();
        turned.recreate();

        // Waits in real time past the delay, for both the left splash and the recreated one.
        Thread.sleep(6000);
        // The first call must find a start and the second none, so all these splash instances
        // together may open the main screen only once.
        assertNotNull(shadowOf(turned.get()).getNextStartedActivity());
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void stopShowsLoadedInterstitialElseWelcomeToast() {
        ActivityController<SplashScreen> loaded = Robolectric.buildActivity(SplashScreen.class).setup();
        // Lets the interstitial's posted load finish before the stop, so the ad dialog shows
        // instead of a toast.
        shadowOf(Looper.getMainLooper()).idle();
        loaded.pause().stop();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());

        // Without visible(), Robolectric runs no main looper task, so the ad is still loading.
        Robolectric.buildActivity(SplashScreen.class).create().start().resume().pause().stop();
        assertEquals("Welcome again, Enjoy :)", ShadowToast.getTextOfLatestToast());
    }
}
