/*
 * Builds a route-construction request from planning preferences, sends it through the reflection
 * registry and turns the service's replies into listener calls. The constructor converts the
 * preferences into an array of numbered criteria, fills the inner RouteConstructorMale with
 * destination, via points and criteria, then subscribes it to the registry. When the interface
 * activates, the male sends ConstructRoute tagged with its registry id. The RouteConstruction
 * reply stores the construction handle, and later Route, PlanningProgress, Invalidate and
 * InvalidateRouteHandle events for it reach the listener. The outer constructionHandle and
 * routeHandle fields are shared state, and a listener answering UNSUBSCRIBE ends the subscription
 * through BaseProvider.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provider to construct a route to a destination point with via points and custom planning criteria.
 * The route construction handle is used to follow changes in the state of this route construction.
 */
public class Provider_ConstructRoute extends BaseProvider<RouteConstructionListener>
{
    /**
     * Class route, implements interface iRouteConstructorMale and is the client part of the route construction service protocol
     */
    final class RouteConstructorMale implements iRouteConstructorMale, ReflectionListener
    {
        /**
         * Criteria sent with the request; starts as an empty array and is replaced by the
         * provider's constructor before the male is subscribed.
         */
        public iRouteCommonTypes$TiRoutePlanningCriterion[] criteria;
        /**
         * Nullable departure handle; the provider's constructor leaves it null, so ConstructRoute
         * receives null as the departure.
         */
        public Long departureHandle;
        public long destinationHandle;
        /**
         * Via points as given to the provider; onInterfaceActivated swaps a null array for an
         * empty one before sending.
         */
        public long[] viaHandles;
        final Provider_ConstructRoute route;
        /**
         * Registry id of this male, sent as the client id and later compared with the clientId of
         * RouteConstruction to recognise the reply to this request.
         */
        private int interfaceId;
        
        /**
         * Constructs instance with given route object.
         * 
         * @param route
         */
        private RouteConstructorMale (Provider_ConstructRoute route)
        {
            this.route = route;
            // Keeps criteria non-null until the provider's constructor assigns the real array.
            criteria = new iRouteCommonTypes$TiRoutePlanningCriterion[0];
        }
        
        @Override
        public void onInterfaceActivated (ReflectionHandler reflectionHandler)
        {
            // The registry hands over the service side; casting it to iRouteConstructorFemale is
            // what allows the request to be sent.
            iRouteConstructorFemale routeConstructorFemale = (iRouteConstructorFemale) reflectionHandler;
            // Replaces a null via list with an empty array so ConstructRoute never receives null
            // via handles.
            if (viaHandles == null)
                viaHandles = new long[0];
            // The id is fetched at activation time and stored, because RouteConstruction only
            // accepts a reply whose clientId equals it.
            interfaceId = (int) route.reflectionListenerRegistry.getListenerId(route.routeConstructor);
            try
            {
                // The call only starts the construction; its handle arrives later through
                // RouteConstruction.
                routeConstructorFemale.ConstructRoute(interfaceId, departureHandle, viaHandles, destinationHandle, criteria);
            }
            catch (ReflectionBadParameterException e)
            {
                // Send failures are only logged: the listener is not told and the subscription
                // stays in place.
                Logger2.error(e, "ReflectionBadParameterException: ");
            }
            catch (ReflectionMarshalFailureException e)
            {
                Logger2.error(e, "ReflectionMarshalFailureException: ");
            }
            catch (ReflectionChannelFailureException e)
            {
                Logger2.error(e, "ReflectionChannelFailureException: ");
            }
        }
        
        @Override
        public void onInterfaceDeactivated ()
        {
            
        }
        
        /**
         * Planning start and finish have no listener callback; only Route, PlanningProgress,
         * Invalidate and InvalidateRouteHandle reach the listener.
         */
        @Override
        public void PlanningStarted (long routeConstructionHandle, int errorCode, short progress)
        {
            
        }
        
