/*
 * Failure listener for the release-locations task; it only logs the failure reason at verbose
 * level.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.NullListener;

class Task_ReleaseLocationHandles$1 implements NullListener {
    @Override
    public void onFail(String reason) {
        Logger2.verbose("onFail %s", reason);
    }
}
