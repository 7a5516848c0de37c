package com.obsatro.navui.sigtaskkit.lifecycle;

/**
 * Mapping class for the lifecycle state values used by NavKit.
 */
public enum LifecycleState {
    /**
     * The short codes are the values NavKit reports. getLifecycleState maps them back by equality,
     * so each code must stay unique.
     */
    LIFECYCLE_STATE_STANDBY((short) 1), LIFECYCLE_STATE_ACTIVE((short) 2), LIFECYCLE_STATE_DEAD((short) -1);

    private final short navKitLifecycleState;

    private LifecycleState(short aNavKitLifecycleState) {
        this.navKitLifecycleState = aNavKitLifecycleState;
    }

    /**
     * Return the NavKit lifecycle state value.
     * 
     * @return the NavKit lifecycle state value.
     */
    public final short getNavKitLifecycleState() {
        return this.navKitLifecycleState;
    }

    /**
     * Get LifecycleState for given NavKit lifecycle state value.
     * 
     * @param navKitLifecycleState
     *            the lifecycle state value as reported by NavKit.
     * @return the LifecycleState or null if there is not matching LifecycleState.
     */
    public static LifecycleState getLifecycleState(short navKitLifecycleState) {
        // An unknown code, such as 0, yields null rather than an exception, so callers must check
        // the result.
        LifecycleState foundLifecycleState = null;
        for (LifecycleState state : values()) {
            if (state.getNavKitLifecycleState() == navKitLifecycleState) {
                foundLifecycleState = state;
                break;
            }
        }
        return foundLifecycleState;
    }

}
