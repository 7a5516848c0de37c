package com.obsatro.navui.sigviewkit;

/**
 * Enum mapping the drawable levels defined in the icon resource.
 */
enum SigAsrDeviceConnectionView$IconDrawableLevels {
    /**
     * These levels must match the level ranges in the status icon's level-list resource.
     */
    STATUS_DISCONNECTED(0),
    STATUS_CONNECTING(1),
    STATUS_CONNECTED(2);
    private final int level;

    SigAsrDeviceConnectionView$IconDrawableLevels(final int mappedLevel) {
        level = mappedLevel;
    }

    public final int getValue() {
        return level;
    }
}
