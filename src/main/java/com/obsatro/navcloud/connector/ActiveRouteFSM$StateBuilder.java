/*
 * Assembles an ActiveRouteFSM$State step by step. The step type is fixed when create is called.
 * Each setter records one optional input and returns the same builder, so calls can be chained.
 * build hands the builder to the State constructor, which copies its fields. Inputs that are never
 * set stay null, except the comparison mode, which starts as CHECK.
 */
package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.reflection.NavCloudUpdateActiveRouteWorker;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;

import java.util.concurrent.CountDownLatch;

/**
 * Builder for a {@link ActiveRouteFSM$State} class.
 */
public class ActiveRouteFSM$StateBuilder {
    final ActiveRouteFSM$StateType stateType;

    ActiveRoute activeRoute;
    PlanningPreferences planningPreferences;
    Route routeData;
    /**
     * Defaults to CHECK, so a SENDING_TO_NAVCLOUD step built without
     * setCompareWithPersistedActiveRoute compares against the persisted route. Setting it to null
     * makes executeState skip that step with a warning.
     */
    NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute compareWithPersistedActiveRoute = NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.CHECK;
    NavCloudConnectorAPI.ServiceMessageType proposalResponseMessageType;
    CountDownLatch initialWait;

    /**
     * Private, so instances come only from create, which the state type's newStateBuilder also
     * calls.
     */
    private ActiveRouteFSM$StateBuilder(final ActiveRouteFSM$StateType stateType) {
        this.stateType = stateType;
    }

    public static ActiveRouteFSM$StateBuilder create(final ActiveRouteFSM$StateType stateType) {
        return new ActiveRouteFSM$StateBuilder(stateType);
    }

    public ActiveRouteFSM$StateBuilder setActiveRoute(final ActiveRoute activeRoute) {
        this.activeRoute = activeRoute;
        return this;
    }

    public ActiveRouteFSM$StateBuilder setPlanningPreferences(final PlanningPreferences planningPreferences) {
        this.planningPreferences = planningPreferences;
        return this;
    }

    public ActiveRouteFSM$StateBuilder setCompareWithPersistedActiveRoute(final NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute compareWithPersistedActiveRoute) {
        this.compareWithPersistedActiveRoute = compareWithPersistedActiveRoute;
        return this;
    }

    public ActiveRouteFSM$StateBuilder setInitialWait(final CountDownLatch initialWait) {
        this.initialWait = initialWait;
        return this;
    }

    public ActiveRouteFSM$StateBuilder setRouteData(final Route routeData) {
        this.routeData = routeData;
        return this;
    }

    public ActiveRouteFSM$StateBuilder setProposalResponseMessageType(final NavCloudConnectorAPI.ServiceMessageType proposalResponseMessageType ) {
        this.proposalResponseMessageType = proposalResponseMessageType;
        return this;
    }

    /**
     * May be called more than once; each call gives a new State holding the builder's current
     * values.
     */
    public ActiveRouteFSM$State build() {
        return new ActiveRouteFSM$State(this);
    }
}
