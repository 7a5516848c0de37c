package audio.source.client;

import android.os.Looper;

/**
 * Holds the handler that passes the service's events to the listeners of a SourceManagerClient.
 * The handler is made on first use, on the main looper: events are dispatched to it directly on
 * the binder thread that receives them.
 */
final class ClientEventHandlerProvider {
    final SourceManagerClient client;
    private ClientEventHandler handler;

    ClientEventHandlerProvider(SourceManagerClient client) {
        this.client = client;
    }

    synchronized ClientEventHandler getHandler() {
        if (handler == null) {
            handler = new ClientEventHandler(this, Looper.getMainLooper(), client);
        }
        return handler;
    }
}
