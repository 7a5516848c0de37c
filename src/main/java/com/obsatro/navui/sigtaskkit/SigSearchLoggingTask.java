/*
 * Forwards search-logging calls to LocationInfoManager and keeps no state beyond the two managers
 * fetched at construction. Selection and navigation events are stamped with the time that
 * CurrentPositionManager reports at the moment of the call. The methods taking a Location2 act
 * only on SigPoi2 instances and ignore anything else, while logPoiSelected casts its argument
 * directly.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;

import java.util.List;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

/**
 * SigSearchLoggingTask class implements SearchLoggingTask interface
 */
public class SigSearchLoggingTask extends SigTask implements SearchLoggingTask {

    private final LocationInfoManager locationInfoManager;
    private final CurrentPositionManager positionManager;

    /**
     * @param context the task context used for obtaining the managers
     */
    public SigSearchLoggingTask(final SigTaskContext context) {
        super(context);
        this.locationInfoManager = context.getManager(LocationInfoManager.class);
        this.positionManager = context.getManager(CurrentPositionManager.class);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.SigTask#getMscTagPrefix()
     */
    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.SearchLoggingTask";
    }

    /**
     * Nothing to register, since this task receives no callbacks.
     */
    @Override
    void initialize() {
        // Intentionally left blank
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void logPoiSearch(final List<Poi2> landmarkList) {
        this.locationInfoManager.logPoiSearch(landmarkList);
    }

    @Override
    public void logPoiSelected(final Poi2 poi) {
        // The cast throws ClassCastException for a Poi2 that is not a SigPoi2; a null poi passes
        // the cast and is forwarded as null.
        this.locationInfoManager.logPoiDetailedInfo((SigPoi2) poi, this.positionManager.getTimeStamp());
    }

    @Override
    public void setDeparturePointFlag(final Location2 location) {
        // Other Location2 types and null fail the instanceof check and are ignored without any
        // error.
        if (location instanceof SigPoi2) {
            // The flag is always set to true; this task offers no way to clear it again.
            this.locationInfoManager.setDepartureFlagInCurrentLoggingSession((SigPoi2) location, true);
        }
    }

    @Override
    public void closeCurrentLoggingSession() {
        this.locationInfoManager.closeCurrentLoggingSession();
    }

    @Override
    public void logPoiNavigate(final Location2 location) {
        if (location instanceof SigPoi2) {
            // Same filter as setDeparturePointFlag: non-SigPoi2 locations and null are not logged.
            this.locationInfoManager.logPoiNavigateInCurrentLoggingSession((SigPoi2) location, this.positionManager.getTimeStamp());
        }

    }

    @Override
    public void logFailedSearch(final String failedQueryString, final SearchLoggingTask$SearchType searchType, final String countryCode,
            final Poi2$SearchTarget searchTarget) {
        this.locationInfoManager.logFailedSearch(failedQueryString, searchType, countryCode, searchTarget);
    }

    @Override
    public void updatelogPoiSearch(final List<Poi2> landmarkList) {
        this.locationInfoManager.updateLogPoiSearch(landmarkList);
        
    }

}
