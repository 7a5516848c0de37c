/*
 * Listener whose only reaction to a failure is a warning log that includes the reason.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.NullListener;

class Task_DestructRoute$1 implements NullListener {
    Task_DestructRoute$1() {
    }

    @Override
    public final void onFail(String reason) {
        Logger2.warning("NullListener onFail %s", reason);
    }
}
