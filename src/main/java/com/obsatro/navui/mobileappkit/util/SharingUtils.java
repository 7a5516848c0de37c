package com.obsatro.navui.mobileappkit.util;

import android.content.Intent;

/**
 * Helpers for sharing content with other apps.
 */
public final class SharingUtils {

    private SharingUtils() {
    }

    /**
     * Creates a chooser that lets the user pick the app to share a text with.
     *
     * @param chooserTitle the title of the chooser
     * @param subject the subject of the shared text
     * @param text the text to share
     */
    public static Intent createTextSharingIntent(final String chooserTitle, final String subject, final String text) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(sendIntent, chooserTitle);
    }
}
