/*
 * Task whose execute only unsubscribes its map-selection listener; mapName and mapFilter are the
 * values that listener matches maps against.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.ActivateListener;

public class Task_SetActiveMap extends BaseTask<ActivateListener> {

    String mapName;
    String mapFilter;
    private Task_SetActiveMap$MapSelectionMale mapSelectionListener;

    @Override
    protected final void execute() {
        registry.unsubscribe(mapSelectionListener);
    }

    protected Task_SetActiveMap() {
        super(null, null);
    }
}
