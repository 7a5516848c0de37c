/*
 * Callback a ContentUpdateManager holds, letting it ask its owner to release or rescan voices and
 * to supply Android and app contexts.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;

public interface ContentUpdateManagerCallback {

    public void releaseVoices();

    public void scanForVoices();

    public Context getContext();

    AppContext getAppContext();

}
