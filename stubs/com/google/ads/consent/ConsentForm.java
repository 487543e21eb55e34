/*
 * Stand-in for Google's consent SDK, which is not rebuilt here: the form counts as loaded once the
 * main looper runs after load, as a page load would finish; shown before that it reports an error,
 * else it shows a plain dialog with the options the builder enabled; a choice closes it and reports
 * its status.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            builder.listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            builder.listener.onConsentFormError("Consent form is not loaded yet");
            return;
        }
        new AlertDialog.Builder(builder.context)
                .setItems(builder.labels.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus status = builder.statuses.get(which);
                    builder.listener.onConsentFormClosed(status, status == ConsentStatus.UNKNOWN);
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private final List<String> labels = new ArrayList<>();
        private final List<ConsentStatus> statuses = new ArrayList<>();

        /**
         * The privacy URL is ignored here, while the SDK's form uses it to link the privacy
         * policy.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return withOption("Personalized ads", ConsentStatus.PERSONALIZED);
        }

        public Builder withNonPersonalizedAdsOption() {
            return withOption("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        }

        /** The ad-free choice reports an unknown status, the user preferring no ads. */
        public Builder withAdFreeOption() {
            return withOption("Ad-free", ConsentStatus.UNKNOWN);
        }

        private Builder withOption(String label, ConsentStatus status) {
            labels.add(label);
            statuses.add(status);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
