/*
 * Receives service events through the callback stub and dispatches them synchronously to the
 * client's event handler.
 */
package audio.source.client;

import android.os.Message;

final class ClientEventDispatcher extends ClientEventCallbackStub {
    final SourceManagerClient client;

    ClientEventDispatcher(SourceManagerClient client) {
        this.client = client;
    }

    @Override
    public final void receiveEvent(final int sourceType, final int event, final int result) {

        // Packs result into what, sourceType into arg1 and event into arg2.
        final Message msg = client.eventHandler.getHandler().obtainMessage(result, sourceType, event);
        client.eventHandler.getHandler().dispatchMessage(msg);
    }
}
