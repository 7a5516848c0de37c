package com.obsatro.navui.audio.source;

import android.os.Binder;
import android.os.IBinder;

import audio.source.client.AudioSourceType;
import audio.source.client.ClientEventCallback;

/**
 * Stands for another app that holds the audio focus. That app is not a client of the service, so
 * the events for it go nowhere.
 */
class ExternalAppSourceProxy extends SourceProxy {

    ExternalAppSourceProxy() {
        super(new Binder(), new ClientEventCallback() {
            @Override
            public void receiveEvent(int event, int result, int sourceType) {
                // Not a client of the service
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        }, AudioSourceType.SRC_EXTERNAL_APP);
    }
}
