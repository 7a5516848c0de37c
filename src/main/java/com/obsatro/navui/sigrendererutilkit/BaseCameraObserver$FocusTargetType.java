package com.obsatro.navui.sigrendererutilkit;

/**
 * What a pending camera focus waits for.
 */
public enum BaseCameraObserver$FocusTargetType {
    COORDINATE_AND_SCALE,
    VIEW_BOUNDS,
    HEADING
}
