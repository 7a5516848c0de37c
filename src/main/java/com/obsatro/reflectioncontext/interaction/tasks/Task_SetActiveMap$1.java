/*
 * Activate listener whose onFail accepts the failure reason and does nothing with it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.ActivateListener;

class Task_SetActiveMap$1 implements ActivateListener {

    Task_SetActiveMap$1() {
        super();
    }

    @Override
    public void onFail(String s) {
    }
}
