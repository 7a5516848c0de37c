/*
 * Drives periodic write-back of the track being recorded. While started, it counts the
 * current-position manager's time updates and, once enough have arrived, requests the track's
 * details from trackInternals and ignores the answer. The owner creates one per recording id in
 * updateRecordingTrackId and stops it when that id changes or recording ends. start and stop add
 * and remove this object as time listener, so a monitor that is only constructed never asks for
 * anything.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider$TimeListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.util.Log;

import java.util.List;

final class TrackManagerImpl$RecordingTrackFlushTimerMonitor implements TrackInternals$TrackDetailListener,
        TimeProvider$TimeListener {
    /** Every five minutes */
    private final static int PERIOD = 1000 * 60 * 5;
    final TrackManagerImpl owner;

    /** The number of ticks since the last request. */
    private int ticks;
    /** The track id of the track being monitored. */
    private int trackId;

    TrackManagerImpl$RecordingTrackFlushTimerMonitor(TrackManagerImpl owner) {
        this.owner = owner;
        // A ticks value of -1 marks a monitor that is not running. The track id keeps its last
        // value after stop.
        ticks = -1;
        trackId = -1;
    }

    public void start(int recordingTrackId) {
        ticks = 0;
        this.trackId = recordingTrackId;
        // Without a current-position manager no time updates arrive, and nothing is written back.
        if (owner.currentPositionManager != null) {
            owner.currentPositionManager.addTimeListener(this);
        }
    }

    public int getRecordingTrackId() {
        return trackId;
    }

    @Override
    public void onTimeUpdate(final SystemTimeProvider$LocalTimeInfo timeInfo) {
        // With PERIOD at 300000 ms the threshold is 300. start sets ticks to 0, updates 1 to 300
        // raise it to 300, and update 301 sends the request and resets it to 0.
        if (ticks >= PERIOD / 1000) {
            if (Log.debugEnabled) {
                new StringBuilder().append("writeback monitor, getting track details trackId=").append(trackId);
            }
            // just asking for details will write out to disk.
            owner.trackInternals.getTrackDetails(trackId, this);
            ticks = 0;
        } else {
            ticks++;
        }
    }

    public void stop() {
        if (Log.debugEnabled) {
            new StringBuilder().append("stopping writeback monitor, trackId=").append(trackId);
        }
        ticks = -1;
        if (owner.currentPositionManager != null) {
            owner.currentPositionManager.removeTimeListener(this);
        }
    }

    @Override
    public void onTrackDetails(final List<SigTrackDetails> trackDetails, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("writeback monitor, track details trackId=").append(trackId);
        }
        // nothing to do...
    }

}
