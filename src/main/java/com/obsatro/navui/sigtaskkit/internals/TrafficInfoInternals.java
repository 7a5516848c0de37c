/*
 * Declares the traffic internal: a one-off incident lookup by native reference id, answered
 * through its listener, plus add and remove pairs that let a caller attach and later detach update
 * and status listeners.
 */
package com.obsatro.navui.sigtaskkit.internals;

/**
 * The navigation internal which handles the traffic data.
 */
public interface TrafficInfoInternals extends Internal {
    
    void getTrafficIncidentInformation(int nativeRefId, TrafficInfoInternals$TrafficIncidentInfoListener listener);
    
    void addTrafficUpdateListener(TrafficInfoInternals$TrafficUpdateListener listener);
    
    void removeTrafficUpdateListener(TrafficInfoInternals$TrafficUpdateListener listener);
    
    void addTrafficStatusListener(TrafficInfoInternals$TrafficStatusListener listener); 
    
    void removeTrafficStatusListener(TrafficInfoInternals$TrafficStatusListener listener);
}