        @Override
        public void Route (long routeConstructionHandle, int errorCode, Long routeHandle, short progress)
        {
            // Events for other constructions are dropped; before RouteConstruction arrives
            // constructionHandle is still -1, so only events carrying -1 pass.
            if (route.constructionHandle != routeConstructionHandle)
                return;
            // A null route handle is stored as -2, the no-route marker; e.g. null gives -2 and
            // onNoRoute, while 42 gives onRoute(constructionHandle, 42).
            if (routeHandle == null)
                route.routeHandle = -2L;
            else
                route.routeHandle = routeHandle;
            Subscription subscription = null;
            if (route.routeHandle == -1L)
            {
                // Reached only if the service itself sends -1, since null was already mapped to
                // -2.
                throw new IllegalStateException("Cannot notify listeners about uninitialized RouteHandle");
            }
            else if (route.routeHandle == -2L)
            {
                subscription = route.listener.onNoRoute();
            }
            else
            {
                subscription = route.listener.onRoute(route.constructionHandle, routeHandle);
            }
            // An UNSUBSCRIBE answer unsubscribes and unregisters the provider; any other value,
            // including null, keeps it listening.
            route.handleSubscriptionResult(subscription);
            
        }
        
        @Override
        public void RouteConstruction (int clientId, long routeConstructionHandle)
        {
            // Ignores constructions started by other clients of the same service.
            if (interfaceId != clientId)
                return;
            // From here on, Route, Invalidate and PlanningProgress are matched against this
            // handle.
            route.constructionHandle = routeConstructionHandle;
        }
        
        @Override
        public void Invalidate (long routeConstructionHandle)
        {
            if (route.constructionHandle != routeConstructionHandle)
                return;
            // The listener decides whether to keep listening after the construction was
            // invalidated.
            Subscription subscription = route.listener.onInvalidate();
            route.handleSubscriptionResult(subscription);
            
        }
        
        @Override
        public void PlanningProgress (long routeConstructionHandle, int errorCode, short progress)
        {
            if (route.constructionHandle != routeConstructionHandle)
                return;
            // Only the progress value is forwarded; the errorCode is not passed on.
            Subscription subscription = route.listener.onPlanningProgress(progress);
            route.handleSubscriptionResult(subscription);
        }
        
        @Override
        public void PlanningFinished (long routeConstructionHandle, int errorCode)
        {
            
        }
        
        @Override
        public void InvalidateRouteHandle (long[] routeHandle)
        {
            // Nothing to invalidate while no route was received yet or the last answer was no
            // route.
            if (route.routeHandle == -1L || route.routeHandle == -2L)
            {
                return;
            }
            boolean invalidated = false;
            for (long inRoute : routeHandle)
            {
                // One match marks the current route gone and stops the loop; e.g. a current handle
                // 42 and a list {7, 42} set routeHandle to -2.
                if (inRoute == route.routeHandle)
                {
                    // The received route handle is no longer valid: report that there is no route.
                    route.routeHandle = -2L;
                    invalidated = true;
                    break;
                }
            }
            // A list without the current route handle leaves the listener untouched.
            if (!invalidated)
                return;
            if (route.routeHandle == -1L)
            {
                throw new IllegalStateException("Cannot notify listeners about uninitialized RouteHandle");
            }
            Subscription subscription;
            // After a match routeHandle is -2, so this path calls onNoRoute.
            if (route.routeHandle == -2L)
            {
                subscription = route.listener.onNoRoute();
            }
            else
            {
                subscription = route.listener.onRoute(route.constructionHandle, route.routeHandle);
            }
            route.handleSubscriptionResult(subscription);
        }
    };
    
    /**
     * Created during field initialisation, so it exists before the constructor body fills and
     * subscribes it; unregister later removes this same instance.
     */
    final RouteConstructorMale routeConstructor = new RouteConstructorMale(this);
    /**
     * Collects criteria in the order they are added; copied into the male's array at the end of
     * the constructor.
     */
    private final List<iRouteCommonTypes$TiRoutePlanningCriterion> criteria = new ArrayList<iRouteCommonTypes$TiRoutePlanningCriterion>();
    /** Route construction handle; -1 until the service assigns one. */
    long constructionHandle = -1L;
    /** Route handle; -1 while none was received yet, -2 when there is no route. */
    long routeHandle = -1L;
    
