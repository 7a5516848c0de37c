/*
 * Takes the Android intent URI embedded after the "intent:" marker in the action URI, parses it
 * with Intent.parseUri and broadcasts it from the application context. A missing marker or an
 * unparsable intent returns false.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;

import java.net.URISyntaxException;

/**
 * Sends a broadcast of the Intent that the action URI carries after "intent:", e.g.
 * "action://SendBroadcast/intent:#Intent;action=x;end".
 */
public class SigSendBroadcastAction extends SigAction {

    public SigSendBroadcastAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final String uri = getUri().toString();
        final int start = uri.indexOf("intent:");
        if (start < 0) {
            return false;
        }
        try {
            final Intent intent = Intent.parseUri(uri.substring(start + "intent:".length()), 0);
            getAppContext().getSystemPort().getApplicationContext().sendBroadcast(intent);
            return true;
        } catch (final URISyntaxException e) {
            return false;
        }
    }
}
