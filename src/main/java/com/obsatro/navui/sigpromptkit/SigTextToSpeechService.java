/*
 * Bound service that hosts the other end of the Messenger link. onCreate starts a dedicated
 * HandlerThread and wraps a SigTextToSpeechServiceHandler in a Messenger, and onBind hands out
 * that Messenger's binder, so client messages are handled on that thread. onDestroy calls the
 * handler's onDestroy and drops it.
 */
package com.obsatro.navui.sigpromptkit;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

public final class SigTextToSpeechService extends Service {
    private SigTextToSpeechServiceHandler serviceHandler;
    private Messenger messenger;

    @Override
    public final void onCreate() {
        super.onCreate();
        final HandlerThread thread = new HandlerThread("TextToSpeechService thread");
        thread.start();

        // Shares this monitor with onBind and onDestroy, so neither sees the handler and messenger
        // half set.
        synchronized (this) {
            serviceHandler = new SigTextToSpeechServiceHandler(thread.getLooper());
            messenger = new Messenger(serviceHandler);
        }
    }

    @Override
    public final void onDestroy() {
        synchronized (this) {
            if (serviceHandler != null) {
                serviceHandler.onDestroy();
                serviceHandler = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final synchronized IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }
}
