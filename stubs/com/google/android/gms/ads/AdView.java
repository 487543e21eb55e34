/*
 * Stand-in for Google's Mobile Ads SDK, which is not rebuilt here: a banner that shows the word
 * "Ad" once an ad is requested, with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
