/*
 * Carries a provider status, a data status and a set of provider types as a read-only
 * TrafficStatus value. Each field is set once in the constructor and returned as stored.
 */
package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.taskkit.traffic.TrafficStatus;

import java.util.EnumSet;

public class SigTrafficStatus implements TrafficStatus {

    private final TrafficStatus.ProviderStatus providerStatus;
    private final TrafficStatus.DataStatus dataStatus;
    private final EnumSet<TrafficStatus.ProviderType> providerTypes;

    public SigTrafficStatus(TrafficStatus.ProviderStatus providerStatus, TrafficStatus.DataStatus dataStatus, final EnumSet<TrafficStatus.ProviderType> providerTypes) {
        this.providerStatus = providerStatus;
        this.dataStatus = dataStatus;
        this.providerTypes = providerTypes;
    }

    @Override
    public TrafficStatus.ProviderStatus getProviderStatus() {
        return providerStatus;
    }

    @Override
    public TrafficStatus.DataStatus getDataStatus() {
        return dataStatus;
    }

    @Override
    public EnumSet<TrafficStatus.ProviderType> getProviderTypes() {
        // Returns the same EnumSet object passed to the constructor, so any change made to it
        // through either reference is seen by both.
        return providerTypes;
    }

}
