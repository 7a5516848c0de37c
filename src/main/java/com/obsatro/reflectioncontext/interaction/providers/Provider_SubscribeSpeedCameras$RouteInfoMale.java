/*
 * Runs a route-info query for safety cameras on the provider's route and turns the reply rows into
 * SpeedCamera objects in the provider's list. On activation it stores the ids and the handler and
 * then issues Query, and QueryHandle records the handle that the replies belong to. Each Result
 * adds at most one row, and a Result with code 1 tells the listener. Changed clears the list and
 * issues Requery on the same handle, so the following Result calls refill it from scratch. All
 * state lives in provider fields that unregister also reads.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.SpeedCamera;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Provider_SubscribeSpeedCameras$RouteInfoMale implements iRouteInfoMale, ReflectionListener {
    /**
     * Back-link through which every callback reads and writes the query state; it must be set
     * before activation.
     */
    Provider_SubscribeSpeedCameras provider;

    Provider_SubscribeSpeedCameras$RouteInfoMale() {
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        // All three ids come from the same listener id; queryId and requeryId are that long cast
        // to int, so a value beyond int range wraps.
        this.provider.routeInfoHandle = this.provider.reflectionListenerRegistry.getListenerId(this);
        this.provider.queryId = (int)this.provider.reflectionListenerRegistry.getListenerId(this);
        this.provider.requeryId = (int)this.provider.reflectionListenerRegistry.getListenerId(this);
        // The handler is kept so Changed can issue Requery and unregister can close the query;
        // onInterfaceDeactivated sets it back to null.
        this.provider.routeInfo = (iRouteInfoFemale)reflectionHandler;

        try {
            // These five properties, in this order, fix the attribute layout that Result reads,
            // from routeOffset at index 0 to the longitude at index 4. The filter drops rows whose
            // safetyInfoType is 7.
            String resultProperties = "routeOffset,safetyInfoType,maxLegalSpeed,wgs84CoordinateLat,wgs84CoordinateLon";
            String filter = "NOT safetyInfoType=7";
            String orderBy = "";
            // Query uses provider.routeHandle, so that field must be set before activation. A
            // failure of any of the three kinds is logged and reported through onFail, and
            // activation then returns without a query.
            this.provider.routeInfo.Query(this.provider.queryId, this.provider.routeHandle, (short) 4, resultProperties, filter, orderBy, 4294967295L, 0L, true);
        } catch (ReflectionBadParameterException e) {
            Logger2.error(e, "ReflectionBadParameterException: ");
            this.provider.onFail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            Logger2.error(e, "ReflectionMarshalFailureException: ");
            this.provider.onFail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            Logger2.error(e, "ReflectionChannelFailureException: ");
            this.provider.onFail("ReflectionChannelFailureException");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
        this.provider.routeInfo = null;
    }

    @Override
    public void QueryHandle(long queryId, long queryHandle) {
        // Changed compares against this value so that it ignores notifications for other queries.
        this.provider.queryHandle = queryHandle;
    }

    @Override
    public void Result(long queryId, long queryHandle, short resultCode, iRouteInfo$TiRouteInfoAttribute[] rowAttributes) {
        // Codes 2 to 5 are only logged and never touch the list or the listener; any other code
        // falls through to the row handling below.
        switch(resultCode) {
            case 3:
                Logger2.error("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusBadParameters");
                break;
            case 4:
                Logger2.verbose("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusNoRoute");
                break;
            case 5:
                Logger2.error("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusOutOfResources");
                break;
            case 2:
                Logger2.verbose("TiRouteInfoReplyStatus.EiRouteInfoReplyStatusClosed");
                break;
            default:
                // A row must carry exactly five attributes or none. A null array or any other
                // count is logged as incomplete, stores no camera and does not notify the
                // listener, even with code 1.
                if (rowAttributes != null && (rowAttributes.length == 5 || rowAttributes.length == 0)) {
                    if (rowAttributes != null && rowAttributes.length > 0) {
                        int routeOffSet = RouteInfoConversion.attributeToInt(rowAttributes[0]);
                        // The second attribute is narrowed to a byte before the lookup, so only
                        // its low eight bits reach fromPrimaryCode.
                        SafetyCameraType safetyInfoType = SafetyCameraType.fromPrimaryCode((byte)RouteInfoConversion.attributeToInt(rowAttributes[1]));
                        int maxLegalSpeed = RouteInfoConversion.attributeToInt(rowAttributes[2]);
                        int latitude = RouteInfoConversion.attributeToInt(rowAttributes[3]);
                        int longitude = RouteInfoConversion.attributeToInt(rowAttributes[4]);
                        SpeedCamera speedCamera = new SpeedCamera(routeOffSet, safetyInfoType, maxLegalSpeed, latitude, longitude);
                        this.provider.speedCameras.add(speedCamera);
                    }

                    // Rows accumulate across Result calls, and only code 1 reports them. Example:
                    // three calls with codes 0, 0 and 1, each carrying five attributes, leave
                    // three cameras and call onSpeedCamerasAlert. A single code-1 call with an
                    // empty array, while the list is empty, calls onSpeedCamerasUpdated.
                    if (resultCode == 1) {
                        Subscription subscriptionResult = Subscription.UNSUBSCRIBE;
                        if (this.provider.speedCameras.size() == 0) {
                            subscriptionResult = this.provider.listener.onSpeedCamerasUpdated();
                        } else {
                            subscriptionResult = this.provider.listener.onSpeedCamerasAlert();
                        }

                        this.provider.handleSubscriptionResult(subscriptionResult);
                    }
                } else {
                    Logger2.warning("Incomplete RowResult");
                }
        }

    }

    @Override
    public void Changed(long queryHandle) {
        // Only a change to the query recorded by QueryHandle is handled. The list is cleared
        // before Requery so that the new replies do not append to stale cameras.
        if(queryHandle == this.provider.queryHandle) {
            this.provider.speedCameras.clear();
            // After deactivation routeInfo is null, so the list is still cleared but no requery is
            // sent.
            if(this.provider.routeInfo != null) {
                try {
                    this.provider.routeInfo.Requery(this.provider.requeryId, queryHandle, 4294967295L, 0L);
                } catch (ReflectionBadParameterException e) {
                    Logger2.error(e, "ReflectionBadParameterException: ");
                    this.provider.onFail("ReflectionBadParameterException");
                } catch (ReflectionMarshalFailureException e) {
                    Logger2.error(e, "ReflectionMarshalFailureException: ");
                    this.provider.onFail("ReflectionMarshalFailureException");
                } catch (ReflectionChannelFailureException e) {
                    Logger2.error(e, "ReflectionChannelFailureException: ");
                    this.provider.onFail("ReflectionChannelFailureException");
                }
            }
        }

    }

    @Override
    public void RealTimeTrigger(int realTimeTriggerId, long matchingRowHandle, long routeHandle, long triggeredOnRoute) {
    }

    @Override
    public void RealTimeTriggerStatus(int realTimeTriggerId, short triggerStatus) {
    }
}
