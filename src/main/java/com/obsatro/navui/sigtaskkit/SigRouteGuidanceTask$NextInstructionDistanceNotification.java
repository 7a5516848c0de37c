package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;

/**
 * Carries the distance and time to the next instruction without the instruction itself. firstValue
 * is distanceTo and secondValue is timeTo from onDistanceToNextInstruction.
 */
class SigRouteGuidanceTask$NextInstructionDistanceNotification
    extends ListenerSet$Callback<RouteGuidanceTask$NextInstructionListener> {

    /** value two. */
    private final int secondValue;

    /** value one. */
    private final int firstValue;

    /**
     * Instantiates a new Next instruction distance notification.
     *
     * @param listener    the listener
     * @param firstValue  the first value
     * @param secondValue the second value
     * @param listeners   the listeners
     */
    public SigRouteGuidanceTask$NextInstructionDistanceNotification(final RouteGuidanceTask$NextInstructionListener listener,
                                               final int firstValue,
                                               final int secondValue,
                                               final ListenerSet<RouteGuidanceTask$NextInstructionListener> listeners) {
        super(listeners, listener);
        this.secondValue = secondValue;
        this.firstValue = firstValue;
    }

    @Override
    public void doRun() {
        listener.onDistanceToNextInstruction(firstValue, secondValue);
    }
}
