package com.obsatro.navcloud.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Final receiver of the ordered need credentials broadcast.
 */
class NeedCredentialsReceiver extends BroadcastReceiver {

    @SuppressWarnings("FieldCanBeLocal")
    final NavCloudConnectorService service;

    /**
     * Instantiates a new need credentials receiver.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    NeedCredentialsReceiver(final NavCloudConnectorService navCloudConnectorService) {
        super();
        service = navCloudConnectorService;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Runs after every other receiver of the ordered broadcast; the sticky request stays until
        // MessageHandler or onDestroy removes it.
        NavCloudConnectorService.LOGGER.debug("The last need credentials receiver invoked.");
    }
}
