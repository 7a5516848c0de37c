/*
 * Sits between SourceManagerClient and AudioSourceClient: forwards service events to the user
 * callback while not released and tracks connection state in ready, which gates whether
 * processQueue may hand requests to the executor.
 */
package audio.source.client;

import com.obsatro.navui.util.Log;

final class SourceEventListener extends AudioServiceListenerAdapter {
    final AudioSourceClient client;

    SourceEventListener(AudioSourceClient client) {
        this.client = client;
    }

    /**
     * Callback implementation hooking on source manager events.
     */
    @Override
    public final void receiveEvent(final int sourceType, final int event, final int result) {
        if (Log.infoEnabled) {
            new StringBuilder("receiveEvent(): type=").append(sourceType).append(", event=").append(event)
                    .append(", result=").append(result).append(".");
        }

        if (client.released.get() == false) {
            client.callback.receiveEvent(sourceType, event, result);
        }

    }

    /**
     * Intercept the connection Callback.
     */
    @Override
    public final void onInterfaceConnected() {
        if (client.released.get() == false) {
            // ready must be true before processQueue runs, or it leaves the front request queued.
            client.ready.set(true);
            // trigger processing on a connection event
            client.processQueue(client.pendingRequests);

            client.callback.onInterfaceConnected();
        }
    }

    /**
     * Intercept the disconnection Callback.
     */
    @Override
    public final void onInterfaceDisconnected() {
        // Cleared before the released check, so readiness drops even after disconnect().
        client.ready.set(false);
        if (client.released.get() == false) {
            CallRequest call = client.pendingRequests.peek();
            if (call != null) {
                // Clearing inProgress lets processQueue execute the front request again after
                // reconnect instead of treating it as still running.
                call.inProgress = false;
            }
            client.callback.onInterfaceDisconnected();
        }
    }
}
