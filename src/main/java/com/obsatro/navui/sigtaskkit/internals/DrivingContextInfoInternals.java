package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;

/**
 * This Internal provides basic Driving Context Info.
 */
public interface DrivingContextInfoInternals extends Internal {

    /**
     * Add driving context info listener.
     *
     * @param drivingContextState   Context State
     * @param systemTimeProvider    System time Provider
     */
    public void addDrivingContextState(final DrivingContextInfoInternals$DrivingContextState drivingContextState,final SystemTimeProvider systemTimeProvider);

    /**
     * Release driving context listener.
     *
     * @param drivingContextState   Context State.
     */
    public void release(final DrivingContextInfoInternals$DrivingContextState drivingContextState);

    /**
     * Add warning lookahead listener
     *
     * @param drivingContextWarningLookaheadListener warning lookahead listener
     */
    public void addWarningLookaheadListener(final DrivingContextInfoInternals$DrivingContextWarningLookaheadListener drivingContextWarningLookaheadListener);

    /**
     * Remove Warning lookahead listener
     *
     * @param drivingContextWarningLookaheadListener warning lookahead listener
     */
    public void removeWarningLookaheadListener(final DrivingContextInfoInternals$DrivingContextWarningLookaheadListener drivingContextWarningLookaheadListener);

    /**
     * Add freeway exit listener.
     *
     * @param drivingContextFreewayExitListener Freeway exit listener.
     */
    public void addDrivingContextFreewayExitListener(final DrivingContextInfoInternals$DrivingContextFreewayExitListener drivingContextFreewayExitListener);

    /**
     * Remove Freeway exit listener.
     *
     * @param drivingContextFreewayExitListener Freeway exit listener.
     */
    public void removeDrivingContextFreewayExitListener(final DrivingContextInfoInternals$DrivingContextFreewayExitListener drivingContextFreewayExitListener);

}
