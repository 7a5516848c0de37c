package com.obsatro.navui.powersavingkit;

/**
     * The callback that will be called when the condition changes.
     */
public interface ConditionMonitor$ConditionMonitorListener {

    /**
     * Called when the state of a condition has changed.
     * @param shutdownCondition The condition that has changed.
     */
    void notifyChange(ConditionMonitor shutdownCondition);
}
