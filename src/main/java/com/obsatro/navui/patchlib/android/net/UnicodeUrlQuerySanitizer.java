package com.obsatro.navui.patchlib.android.net;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

/**
 * A more lenient UrlQuerySanitizer that decodes unicode values properly.
 *
 */
public class UnicodeUrlQuerySanitizer extends UrlQuerySanitizer {

    /** {@inheritDoc} */
    @Override
    public String unescape(String strTemp) {
        // Decodes %XX runs as UTF-8 bytes. A '+' is left as is.
        return Uri.decode(strTemp);
    }
}