    /**
     * Constructor Provider_ConstructRoute.
     * 
     * @param reflectionListenerRegistry
     * @param destinationHandle
     * @param viaHandles
     * @param planningPreferences
     * @param listener
     */
    public Provider_ConstructRoute (ReflectionListenerRegistry reflectionListenerRegistry, long destinationHandle, long[] viaHandles,
            PlanningPreferences planningPreferences, RouteConstructionListener listener)
    {
        // The base constructor rejects a null registry or listener before anything is subscribed.
        super(reflectionListenerRegistry, listener);
        Logger2.verbose(
                "Provider_ConstructRoute (departureHandle = %d, destinationHandle = %d, viaHandles = %s, planningPreferences = %s",
                null, destinationHandle, Arrays.toString(viaHandles), planningPreferences);
        // A null preferences object is replaced by a default one, so every getter below is called
        // on a non-null object.
        PlanningPreferences auxPreferences = planningPreferences;
        if (auxPreferences == null)
            auxPreferences = new PlanningPreferences();
        
        // Each criterion pairs a numeric id with a typed value; eleven are always added and ten
        // more only when their getter returns non-null, so the array holds 11 to 21 entries.
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                1,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningPreference().getValue())));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                2,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningIqRoutes().getValue())));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                4,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningAlternative().getCode())));
        // Optional criteria are left out entirely, rather than sent empty, when no value is set.
        if (auxPreferences.getPlanningRouteHandle() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    5,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeUnsignedInt32(auxPreferences.getPlanningRouteHandle().longValue())));
        }
        if (auxPreferences.getPlanningAvoidRouteOffset() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    6,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningAvoidRouteOffset().intValue())));
        }
        if (auxPreferences.getPlanningAvoidRouteLength() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    7,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningAvoidRouteLength().intValue())));
        }
        // Avoid types are packed by toByte and sent as a 32-bit integer criterion; forbid types
        // below are sent the same way.
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                8,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningAvoidTypes().toByte())));
        if (auxPreferences.getPlanningDepartureTime() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    9,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningDepartureTime().intValue())));
        }
        if (auxPreferences.getPlanningDepartureDate() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    10,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningDepartureDate().intValue())));
        }
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                20,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningConsiderTraffic().getValue())));
        if (auxPreferences.getPlanningLengthPenalty() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    21,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningLengthPenalty().intValue())));
        }
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                22,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningForbidTypes().toByte())));
        if (auxPreferences.getPlanningAttractingPolyline() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    23,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeArrayCoordinatePairs(auxPreferences.getPlanningAttractingPolyline())));
        }
        if (auxPreferences.getPlanningTrackId() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    25,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningTrackId().intValue())));
        }
        if (auxPreferences.getPlanningVehicleProfileHandle() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    33,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeVehicleProfileHandle(auxPreferences.getPlanningVehicleProfileHandle().longValue())));
        }
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                28,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningCustomNetwork().getValue())));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                29,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningInDriveAlternatives().getValue())));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                30,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningThrillingRoadClassPreference().getValue())));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                31,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningAvoidRoadsOfPreviousLegs().value)));
        criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                32,
                iRouteCommonTypes$TiRoutePlanningCriterionValue
                        .EiRoutePlanningCriterionTypeInt32(auxPreferences.getPlanningThrillingHillinessPreference().value)));
        if (auxPreferences.getTrafficEventIdsToAvoid() != null)
        {
            criteria.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    34,
                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeArrayTrafficEventIds(auxPreferences.getTrafficEventIdsToAvoid())));
        }
        // All request fields are set before subscribing, since onInterfaceActivated reads them to
        // build the call.
        routeConstructor.destinationHandle = destinationHandle;
        routeConstructor.departureHandle = null;
        routeConstructor.viaHandles = viaHandles;
        routeConstructor.criteria = criteria.toArray(new iRouteCommonTypes$TiRoutePlanningCriterion[0]);
        // From here the male receives activation and route events until unsubscribe calls
        // unregister.
        reflectionListenerRegistry.subscribe(routeConstructor);
    }
    
    /**
     * Method from class BaseProvider, unsubscribe from reflectionListenerRegistry.
     */
    @Override
    protected void unregister ()
    {
        Logger2.verbose("unregister()");
        // Runs at most once per provider, as BaseProvider.unsubscribe guards it with
        // isUnregistered.
        reflectionListenerRegistry.unsubscribe(routeConstructor);
    }
}
