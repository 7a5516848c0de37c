package com.obsatro.positioning;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * STAND-IN for the positioning engine service, a host that can't be had here: the engine that
 * fuses locations and sensor readings lives in a native library. The service accepts its start
 * command and stays idle; it feeds no position to anybody.
 */
public class Service extends android.app.Service {

    private static final String TAG = "PositioningService";

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.i(TAG, "positioning engine not available, nothing started");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
