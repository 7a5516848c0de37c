package audio.source.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Publishes the service stub into the client on connect and clears it on disconnect. Android
 * delivers these callbacks on the main thread.
 */
final class SourceServiceConnection implements ServiceConnection {
    final SourceManagerClient client;

    SourceServiceConnection(SourceManagerClient client) {
        this.client = client;
    }

    @Override
    public final synchronized void onServiceConnected(final ComponentName className, final IBinder service) {
        // That's how we get the client side of the IPC connection
        this.client.service = SourceManagerServiceStub.asInterface(service);
        // If no interface can be made, this throws before either callback is notified, so the
        // client never sees a connection.
        if (this.client.service == null) {
            throw new IllegalStateException("onServiceConnected: unable to create service interface.");
        }

        // notify callback about connection state (event 205, result 100) -> now call allowed
        this.client.callback.receiveEvent(AudioSourceType.SRC_NULL.ordinal(), 205, 100);

        // notify callback of successful connect
        this.client.callback.onInterfaceConnected();
    }

    @Override
    public final synchronized void onServiceDisconnected(final ComponentName className) {
        /*
         * This is called when the connection with the service has been unexpectedly disconnected.
         */
        this.client.callback.onInterfaceDisconnected();

        // The listener is notified before the stub is cleared, so calls made from
        // onInterfaceDisconnected still see the old stub.
        this.client.service = null;
    }
}
