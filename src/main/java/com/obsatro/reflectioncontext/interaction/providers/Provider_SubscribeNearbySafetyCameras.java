/*
 * Turns a driving-context query for safety cameras into found and lost callbacks on a
 * NearbySafetyCameraListener. When the interface activates, the nested callback object stores the
 * handler on the outer provider and opens a query keyed by its registry listener id. Each Result
 * reads only the first row and decides whether to report a camera found, report it lost, or stay
 * silent. The outer fields lastCoordinate and listenerNotified are written only by that callback,
 * and they keep repeated results from causing repeated notifications. unregister closes the query
 * while the interface is active, then drops the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.NearbySafetyCameraListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Provider for the Interaction subscribe method that gives updates on nearby safety cameras.
 */
@Deprecated
public class Provider_SubscribeNearbySafetyCameras extends BaseProvider<NearbySafetyCameraListener> {

    static final String TAG = Provider_SubscribeNearbySafetyCameras.class.getSimpleName();

    /**
     * The registry-facing callback object that unregister removes from the registry.
     */
    private DrivingContextInfoMale drivingContextInfoMale;

    /**
     * Set on interface activation and cleared on deactivation; unregister sends CloseQuery only
     * while it is non-null.
     */
    iDrivingContextInfoFemale drivingContextInfoFemale;

    /**
     * Registry listener id reused as the query handle; the value given to Query must be the one
     * later given to CloseQuery.
     */
    int queryHandle;

    /**
     * Start coordinate of the last camera reported as found, or null; a first row with equal
     * latitude and longitude is ignored, so one camera is reported once.
     */
    iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair lastCoordinate;

    /**
     * True after a lost notification and false after a found one, so a run of empty or
     * out-of-range results yields a single onSafetyCameraLost call.
     */
    boolean listenerNotified;

    @Override
    protected void unregister() {
        // Once the interface is deactivated there is no handler to close the query with, so only
        // the registry entry is removed.
        if (this.drivingContextInfoFemale != null) {
            try {
                this.drivingContextInfoFemale.CloseQuery(this.queryHandle);
            } catch (ReflectionBadParameterException ex) {
                this.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException ex) {
                this.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                this.onFail("ReflectionChannelFailureException");
            }
        }

        // Runs whether CloseQuery succeeded, failed or was skipped.
        this.reflectionListenerRegistry.unsubscribe(this.drivingContextInfoMale);
    }

    protected Provider_SubscribeNearbySafetyCameras() {
        super(null, null);
    }

    /**
     * Receives interface lifecycle events and query results, and keeps all subscription state in
     * the outer provider referenced by cameras.
     */
    static class DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

        Provider_SubscribeNearbySafetyCameras cameras;

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            cameras.drivingContextInfoFemale = (iDrivingContextInfoFemale) handler;
            // The registry listener id is narrowed to int and serves as the query handle.
            cameras.queryHandle = (int) cameras.reflectionListenerRegistry.getListenerId(this);

            try {
                // Result reads the columns by position: 0 type, 1 start coordinate, 2
                // distanceToStart, 3 warningDistance. Rows need a positive distanceToEnd and are
                // sorted by it ascending, so row 0 has the smallest remaining distance.
                cameras.drivingContextInfoFemale.Query(cameras.queryHandle,
                        (short) 5,
                        "type, wgs84StartCoordinatePair, distanceToStart, warningDistance, id, distanceToEnd",
                        "distanceToEnd>0 AND type<>0 AND type<>5 AND type<>6 AND type<>7 AND type<>8",
                        "distanceToEnd ASC",
                        (short) 1,
                        true,
                        0L);
            } catch (ReflectionBadParameterException ex) {
                // Query failures go to onFail and the query is not retried.
                cameras.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException ex) {
                cameras.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                cameras.onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            cameras.drivingContextInfoFemale = null;
        }

