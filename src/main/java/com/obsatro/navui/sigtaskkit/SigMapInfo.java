/*
 * Pairs a map's details with its current condition for map-info listeners, with the setters and
 * getters synchronised on the instance. Name, build number and release number are read through
 * from whatever details are currently set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.TaskContext;

public class SigMapInfo implements TaskContext.MapInfoListener.MapInfo {
    private MapDetails mapDetails;
    private TaskContext.MapInfoListener.MapCondition mapCondition;

    /**
     * Every info starts as UNDETERMINED; setMapDetails rejects null, so the getters can always
     * dereference mapDetails.
     */
    @SuppressWarnings("synthetic-access")
    public SigMapInfo(final MapDetails aMapDetails) {
        setMapDetails(aMapDetails);
        setMapCondition(TaskContext.MapInfoListener.MapCondition.UNDETERMINED);
    }

    @Override
    public String toString() {
        return "name: " + getName() + ", condition: " + getMapCondition();
    }

    @Override
    public synchronized TaskContext.MapInfoListener.MapCondition getMapCondition() {
        return mapCondition;
    }

    @Override
    public synchronized String getName() {
        return mapDetails.getName();
    }

    @Override
    public synchronized String getBuildNumber() {
        return mapDetails.getBuildNumber();
    }

    @Override
    public synchronized String getReleaseNumber() {
        return mapDetails.getReleaseNumber();
    }

    public synchronized void setMapDetails(final MapDetails aMapDetails) {
        if (aMapDetails == null) {
            throw new IllegalArgumentException("can't set MapDetails to null");
        }
        this.mapDetails = aMapDetails;
    }

    public synchronized void setMapCondition(final TaskContext.MapInfoListener.MapCondition aMapCondition) {
        this.mapCondition = aMapCondition;
    }

    @Override
    public synchronized MapDetails getMapDetails()
    {
        return mapDetails;
    }

    /**
     * Equality and hashCode depend only on the map details, so two infos for the same map with
     * different conditions compare equal, and changing the condition leaves the hash unchanged.
     */
    @Override
    public boolean equals(Object aOther) {
        if (aOther == null || !(aOther instanceof SigMapInfo)) {
            return false;
        }

        SigMapInfo other = (SigMapInfo) aOther;
        return getMapDetails().equals(other.getMapDetails());
    }

    @Override
    public int hashCode() {
        return getMapDetails().hashCode();
    }

}
