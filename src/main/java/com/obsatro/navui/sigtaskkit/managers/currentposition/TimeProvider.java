package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;

/**
 * Interface to access to a source that delivers the time.
 */
public interface TimeProvider {

    /**
     * Get the time.
     * 
     * @return the time stamp
     */
    public long getTimeStamp();

    /**
     * Get the time.
     * 
     * @return the local time information
     */
    public SystemTimeProvider$LocalTimeInfo getLocalTimeInfo();

    /**
     * Adds a listener that is notified when the current time changes.
     * 
     * @param listener
     *            the listener to add
     */
    public void addTimeListener(TimeProvider$TimeListener listener);

    /**
     * Removes a listener that is notified when the current time changes.
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeTimeListener(TimeProvider$TimeListener listener);

}
