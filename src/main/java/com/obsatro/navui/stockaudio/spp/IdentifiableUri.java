/*
 * Holds a queued play request for a Uri with its callback and serial number. The Uri is stored
 * without a null check.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;

class IdentifiableUri extends IdentifiableItem {

    /**
     * The URI to play.
     */
    public final Uri uri;

    public IdentifiableUri(Uri uri, ISoundPromptPlayerCallBack callback) {
        super(callback);
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "IdentifiableUri@" + uri;
    }
}
