/*
 * Drives MainActivity under Robolectric and checks the numbered song list, playback of a tapped
 * song, the player notification, teardown, and the ad and consent dialogs. Before each test,
 * setUpMedia lets ShadowMediaPlayer accept any song and collects every player created, newest
 * last. Tasks the stubs post wait until runMainLooper idles the main looper, so where a test calls
 * it decides which ads and forms count as loaded.
 */
package com.alvalin.debe.arafat2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled in creation order by the create listener, so the last entry is always the newest
     * player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final SharedPreferences saved =
            RuntimeEnvironment.getApplication().getSharedPreferences("SAVE", Context.MODE_PRIVATE);
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUpMedia() {
        // Every data source gets a duration of 1000 ms and no preparation delay, so
        // MediaPlayer.create can prepare any raw song.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        notificationManager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
    }

    private static RecyclerView songList(MainActivity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Binds a fresh holder of view type 0 straight to the position, so even a row that was never
     * laid out, like 21, can be read.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so the scroll
     * and the idle must run before the click.
     */
    private static void tapRow(MainActivity main, int position) {
        RecyclerView list = songList(main);
        list.scrollToPosition(position);
        runMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songListShowsTheNumberedSongs() {
        RecyclerView list = songList(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(22, list.getAdapter().getItemCount());
        // Row text is the position plus one, four spaces, then the title: position 8 gives "9
        // Dangereux".
        assertEquals("1    Quelque Part", row(list, 0));
        assertEquals("9    Dangereux", row(list, 8));
        assertEquals("22    Touchin Body", row(list, 21));
        // A null song list must count as empty rather than fail.
        assertEquals(0, new AudioAdapter(null).getItemCount());
    }

    @Test
    public void tapPlaysThatSongOfThePlaylist() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRow(main, 8);
        // The stub's playAudio makes a new player for each song, so the newest player belongs to
        // row 8.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(R.raw.a9, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals("Dangereux", ((TextView) main.findViewById(R.id.jcplayer)).getText().toString());
    }

    @Test
    public void progressRefreshesTheSongAndThePreviousOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioAdapter adapter = (AudioAdapter) songList(main).getAdapter();
        List<Integer> refreshed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshed.add(positionStart);
            }
        });
        List<JcAudio> songs = ((JcPlayerView) main.findViewById(R.id.jcplayer)).getMyPlaylist();
        adapter.updateProgress(songs.get(2), 0.5f);
        adapter.updateProgress(songs.get(5), 0.1f);
        // Both updates together must notify exactly these rows in this order: row 2 twice and row
        // 5 once.
        assertEquals(Arrays.asList(2, 2, 5), refreshed);
    }

    @Test
    public void pauseAndStopPostThePlayerNotification() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapRow(controller.get(), 0);
        controller.pause();
        assertPlayerNotification("Quelque Part");
        // Clearing the notification makes the next check prove that stop posts it again, not that
        // the one from pause lingers.
        notificationManager.cancelAll();
        controller.stop();
        assertPlayerNotification("Quelque Part");
    }

    private void assertPlayerNotification(String title) {
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(R.drawable.ic_music_note_black_24dp, notification.getSmallIcon().getResId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void destroyStopsPlayback() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tapRow(controller.get(), 3);
        // Teardown must leave the last player released, which ShadowMediaPlayer reports as END,
        // and cancel the notification that pause and stop posted.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        assertEquals(0, notifications.size());
    }

    @Test
    public void bannerAndInterstitialOnEachResume() {
        // DATA is preset to false, as a previous launch saves it, so setup starts past the
        // first-launch consent form.
        saved.edit().putBoolean("DATA", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Ad", ((TextView) controller.get().findViewById(R.id.adView)).getText().toString());
        assertEquals("Welcome again, Enjoy :)", ShadowToast.getTextOfLatestToast());
        // Toasts shown so far; the resumes below must add none.
        int toasts = ShadowToast.shownToastCount();

        // Lets the interstitial's posted load finish so the resume finds an ad ready; showing the
        // ad uses it up, hence the second idle before the next resume.
        runMainLooper();
        controller.pause().resume();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        runMainLooper();
        controller.pause().resume();
        // A different dialog proves that the second resume showed a newly loaded ad.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void consentFormOnFirstLaunchOnly() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted consent status update and form load, after which the form is showing.
        runMainLooper();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Three items: the personalized, non-personalized and ad-free options.
        assertEquals(3, shadowOf(form).getItems().length);
        assertFalse(saved.getBoolean("DATA", true));

        // A second launch finds DATA stored, so it must greet with Hello Again and build no new
        // consent form.
        Robolectric.buildActivity(MainActivity.class).setup();
        runMainLooper();
        assertTrue(ShadowToast.showedToast("Hello Again"));
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }
}
