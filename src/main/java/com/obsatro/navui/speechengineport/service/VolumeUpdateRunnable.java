package com.obsatro.navui.speechengineport.service;

import android.util.Pair;

class VolumeUpdateRunnable implements Runnable {

    /**
     * The owner volume update manager.
     */
    final VolumeUpdateManager owner;

    /**
     * Creates a new {@link VolumeUpdateRunnable}.
     * @param owner the outer volume update manager.
     */
    VolumeUpdateRunnable(final VolumeUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An empty queue ends the cycle and clears the flag, so the next update is sent at once.
        // Otherwise the runnable reschedules itself after 100 ms, the same as VUMETER_TIMER_MS.
        final Pair<Integer, Integer> volumeUpdate = owner.mVolumeUpdateQueue.poll();
        if (volumeUpdate == null) {
            owner.mRecentVolumeUpdate = false;
            return;
        }

        owner.mCallbackController.updateVolume(volumeUpdate.first, volumeUpdate.second);
        owner.mHandler.postDelayed(this, 100L);
        owner.mRecentVolumeUpdate = true;
    }
}
