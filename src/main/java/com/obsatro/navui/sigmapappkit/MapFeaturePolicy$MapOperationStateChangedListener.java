package com.obsatro.navui.sigmapappkit;

import java.util.EnumSet;

/**
 * Each call receives a non-empty set naming each changed operation once.
 */
public interface MapFeaturePolicy$MapOperationStateChangedListener {
    /**
     * Called when the state (visibility/enabledness) of map operations has changed. The given set will always
     * contain at least one map operation. The map operations in the given set are the map operations which have
     * changed compared to their previous state.
     *
     * @param mapOperations the map operations that have changed compared to their previous state.
     */
    public void onOperationStateChanged(EnumSet<MapFeaturePolicy$MapOperation> mapOperations);
}
