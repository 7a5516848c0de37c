package com.obsatro.navcloud.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Final receiver of the ordered need consent broadcast.
 *
 */
class NeedConsentReceiver extends BroadcastReceiver {
    /**
     * The NavCloudConnectorService.
     */
    @SuppressWarnings("FieldCanBeLocal")
    final NavCloudConnectorService service;

    /**
     * Instantiates a new need consent receiver.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    NeedConsentReceiver(final NavCloudConnectorService navCloudConnectorService) {
        super();
        service = navCloudConnectorService;
    }

    /**
     * Logs that the need consent broadcast reached its last receiver.
     *
     * @param context
     *            the context
     * @param intent
     *            the intent
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Runs after every other receiver of the ordered broadcast; the sticky request stays until
        // MessageHandler or onDestroy removes it.
        NavCloudConnectorService.LOGGER.debug("The last need consent receiver invoked.");
    }

}
