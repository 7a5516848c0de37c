/*
 * Base activity for picking a server. A subclass calls finish(server), which puts the server into
 * a result intent under EXTRA_SERVER, sets RESULT_OK and closes the activity. The caller then
 * reads the choice back from that intent with getServer.
 */
package com.obsatro.navcloud.client.android;

import android.app.Activity;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.NavCloudServer;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class AbstractServerChooserActivity extends Activity {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractServerChooserActivity.class);

    public static final String EXTRA_SERVER = "server";

    private static Intent buildResultIntent(final NavCloudServer server) {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SERVER, server);

        return resultIntent;
    }

    /**
     * Returns null when the extra is absent or holds some other Serializable type, so callers must
     * check for null.
     */
    public static NavCloudServer getServer(final Intent intent) {
        Preconditions.checkNotNull(intent);
        final Serializable serialized = intent.getSerializableExtra(EXTRA_SERVER);
        if (serialized instanceof NavCloudServer) {
            return (NavCloudServer) serialized;
        } else {
            return null;
        }
    }


    protected final void finish(final NavCloudServer server) {
        Preconditions.checkNotNull(server);
        LOGGER.debug("Server choice: {}", server);

        // The result must be set before finish(), or the caller gets no server.
        setResult(Activity.RESULT_OK, buildResultIntent(server));
        finish();
    }

}
