/*
 * Keeps the list of highway exits between the current position and the end of the active route,
 * for guidance listeners to read. Each list of freeway exits from the driving-context source
 * replaces the lookup listener and clears the results. It then keeps only the exits inside the
 * route window while the car is on a highway-type road, and starts address lookups whose answers
 * fill exitInfos. start(guidanceManager) must come first, because the filtering reads the guidance
 * manager. Readers get a copy of exitInfos taken under the shared lock.
 */
package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextFreewayExitListener;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$HighwayExitInformationListener;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.route.SigRoad;
import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HighwayExitInformationSource implements DrivingContextInfoInternals$DrivingContextFreewayExitListener {
    
    /**
     * The single lock guarding exitInfos and the swap of hwLocListener. The inner listener also
     * locks on it.
     */
    final Object locationListener = new Object();

    private final DrivingContextInfoInternals internals;
    private final CurrentPositionManager currentPositionManager;
    final LocationInfoManager locationInfoManager;
    
    /**
     * Replaced by a fresh instance for every new exit list, so answers to older requests go to a
     * stopped listener.
     */
    private HighwayExitInformationSource$HighwayLocationListener hwLocListener = new HighwayExitInformationSource$HighwayLocationListener(this);
    
    /**
     * Filled by the inner listener's lookups. Every read and clear outside the update path takes
     * locationListener.
     */
    final List<HighwayExitInfo> exitInfos = new ArrayList<HighwayExitInfo>();
    
    /**
     * Copy-on-write lets onLocation iterate and notify while listeners are added or removed from
     * other threads.
     */
    final List<GuidanceManager$HighwayExitInformationListener> listeners = new CopyOnWriteArrayList<GuidanceManager$HighwayExitInformationListener>();
    
    /**
     * Set by start(). It must be non-null before exit lists arrive.
     */
    GuidanceManager guidanceManager;

    public HighwayExitInformationSource(final SigTaskContext taskContext) {
        this.internals = taskContext.getInternalsProvider().getInternalHandler(DrivingContextInfoInternals.class);
        this.currentPositionManager = taskContext.getManager(CurrentPositionManager.class);
        this.locationInfoManager = taskContext.getManager(LocationInfoManager.class);

    }
    
    private void updateHighwayExits(final List<SigAdasStubLocation> adasList) {
        // Cleared before the road check, so leaving the highway empties the exit information.
        this.exitInfos.clear();
        
        final SigRoad road = (SigRoad) this.currentPositionManager.getCurrentRoad();
        // No current road, or a road that is not highway form, means no lookups are made.
        if (road == null || !isHighwayForm(road.getRoadForm(), road.getCountry())) {
            return;
        }
        
        final int offsetStart = this.guidanceManager.getActiveRouteRouteOffset();
        final int offsetStop = offsetStart + this.guidanceManager.getActiveRouteDistanceRemaining();
        
        for(final SigAdasStubLocation obj : adasList) {
            
            // Skip locations passed before offsetStart (current position offset) and
            // locations beyond offsetStop
            if (obj.getOffsetOnPath() <= offsetStart || 
                obj.getOffsetOnPath() >= offsetStop) {
                continue;
            }
            
            this.hwLocListener.addHighway(obj);
            
        }
        
        // Lookups start only when at least one exit was accepted. With none, no listener is
        // notified.
        if (!this.hwLocListener.isEmpty()) {
            this.hwLocListener.start();
        }
    }
    
    static boolean isHighwayForm(final SigRoad$RoadForm roadForm, final Country country) {
        // The China flag affects only the dual-carriageway case below.
        final boolean isChina = ComparisonUtil.isEqual(ISO3166Map.CountryId.COUNTRY_CHN, country.getCountryCode());
        
        // FREEWAY and MAJOR_SLIP_ROAD are always highways. DUAL_CARRIAGEWAY is one except in
        // China. Every other form is not.
        switch (roadForm) {
        case FREEWAY:
        case MAJOR_SLIP_ROAD:
            return true;
        case DUAL_CARRIAGEWAY:
            return !isChina;
        default:
            return false;
        }
    }

    /**
     * Receives the list of highway exits ahead.
     * 
     * Only exits between the current position and the end of the active route
     * are looked up. The static position of a highway exit is used to look up
     * address information at that static position.
     * 
     * @param adasList
     *            the list of highway exits
     */
    @Override
    public final void setFreewayExitLocations(final List<SigAdasStubLocation> adasList) {
        
        if(Log.verboseEnabled) {
            StringBuilder sb = new StringBuilder();
            for(AdasStubLocation l : ComparisonUtil.emptyIfNull(adasList)) {
                Wgs84Coordinate c = l.getCoordinate();
                sb.append("[");
                sb.append(l.hashCode()).append(", ");
                sb.append(l.getRoadNumbers()).append(", ");
                sb.append(l.getStreetName()).append(", ");
                sb.append("(").append(c.getLatitude()).append(", ").append(c.getLongitude()).append(")], ");
            }
            // Drops the trailing ", " after the last entry. An empty list leaves the length at 0.
            sb.setLength(sb.length() >= 2 ? sb.length() - 2 : sb.length());
            new StringBuilder("setFreewayExitLocations with adas list (").append(sb.toString()).append(")");
        }
        
        // Stopping the old listener, swapping in a new one and refilling all happen under the
        // lock. Readers never see a half-built list, and late answers for old exits are ignored.
        synchronized (this.locationListener) {
            this.hwLocListener.stop();
            // Create a new one for the upcoming Adas highway exits
            this.hwLocListener = new HighwayExitInformationSource$HighwayLocationListener(this);
            // Get highway exits from Adas data
            this.updateHighwayExits(adasList);
        }
    }
    
    public final void start(final GuidanceManager guidanceManager) {
        // Assigned before registering, so a callback fired right after registration finds the
        // guidance manager set.
        this.guidanceManager = guidanceManager;
        this.internals.addDrivingContextFreewayExitListener(this);
    }

    public final void stop() {
        this.internals.removeDrivingContextFreewayExitListener(this);
    }

    public final List<HighwayExitInfo> getHighwayExitInformation() {
        final List<HighwayExitInfo> ret = new ArrayList<HighwayExitInfo>();
        // Copied under the lock so callers can iterate while lookups keep adding.
        synchronized (this.locationListener) {
            ret.addAll(this.exitInfos);
        }
        return ret;
    }

    public final void addListener(final GuidanceManager$HighwayExitInformationListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(final GuidanceManager$HighwayExitInformationListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
        
        // When the last listener leaves, cached results are dropped. They refill only on the next
        // exit list.
        if (this.listeners.isEmpty()) {
            synchronized (this.locationListener) {
                this.exitInfos.clear();
            }
        }
    }
    
    /**
     * Removes every listener and cached exit at once, unlike removeListener.
     */
    public final void clearListener() {
        this.listeners.clear();
        
        synchronized (this.locationListener) {
            this.exitInfos.clear();
        }
    }

}
