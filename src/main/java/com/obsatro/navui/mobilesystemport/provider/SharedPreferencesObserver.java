/*
 * Turns SharedPreferences changes into content-resolver notifications: SharedPreferencesProvider
 * registers each queried URI per key, and a change to a registered key notifies that URI with no
 * specific observer.
 */
package com.obsatro.navui.mobilesystemport.provider;

import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class SharedPreferencesObserver implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SharedPreferencesProvider provider;

    final Map<String, Uri> uris;

    SharedPreferencesObserver(final SharedPreferencesProvider provider) {
        this.provider = provider;
        uris = new HashMap<String, Uri>();
    }

    @Override
    public synchronized void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (uris.containsKey(key)) {
            provider.getContext().getContentResolver().notifyChange(uris.get(key), null);
        }
    }

    /**
     * Only the first URI per key is kept, so after settings/volume/INT is queried a later
     * settings/volume/STRING URI is ignored and changes notify only the INT URI.
     */
    public synchronized void registerUri(final String key, final Uri uri) {
        if (!uris.containsKey(key)) {
            uris.put(key, uri);
        }
    }

}
