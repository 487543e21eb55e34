/*
 * Stand-in for the JcPlayer library (not served by any registry here): only the listener interfaces
 * that its clients implement.
 */
package com.example.jean.jcplayer;

public class JcPlayerService {

    public interface JcPlayerServiceListener {
        void onPreparedAudio(String audioName, int duration);

        void onCompletedAudio();

        void onPaused();

        void onContinueAudio();

        void onPlaying();

        void onTimeChanged(long currentTime);

        void updateTitle(String title);
    }

    public interface OnInvalidPathListener {
        void onPathError(JcAudio jcAudio);
    }
}
