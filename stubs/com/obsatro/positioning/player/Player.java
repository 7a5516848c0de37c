package com.obsatro.positioning.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * STAND-IN for the positioning log player, part of the positioning engine that can't be had here.
 * It accepts the start and stop commands and replays nothing.
 */
public class Player extends Service {

    private static final String TAG = "PositioningPlayer";

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.i(TAG, "positioning player not available, ignoring " + (intent == null ? null : intent.getAction()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
