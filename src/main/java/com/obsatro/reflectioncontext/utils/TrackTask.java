/*
 * Base task that delivers one onTrack callback to its listener and then finishes, using the
 * finished flag and finish method inherited from BaseTask.
 */
package com.obsatro.reflectioncontext.utils;

import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

abstract public class TrackTask<T extends TrackListener> extends BaseTask<T> {

    public TrackTask(ReflectionListenerRegistry registry, T listener) {
        super(registry, listener);
    }

    // notifies the listener only once
    public final void trackOnce(final String reason, final boolean fatal) {

        // Setting finished before calling the listener makes every later call, including one made
        // from inside onTrack, do nothing.
        if (!finished) {
            finished = true;
            listener.onTrack(reason, fatal);
            finish();
        }
    }
}
