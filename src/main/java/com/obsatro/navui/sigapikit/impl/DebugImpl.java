/*
 * Implements the Debug interface on top of ApiManager. Initialise, close and each Debug method
 * have empty bodies, so a call returns without side effects and the listener passed in is never
 * invoked. The task and instruction-generator fields start out null and are not assigned anywhere
 * in this class.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Debug;
import com.obsatro.navapp.Debug$CurrentLocationListener;
import com.obsatro.navapp.Debug$InstructionListener;
import com.obsatro.navapp.Debug$TripDemoListener;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.sigapikit.instruction.NextInstructionGenerator;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

public class DebugImpl extends ApiManager implements Debug {

    private final AppContext appContext;

    private PositionSimulationTask positionSimulationTask = null;
    private RouteGuidanceTask routeGuidanceTask = null;

    private NextInstructionGenerator nextInstructionGenerator = null;

    public DebugImpl(AppContext appContext, NavAppClientImplInternal navAppClient) {
        super(appContext, navAppClient);
        // Keeps its own reference to the same context the base class stores, which getAppContext
        // also returns.
        this.appContext = appContext;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void close() {

    }

    public void setCurrentLocation(Routeable location, final Debug$CurrentLocationListener listener) {


    }

    public void clearCurrentLocation(final Debug$CurrentLocationListener listener) {

    }

    public void startTripDemo(short speed, boolean loop, final Debug$TripDemoListener listener) {

    }

    public void stopTripDemo(final Debug$TripDemoListener listener) {

    }

    public void registerInstructionListener(Debug$InstructionListener listener) {
    }

    public void unregisterInstructionListener(Debug$InstructionListener listener) {
    }


}
