/*
 * Declares position simulation: set or clear a fixed position, or run a demo, optionally along a
 * SigRoute. The demo can be paused, stopped and given a relative speed, and RouteDemoListener
 * observers are added and removed separately.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoListener;

public interface PositionSimulationInternals extends Internal {

    void setCurrentPosition(int latitudeMu, int longitudeMu, short headingMdeg, int speedMillimetersPerHour);
    
    void clearPosition();
    
    void addDemoListener(RouteDemoListener listener);
    
    void removeDemoListener(RouteDemoListener listener);
    
    void startDemo();
    
    void startDemoByRoute(SigRoute route);
    
    void pauseDemo();
    
    void stopDemo();
    
    void setRelativeSpeed(short relativeSpeed);
}
