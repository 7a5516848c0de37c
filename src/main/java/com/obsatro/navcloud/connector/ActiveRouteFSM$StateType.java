package com.obsatro.navcloud.connector;

/**
 * Enumeration with the different states that the Active Route flow can be in.
 */
public enum ActiveRouteFSM$StateType {
    /** Waiting for NavKit. */
    WAITING_FOR_NAVKIT,
    /** Processing a route change reported by NavKit. */
    STORING_NAVKIT_ROUTE,
    /** Processing a value received from NavCloud. */
    RECEIVING_FROM_NAVCLOUD,
    /** Processing a value that will be sent to NavKit. */
    SENDING_TO_NAVKIT,
    /** Processing a value that will be stored in NavCloud. */
    SENDING_TO_NAVCLOUD,
    /** Processing a proposal result regarding a new active route that has come from NavCloud. */
    HANDLING_PROPOSAL_RESULT,
    /** State when no processing is being performed. */
    IDLE;

    /**
     * Shortcut for ActiveRouteFSM$StateBuilder.create(this). IDLE states are built this way and
     * pushed when no work remains.
     */
    public final ActiveRouteFSM$StateBuilder newStateBuilder() {
        return ActiveRouteFSM$StateBuilder.create(this);
    }
}
