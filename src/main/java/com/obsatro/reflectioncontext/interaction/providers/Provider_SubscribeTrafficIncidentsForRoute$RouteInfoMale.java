/*
 * Runs a route-info query for traffic incidents on the provider's route, ordered by routeOffset,
 * and turns each reply row into a TrafficIncident in the provider's list. Activation stores the
 * ids and the handler and issues Query, and QueryHandle records the handle. Each Result adds at
 * most one row, and a Result with code 1 recomputes the provider's totalDelay and tells the
 * listener. Changed clears the list and issues Requery on the same handle, so the replies rebuild
 * it. All state is kept in provider fields that unregister also uses.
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
import com.obsatro.reflectioncontext.interaction.datacontainers.TrafficIncident;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesTrafficEventCategory;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Provider_SubscribeTrafficIncidentsForRoute$RouteInfoMale implements iRouteInfoMale, ReflectionListener {
    /**
     * Back-link used by every callback; all query state is read and written through it.
     */
    Provider_SubscribeTrafficIncidentsForRoute provider;

    Provider_SubscribeTrafficIncidentsForRoute$RouteInfoMale() {
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        // The three ids share one listener id; queryId and requeryId are that value cast to int.
        this.provider.routeInfoHandle = this.provider.reflectionListenerRegistry.getListenerId(this);
        this.provider.queryId = (int)this.provider.reflectionListenerRegistry.getListenerId(this);
        this.provider.requeryId = (int)this.provider.reflectionListenerRegistry.getListenerId(this);
        this.provider.routeInfo = (iRouteInfoFemale)reflectionHandler;

        try {
            // These eleven properties, in this order, define the attribute indexes that Result
            // reads, from delayOnRoute at index 0 to trafficEventType at index 10. The filter
            // keeps only rows with exitRouteOffset above 0, and orderBy asks for rows sorted by
            // ascending routeOffset.
            String resultProperties = "delayOnRoute,trafficIncidentIdentifier,travelTime,wgs84CoordinateLat,wgs84CoordinateLon,exitWgs84CoordinateLat,exitWgs84CoordinateLon,routeOffset,exitRouteOffset,speedPercentage,trafficEventType";
            String filter = "exitRouteOffset > 0";
            String orderBy = "routeOffset ASC";
            // routeHandle must be set on the provider before activation. A failure of any of the
            // three kinds is logged and reported through onFail.
            this.provider.routeInfo.Query(this.provider.queryId, this.provider.routeHandle, (short) 5, resultProperties, filter, orderBy, 4294967295L, 0L, true);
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
        // Changed matches against this handle, and unregister passes it to CloseQuery.
        this.provider.queryHandle = queryHandle;
    }

    @Override
    public void Result(long queryId, long queryHandle, short resultCode, iRouteInfo$TiRouteInfoAttribute[] rowAttributes) {
        // Codes 2 to 5 are only logged, leaving the list, totalDelay and the listener untouched;
        // other codes go on to the row handling.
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
                // A row must have exactly eleven attributes or none. A null array or any other
                // count is logged as incomplete and skips both storing the row and notifying the
                // listener, even with code 1.
                if (rowAttributes != null && (rowAttributes.length == 11 || rowAttributes.length == 0)) {
                    if (rowAttributes != null && rowAttributes.length > 0) {
                        int delayOnRoute = RouteInfoConversion.attributeToInt(rowAttributes[0]);
                        int trafficIncidentIdentifier = RouteInfoConversion.attributeToInt(rowAttributes[1]);
                        int travelTime = RouteInfoConversion.attributeToInt(rowAttributes[2]);
                        int wgs84CoordinateLat = RouteInfoConversion.attributeToInt(rowAttributes[3]);
                        int wgs84CoordinateLon = RouteInfoConversion.attributeToInt(rowAttributes[4]);
                        int exitWgs84CoordinateLat = RouteInfoConversion.attributeToInt(rowAttributes[5]);
                        int exitWgs84CoordinateLon = RouteInfoConversion.attributeToInt(rowAttributes[6]);
                        int routeOffSet = RouteInfoConversion.attributeToInt(rowAttributes[7]);
                        int exitRouteOffset = RouteInfoConversion.attributeToInt(rowAttributes[8]);
                        int speedPercentage = RouteInfoConversion.attributeToInt(rowAttributes[9]);
                        // The last attribute is narrowed to a byte before fromCode, so only its
                        // low eight bits count.
                        RouteInfoTypesTrafficEventCategory trafficEvent = RouteInfoTypesTrafficEventCategory.fromCode((byte)RouteInfoConversion.attributeToInt(rowAttributes[10]));
                        TrafficIncident trafficIncident = new TrafficIncident(delayOnRoute, trafficIncidentIdentifier, travelTime, wgs84CoordinateLat, wgs84CoordinateLon, exitWgs84CoordinateLat, exitWgs84CoordinateLon, routeOffSet, exitRouteOffset, speedPercentage, trafficEvent);
                        this.provider.trafficIncidents.add(trafficIncident);
                    }

                    if (resultCode == 1) {
                        // totalDelay is rebuilt from zero on each code-1 reply by summing over
                        // every stored incident. Example: incidents with delays 120 and 45 give
                        // 165, and an empty list gives 0.
                        this.provider.totalDelay = 0;
                        for (TrafficIncident ti : this.provider.trafficIncidents) {
                            this.provider.totalDelay += ti.getDelayOnRouteSeconds();
                        }

                        // Rows accumulate over Result calls, and only code 1 sends a notification.
                        // For instance, calls with codes 0 and 1, each with eleven attributes,
                        // store two incidents and call onTrafficIncidentsAdded.
                        Subscription subscriptionResult = Subscription.UNSUBSCRIBE;
                        // A non-empty list calls onTrafficIncidentsAdded, and an empty one calls
                        // onTrafficIncidentsRemoved.
                        if (this.provider.trafficIncidents.size() != 0) {
                            subscriptionResult = this.provider.listener.onTrafficIncidentsAdded();
                        } else {
                            subscriptionResult = this.provider.listener.onTrafficIncidentsRemoved();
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
        // Only a change to the recorded query is handled. Clearing the list first makes the
        // requery replies rebuild it instead of appending to stale incidents; totalDelay keeps its
        // old value until the next code-1 reply.
        if(queryHandle == this.provider.queryHandle) {
            this.provider.trafficIncidents.clear();
            // Once deactivation has set routeInfo to null, the list is emptied but no requery is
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
