/*
 * Tracks the nearest qualifying safety camera through a driving-context query and tells a
 * NearbySpeedCameraListener when to alert or update. Activation stores the handler and the query
 * handle on the outer provider, then opens the query. Each Result reads only the first row: it
 * calls onSpeedCameraAlert for a camera not yet alerted on that is within its warning distance,
 * and onSpeedCameraUpdate when no camera qualifies or the nearest one is still beyond that
 * distance. The shared fields lastCoordinate and listenerNotified suppress repeats, and outcomes
 * are logged through ShortLogger2. unregister closes the query while the interface is active, then
 * removes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.ShortLogger2;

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
import com.obsatro.reflectioncontext.interaction.listeners.NearbySpeedCameraListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

/**
 * Provider for the Interaction subscribe method that gives updates on nearby speed cameras.
 */
public class Provider_SubscribeNearbySpeedCamera extends BaseProvider<NearbySpeedCameraListener> {

    /**
     * Callback object removed from the registry in unregister.
     */
    private DrivingContextInfoMale drivingContextInfoMale;

    /**
     * Non-null only between activation and deactivation; it gates the CloseQuery call in
     * unregister.
     */
    iDrivingContextInfoFemale drivingContextInfoFemale;

    /**
     * Taken from the registry listener id and passed both to Query and to CloseQuery, so the two
     * calls name the same query.
     */
    int queryHandle;

    /**
     * Start coordinate of the last camera that raised onSpeedCameraAlert, or null after an empty
     * result.
     */
    iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair lastCoordinate;

    /**
     * Set after an update notification so that consecutive empty or distant results send
     * onSpeedCameraUpdate once; cleared when an alert is sent.
     */
    boolean listenerNotified;

    @Override
    protected void unregister() {
        if (this.drivingContextInfoFemale != null) {
            try {
                this.drivingContextInfoFemale.CloseQuery(this.queryHandle);
            } catch (ReflectionBadParameterException ex) {
                // Each close failure is logged with its exception and reported through onFail; the
                // unsubscribe below still runs.
                ShortLogger2.debug(ex, "ReflectionBadParameterException: ");
                this.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionMarshalFailureException: ");
                this.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionChannelFailureException: ");
                this.onFail("ReflectionChannelFailureException");
            }
        }

        this.reflectionListenerRegistry.unsubscribe(this.drivingContextInfoMale);
    }

    protected Provider_SubscribeNearbySpeedCamera() {
        super(null, null);
    }

    /**
     * Bridges reflection callbacks to the outer provider referenced by camera, whose fields hold
     * all subscription state.
     */
    static class DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

        Provider_SubscribeNearbySpeedCamera camera;

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            camera.drivingContextInfoFemale = (iDrivingContextInfoFemale) handler;
            // Narrowed to int; the same value identifies the query when it is closed.
            camera.queryHandle = (int) camera.reflectionListenerRegistry.getListenerId(this);

            try {
                // Columns come back in this order and Result reads them by index: type, start
                // coordinate, distanceToStart, warningDistance. Rows need a positive distanceToEnd
                // and are sorted by it ascending, so row 0 is the camera with the least remaining
                // distance.
                camera.drivingContextInfoFemale.Query(camera.queryHandle,
                        (short) 5,
                        "type, wgs84StartCoordinatePair, distanceToStart, warningDistance, id, distanceToEnd",
                        "distanceToEnd>0 AND type<>0 AND type<>5 AND type<>6 AND type<>7 AND type<>8",
                        "distanceToEnd ASC",
                        (short) 1,
                        true,
                        0L);
            } catch (ReflectionBadParameterException ex) {
                ShortLogger2.debug(ex, "ReflectionBadParameterException: ");
                camera.onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionMarshalFailureException: ");
                camera.onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException ex) {
                ShortLogger2.debug(ex, "ReflectionChannelFailureException: ");
                camera.onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // After this, unregister skips CloseQuery.
            camera.drivingContextInfoFemale = null;
        }

