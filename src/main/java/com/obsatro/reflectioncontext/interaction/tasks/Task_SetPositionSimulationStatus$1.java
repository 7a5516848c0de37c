/*
 * A PositionSimulationStatusListener whose onFail callback ignores the failure message it is
 * given.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationStatusListener;

class Task_SetPositionSimulationStatus$1 implements PositionSimulationStatusListener {
    @Override
    public void onFail(String s) {
    }
}
