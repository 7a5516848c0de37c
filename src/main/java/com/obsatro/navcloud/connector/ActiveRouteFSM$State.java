/*
 * Holds the inputs for one state-machine step: the step type, plus the route, planning
 * preferences, comparison mode, proposal response and latch that the step may need. All of them
 * are copied from an ActiveRouteFSM$StateBuilder.
 */
package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.reflection.NavCloudUpdateActiveRouteWorker;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;

import java.util.concurrent.CountDownLatch;

/**
 * A class containing all the information needed to run a specific method.
 */
public class ActiveRouteFSM$State {
    final ActiveRouteFSM$StateType stateType;
    final ActiveRoute activeRoute;
    final PlanningPreferences planningPreferences;
    Route routeData;
    NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute compareWithPersistedActiveRoute;
    NavCloudConnectorAPI.ServiceMessageType proposalResponseMessageType;
    CountDownLatch initialWait;

    /**
     * Copies each builder field as it is when this runs, so later setter calls on the builder do
     * not change this state.
     */
    ActiveRouteFSM$State(final ActiveRouteFSM$StateBuilder builder) {
        this.stateType = builder.stateType;
        this.activeRoute = builder.activeRoute;
        this.planningPreferences = builder.planningPreferences;
        this.routeData = builder.routeData;
        this.compareWithPersistedActiveRoute = builder.compareWithPersistedActiveRoute;
        this.proposalResponseMessageType = builder.proposalResponseMessageType;
        this.initialWait = builder.initialWait;
    }
}
