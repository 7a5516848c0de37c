package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;

/**
 * Listener to be notified when the current time changes.
 */
public interface TimeProvider$TimeListener {
    /**
     * Called when the time is changed.
     * 
     * @param timeInfo
     *            the updated local time information.
     */
    void onTimeUpdate(SystemTimeProvider$LocalTimeInfo timeInfo);
}
