/*
 * Listener for driving context changes: update delivers the current position, road, motion, local
 * time, speed tolerance and predicted-route flag together, while upcomingUpdate reports an
 * upcoming distance and time.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Interface for driving context state.
 */
public interface DrivingContextInfoInternals$DrivingContextState {

    public void update(Position currentPosition, Road currentRoad, CurrentMotion currentMotion, SystemTimeProvider$LocalTimeInfo localTime, int currentSpeedTolerance,boolean isOnPredictedRoute);

    public void upcomingUpdate(int upcomingDistance, int upcomingTime);
}
