package com.obsatro.navui.speechengineport.service;

import android.os.Handler;
import android.util.Pair;

import com.obsatro.navui.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class managing volume updates while recording audio.
 */
public class VolumeUpdateManager {
    /** Interval between volume updates in milliseconds. */
    private static final int VUMETER_TIMER_MS = 100;

    private static final String TAG = "VolumeUpdateManager";

    /** The volume indication update queue. */
    final ConcurrentLinkedQueue<Pair<Integer,Integer>> mVolumeUpdateQueue = new ConcurrentLinkedQueue<Pair<Integer,Integer>>();

    /** Whether an update was sent recently. */
    boolean mRecentVolumeUpdate = false;

    /** The callback controller that will receive the updates. */
    final VoConCallbackInterface mCallbackController;

    /** The handler for posting delayed updates. */
    final Handler mHandler = new Handler();

    /**
     * The handler has no looper argument, so it binds to the constructing thread's looper, and
     * that thread must have one.
     */
    private Runnable mUpdateVolumeRunnable = new VolumeUpdateRunnable(this);

    /**
     * Constructs a new {@link VolumeUpdateManager}.
     * @param callbackController The callback controller that will receive the updates.
     */
    public VolumeUpdateManager(final VoConCallbackInterface callbackController) {
        mCallbackController = callbackController;
    }

    /**
     * Limits callbacks to one per VUMETER_TIMER_MS. The first update after a quiet spell is sent
     * at once and starts the timer. Later ones are queued and replayed in order, one per tick, so
     * they are delayed, never dropped. Example: five updates within 20 ms go out at 0, 100, 200,
     * 300 and 400 ms.
     */
    public void updateVolume(final int volume, final int state) {
        if (mRecentVolumeUpdate) {
            // If there's been a volume update recently, add it to the queue.
            final Pair<Integer,Integer> pair = new Pair<Integer, Integer>(volume, state);
            mVolumeUpdateQueue.add(pair);
            if (Log.verboseEnabled) {
                new StringBuilder("updateVolume callback, volume = ").append(volume).append(", state = ").append(state)
                        .append(", added to queue, size = ").append(mVolumeUpdateQueue.size());
            }
        } else {
            // If there's been no volume update in a while, send the update straight away and set the recent update
            // boolean to true.
            if (Log.verboseEnabled) {
                new StringBuilder("updateVolume callback, volume = ").append(volume).append(", state = ").append(state);
            }
            mCallbackController.updateVolume(volume, state);
            mHandler.postDelayed(mUpdateVolumeRunnable, VUMETER_TIMER_MS);
            mRecentVolumeUpdate = true;
        }
    }

    /**
     * Clears any queued volume updates and stops the handler.
     */
    public void cancelVolumeUpdates() {
        // Clearing the flag makes the next update go out immediately.
        mVolumeUpdateQueue.clear();
        mHandler.removeCallbacks(mUpdateVolumeRunnable);
        mRecentVolumeUpdate = false;
    }
}
