/*
 * Stand-in for Google's consent SDK, which is not rebuilt here: with no network the status stays
 * unknown, and it is answered once the main looper runs after the request.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /**
     * Returns a new instance on each call, unlike the SDK's shared singleton.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }
}
