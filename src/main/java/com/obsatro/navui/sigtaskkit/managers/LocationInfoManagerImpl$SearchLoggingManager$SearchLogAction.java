package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SearchLoggingOperation;

/**
 * Defines search log actions to be saved. Search log actions represent user interaction with search
 * results. The log actions can be associated with a search log result.
 */
public final class LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction {
    private final long timeStamp;

    private final SigPoi2$SearchLoggingOperation searchOperation;

    private final int index;

    private final long locationHandle;

    public LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction(SigPoi2 sigPoi, int index, long timeStamp,
            SigPoi2$SearchLoggingOperation actionType, long locationHandle) {
        // The stored time comes from the given timestamp, shifted by the same offset as the
        // session and clamped to 32 bits unsigned. For example, 946684900 becomes 100, and
        // anything below the offset becomes 0.
        this.timeStamp = LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession.clampTimeStamp(timeStamp - 946684800L);
        this.searchOperation = actionType;
        // Taken from addSearchAction, where it is the 1-based position of the POI among the
        // session results.
        this.index = index;
        this.locationHandle = locationHandle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public SigPoi2$SearchLoggingOperation getSearchOperation() {
        return searchOperation;
    }

    public int getIndex() {
        return index;
    }

    public long getLocationHandle() {
        return locationHandle;
    }
}
