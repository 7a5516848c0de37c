/*
 * Routes each service event message to the listener registered under its what value and delivers
 * what, arg1 and arg2 to it; messages with no registered listener are dropped.
 */
package audio.source.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsatro.navui.util.Log;

final class ClientEventHandler extends Handler {
    final ClientEventHandlerProvider delegate;
    final SourceManagerClient client;

    ClientEventHandler(ClientEventHandlerProvider delegate, final Looper looper, SourceManagerClient client) {
        super(looper);
        this.delegate = delegate;
        this.client = client;
    }

    /**
     * This method processes incoming messages and passes them to registered listeners.
     * 
     */
    @Override
    public final void handleMessage(final Message msg) {
        final AudioServiceListener listener;

        // Same lock that SourceManagerClient holds when adding or removing listeners, so this
        // lookup cannot interleave with those map changes.
        synchronized (delegate.client.listenersLock) {
            if (Log.debugEnabled) {
                new StringBuilder("ClientEventHandlerDelegate handleMessage find listener ").append(msg.what);
            }

            listener = delegate.client.listeners.get(Integer.valueOf(msg.what));
        }

        if (listener != null) {
            // The rewrite happens after the lookup, so the listener is found by the original what
            // but receives SRC_NULL's ordinal whenever arg1 is 206.
            if (msg.arg1 == 206) {
                // event 206 is reported for SRC_NULL
                msg.what = AudioSourceType.SRC_NULL.ordinal();
            }

            if (Log.debugEnabled) {
                new StringBuilder("ClientEventHandlerDelegate - sourceType ").append(msg.what).append(" event ")
                        .append(msg.arg1).append(" result ").append(msg.arg2);
            }

            // deliver event to client
            listener.receiveEvent(msg.what, msg.arg1, msg.arg2);
        }
    }
}