        @Override
        public void Result(final int aQueryHandle, final short aStatus, final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aResultSet) {
            Subscription subscriptionResult;
            // Status 0 is the only one treated as carrying rows.
            switch (aStatus) {
                case 0:
                    if (aResultSet == null) {
                        cameras.onFail("Invalid result set");
                        break;
                    } else if (aResultSet.length == 0 || aResultSet[0] == null || aResultSet[0].length == 0) {
                        // distanceToEnd < 0 OR no camera : no more safety camera
                        if (!cameras.listenerNotified) {
                            // Forgetting the coordinate lets the same camera be reported as found
                            // again if it reappears.
                            cameras.lastCoordinate = null;
                            subscriptionResult = cameras.listener.onSafetyCameraLost();
                            cameras.handleSubscriptionResult(subscriptionResult);
                            cameras.listenerNotified = true;
                        }
                    } else if (aResultSet[0].length != 6
                            // attribute type codes expected for the first five requested columns
                            || aResultSet[0][0] == null || aResultSet[0][0].type != 4
                            || aResultSet[0][1] == null || aResultSet[0][1].type != 11
                            || aResultSet[0][2] == null || aResultSet[0][2].type != 4
                            || aResultSet[0][3] == null || aResultSet[0][3].type != 5
                            || aResultSet[0][4] == null || aResultSet[0][4].type != 5) {
                        // A row of the wrong width, or with unexpected attribute types, fails the
                        // subscription without calling the listener or changing the shared fields.
                        cameras.onFail("Incorrect data types");
                        break;
                    } else {
                        try {
                            final SafetyCameraType type =
                                    SafetyCameraType.fromTertiaryCode((byte) aResultSet[0][0].getEiDrivingContextInfoAttributeTypeInt32());
                            final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinate = aResultSet[0][1].getEiDrivingContextInfoAttributeTypeCoordinatePair();
                            final int distanceToStart = aResultSet[0][2].getEiDrivingContextInfoAttributeTypeInt32();
                            final int warningDistance = (int) aResultSet[0][3].getEiDrivingContextInfoAttributeTypeUnsignedInt32();

                            final boolean sameCoordinate;
                            // Two null coordinates count as equal; otherwise latitude and
                            // longitude micro-degrees must match exactly.
                            if (cameras.lastCoordinate == null) {
                                sameCoordinate = coordinate == null;
                            } else if (coordinate == null) {
                                sameCoordinate = cameras.lastCoordinate == null;
                            } else {
                                sameCoordinate = cameras.lastCoordinate.latitudeMicroDegrees == coordinate.latitudeMicroDegrees
                                        && cameras.lastCoordinate.longitudeMicroDegrees == coordinate.longitudeMicroDegrees;
                            }

                            // Same camera as the last one reported: no callback is made and
                            // listenerNotified is left unchanged.
                            if (sameCoordinate) {
                                break;
                            }
                            // With warningDistance 500 and distanceToStart 800 the camera is still
                            // out of range: at most one lost call is made and lastCoordinate is
                            // not stored, so it is checked again on the next result. At
                            // distanceToStart 300 the else branch stores it and it is reported as
                            // found.
                            if (warningDistance < distanceToStart) {
                                if (!cameras.listenerNotified) {
                                    subscriptionResult = cameras.listener.onSafetyCameraLost();
                                    cameras.handleSubscriptionResult(subscriptionResult);
                                    cameras.listenerNotified = true;
                                }
                                break;
                            } else {
                                cameras.lastCoordinate = coordinate;
                            }
                        } catch (ReflectionBadParameterException ex) {
                            cameras.onFail("ReflectionChannelFailureException");
                            break;
                        }
                        // Clearing the flag re-arms the lost notification for when this camera
                        // disappears or falls out of range.
                        cameras.listenerNotified = false;
                        subscriptionResult = cameras.listener.onSafetyCameraFound();
                        cameras.handleSubscriptionResult(subscriptionResult);
                    }
                    break;

                default:
                    // A non-zero status fails the subscription with its name from
                    // DrivingContextInfoConversion.
                    cameras.onFail(DrivingContextInfoConversion.replyStatusName(aStatus));
                    break;
            }
        }

        /**
         * Left empty; notifications come only from Result.
         */
        @Override
        public void ResultSet(final int aQueryHandle, final short aStatus, final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aResultSets) {
        }
    }

}