        @Override
        public void Result(final int aQueryHandle, final short aStatus, final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aResultSet) {
            Subscription subscriptionResult;
            switch (aStatus) {
                // Status 0 is the only one treated as carrying data.
                case 0:
                    if (aResultSet == null) {
                        // A null set is logged and fails the subscription without any listener
                        // call.
                        ShortLogger2.error("Invalid result set");
                        camera.onFail("Invalid result set");
                        break;
                    } else if (aResultSet.length == 0 || aResultSet[0] == null || aResultSet[0].length == 0) {
                        // distanceToEnd < 0 OR no camera : no more safety camera
                        if (!camera.listenerNotified) {
                            // Forgetting the coordinate lets a returning camera raise a fresh
                            // alert.
                            camera.lastCoordinate = null;
                            subscriptionResult = camera.listener.onSpeedCameraUpdate();
                            camera.handleSubscriptionResult(subscriptionResult);
                            camera.listenerNotified = true;
                        }
                    } else if (aResultSet[0].length != 6
                            // attribute type codes expected for the first five requested columns
                            || aResultSet[0][0] == null || aResultSet[0][0].type != 4
                            || aResultSet[0][1] == null || aResultSet[0][1].type != 11
                            || aResultSet[0][2] == null || aResultSet[0][2].type != 4
                            || aResultSet[0][3] == null || aResultSet[0][3].type != 5
                            || aResultSet[0][4] == null || aResultSet[0][4].type != 5) {
                        // Malformed rows fail the subscription and leave lastCoordinate and
                        // listenerNotified untouched.
                        camera.onFail("Incorrect data types");
                        break;
                    } else {
                        try {
                            final SafetyCameraType type =
                                    SafetyCameraType.fromTertiaryCode((byte) aResultSet[0][0].getEiDrivingContextInfoAttributeTypeInt32());
                            final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinate = aResultSet[0][1].getEiDrivingContextInfoAttributeTypeCoordinatePair();
                            final int distanceToStart = aResultSet[0][2].getEiDrivingContextInfoAttributeTypeInt32();
                            final int warningDistance = (int) aResultSet[0][3].getEiDrivingContextInfoAttributeTypeUnsignedInt32();

                            final boolean sameCoordinate;
                            // Two nulls count as the same coordinate; otherwise latitude and
                            // longitude micro-degrees must match exactly.
                            if (camera.lastCoordinate == null) {
                                sameCoordinate = coordinate == null;
                            } else if (coordinate == null) {
                                sameCoordinate = camera.lastCoordinate == null;
                            } else {
                                sameCoordinate = camera.lastCoordinate.latitudeMicroDegrees == coordinate.latitudeMicroDegrees
                                        && camera.lastCoordinate.longitudeMicroDegrees == coordinate.longitudeMicroDegrees;
                            }

                            // A camera already alerted on is skipped with only a debug log.
                            if (sameCoordinate) {
                                ShortLogger2.debug("This coordinate has already been reported");
                                break;
                            }
                            // With warningDistance 400 and distanceToStart 1000 the camera is out
                            // of range: one update is sent and the coordinate is not stored, so
                            // later results test it again. At distanceToStart 350 the else branch
                            // stores the coordinate and an alert follows.
                            if (warningDistance < distanceToStart) {
                                if (!camera.listenerNotified) {
                                    subscriptionResult = camera.listener.onSpeedCameraUpdate();
                                    camera.handleSubscriptionResult(subscriptionResult);
                                    camera.listenerNotified = true;
                                }
                                ShortLogger2.debug("distanceToStart is to far from the warningDistance to inform the listener");
                                break;
                            } else {
                                camera.lastCoordinate = coordinate;
                            }
                        } catch (ReflectionBadParameterException ex) {
                            ShortLogger2.debug(ex, "ReflectionChannelFailureException: ");
                            camera.onFail("ReflectionChannelFailureException");
                            break;
                        }
                        // Re-arms the single update for when this camera leaves range or
                        // disappears.
                        camera.listenerNotified = false;
                        ShortLogger2.debug("Informing listener on speedcam");
                        subscriptionResult = camera.listener.onSpeedCameraAlert();
                        camera.handleSubscriptionResult(subscriptionResult);
                    }
                    break;

                default:
                    // A non-zero status fails the subscription with its name.
                    camera.onFail(DrivingContextInfoConversion.replyStatusName(aStatus));
                    break;
            }

        }

        /**
         * Left empty; only Result drives notifications.
         */
        @Override
        public void ResultSet(final int aQueryHandle, final short aStatus,
                              final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aResultSets) {}
    }

}
