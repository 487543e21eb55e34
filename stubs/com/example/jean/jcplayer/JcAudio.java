/*
 * Stand-in for the JcPlayer library (not served by any registry here): a song, given by its title
 * and its raw resource.
 */
package com.example.jean.jcplayer;

public class JcAudio {

    private final String title;
    private final int rawId;

    private JcAudio(String title, int rawId) {
        this.title = title;
        this.rawId = rawId;
    }

    public static JcAudio createFromRaw(String title, int rawId) {
        return new JcAudio(title, rawId);
    }

    public String getTitle() {
        return title;
    }

    int getRawId() {
        return rawId;
    }
}
