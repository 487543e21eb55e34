/*
 * Stand-in for the JcPlayer library (not served by any registry here): a view that holds the
 * playlist, plays a song's raw resource with MediaPlayer, shows its title and posts the player
 * notification.
 */
package com.example.jean.jcplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A plain TextView in this stub; the library's player view is a layout with playback controls.
 */
public class JcPlayerView extends TextView {

    private static final String CHANNEL_ID = "jcplayer";
    private static final int NOTIFICATION_ID = 1;

    private List<JcAudio> playlist;
    private JcAudio currentAudio;
    private MediaPlayer mediaPlayer;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlaylist(List<JcAudio> playlist) {
        this.playlist = playlist;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void playAudio(JcAudio jcAudio) {
        stopPlayer();
        mediaPlayer = MediaPlayer.create(getContext(), jcAudio.getRawId());
        mediaPlayer.start();
        currentAudio = jcAudio;
        setText(jcAudio.getTitle());
    }

    /** Posts the notification naming the song that plays; nothing when none does. */
    public void createNotification(int iconRes) {
        if (currentAudio == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager().createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager().notify(NOTIFICATION_ID, new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(currentAudio.getTitle())
                .build());
    }

    public void kill() {
        stopPlayer();
        currentAudio = null;
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
