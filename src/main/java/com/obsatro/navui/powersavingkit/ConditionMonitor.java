package com.obsatro.navui.powersavingkit;

/**
 * Shutdown conditions represent system events that have either happened,
 * will happen soon, or were requested. Such events allow the power saving
 * manager to determine when it can shutdown the device.
 *
 */
public interface ConditionMonitor {

    /**
     * Initializes the condition, reading settings etc.
     */
    void init();

    /**
     * Shutdown any resources and cleanup the condition.
     */
    void shutdown();

    /**
     *
     * @return True if the condition is satisfied. Otherwise false.
     */
    boolean isSatisfied();

    /**
     * Add a listener to be notified of changes to the shutdown condition. The listener
     * will be notified if the shutdown condition changes to true or false. No
     * further notifications will be received after removing the listener.
     * @param conditionMonitorListener Listener to be notified when shutdown conditions change.
     */
    void addListener(ConditionMonitor$ConditionMonitorListener conditionMonitorListener);

    /**
     * Remove a listener. No further notifications will be received.
     * @param conditionMonitorListener Listener to remove.
     */
    void removeListener(ConditionMonitor$ConditionMonitorListener conditionMonitorListener);

}
