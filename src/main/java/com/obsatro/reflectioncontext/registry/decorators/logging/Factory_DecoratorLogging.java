/*
 * Wraps a reflection handler in a logging decorator chosen by the first reflection interface it
 * implements. The decorator is built around that single interface and gets the framework and the
 * context name. Handlers that match no interface come back unchanged, with an optional warning. A
 * null handler comes back as null. Because the checks run as one if/else chain, the order of the
 * branches decides which decorator a handler gets when it implements more than one of these
 * interfaces.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;

/**
 * Factory class to create logging decorators.
 */
public class Factory_DecoratorLogging {
    /**
     * Public, static and non-final, so one shared value starts as true and any code can change it.
     */
    public static boolean loggingEnabled = true;

    /**
     * Decorate a reflection handler with a logging decorator.
     *
     * @param aReflection      reference to the Reflection framework to report to.
     * @param aReflectionHandler instance to decorate
     * @param aContext         reflection context name
     * @param aLogged          log a warning when no logging decorator is available
     * @return the decorated handler, the given handler if no decorator is available, or null for a null handler
     */
    public static ReflectionHandler decorate(ReflectionFramework aReflection, ReflectionHandler aReflectionHandler, String aContext,
                                             boolean aLogged) {
        // Starts as the given handler so that, when no branch below matches, the undecorated
        // handler is what gets returned.
        ReflectionHandler decoratedReflection = aReflectionHandler;

        // The early return keeps a null handler silent. Without it, null would fail every
        // instanceof test and fall through to the warning branch whenever aLogged is true.
        if (decoratedReflection == null) {
            return decoratedReflection;
        }

        // The first matching interface wins and the rest are never tested. Every Female interface
        // is checked before any Male one. A handler that implements, for example, both
        // iLocationInfoFemale and iLocationInfoMale gets only a LocationInfoFemaleLogDecorator, so
        // its Male methods are not wrapped.
        if (decoratedReflection instanceof iLocationInfoFemale) {
            // Each branch casts the original handler to the interface its instanceof test just
            // confirmed, so the cast cannot fail. The decorator keeps that reference as its
            // delegate.
            decoratedReflection = new LocationInfoFemaleLogDecorator(aReflection, aContext, (iLocationInfoFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iDrivingContextInfoFemale) {
            decoratedReflection = new DrivingContextInfoFemaleLogDecorator(aReflection, aContext, (iDrivingContextInfoFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iFreeTextSearchFemale) {
            decoratedReflection = new FreeTextSearchFemaleLogDecorator(aReflection, aContext, (iFreeTextSearchFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iItineraryFemale) {
            decoratedReflection = new ItineraryFemaleLogDecorator(aReflection, aContext, (iItineraryFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iMapSelectionFemale) {
            decoratedReflection = new MapSelectionFemaleLogDecorator(aReflection, aContext, (iMapSelectionFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iNavKitLifecycleFemale) {
            decoratedReflection = new NavKitLifecycleFemaleLogDecorator(aReflection, aContext, (iNavKitLifecycleFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iPoiCategoryInfoFemale) {
            decoratedReflection = new PoiCategoryInfoFemaleLogDecorator(aReflection, aContext, (iPoiCategoryInfoFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iPositionSimulationFemale) {
            decoratedReflection = new PositionSimulationFemaleLogDecorator(aReflection, aContext, (iPositionSimulationFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteConstructorFemale) {
            // iRouteConstructorFemale is tested before iRouteInfoFemale, and both before
            // iRouteFemale. A handler implementing several of these is decorated only for the
            // earliest one in this order.
            decoratedReflection = new RouteConstructorFemaleLogDecorator(aReflection, aContext, (iRouteConstructorFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteInfoFemale) {
            decoratedReflection = new RouteInfoFemaleLogDecorator(aReflection, aContext, (iRouteInfoFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteFemale) {
            decoratedReflection = new RouteFemaleLogDecorator(aReflection, aContext, (iRouteFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iSearchLoggingFemale) {
            decoratedReflection = new SearchLoggingFemaleLogDecorator(aReflection, aContext, (iSearchLoggingFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iServicesAuthenticationFemale) {
            decoratedReflection = new ServicesAuthenticationFemaleLogDecorator(aReflection, aContext, (iServicesAuthenticationFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iServicesAuthorizationFemale) {
            decoratedReflection = new ServicesAuthorizationFemaleLogDecorator(aReflection, aContext, (iServicesAuthorizationFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iSetting2Female) {
            decoratedReflection = new Setting2FemaleLogDecorator(aReflection, aContext, (iSetting2Female) aReflectionHandler);
        } else if (decoratedReflection instanceof iTrafficInfoFemale) {
            decoratedReflection = new TrafficInfoFemaleLogDecorator(aReflection, aContext, (iTrafficInfoFemale) aReflectionHandler);
        } else if (decoratedReflection instanceof iLocationInfoMale) {
            decoratedReflection = new LocationInfoMaleLogDecorator(aReflection, aContext, (iLocationInfoMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iDrivingContextInfoMale) {
            decoratedReflection = new DrivingContextInfoMaleLogDecorator(aReflection, aContext, (iDrivingContextInfoMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iFreeTextSearchMale) {
            decoratedReflection = new FreeTextSearchMaleLogDecorator(aReflection, aContext, (iFreeTextSearchMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iItineraryMale) {
            decoratedReflection = new ItineraryMaleLogDecorator(aReflection, aContext, (iItineraryMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iMapSelectionMale) {
            decoratedReflection = new MapSelectionMaleLogDecorator(aReflection, aContext, (iMapSelectionMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iNavKitLifecycleMale) {
            decoratedReflection = new NavKitLifecycleMaleLogDecorator(aReflection, aContext, (iNavKitLifecycleMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iPoiCategoryInfoMale) {
            decoratedReflection = new PoiCategoryInfoMaleLogDecorator(aReflection, aContext, (iPoiCategoryInfoMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iPositionSimulationMale) {
            decoratedReflection = new PositionSimulationMaleLogDecorator(aReflection, aContext, (iPositionSimulationMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteConstructorMale) {
            decoratedReflection = new RouteConstructorMaleLogDecorator(aReflection, aContext, (iRouteConstructorMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteInfoMale) {
            decoratedReflection = new RouteInfoMaleLogDecorator(aReflection, aContext, (iRouteInfoMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iRouteMale) {
            decoratedReflection = new RouteMaleLogDecorator(aReflection, aContext, (iRouteMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iSearchLoggingMale) {
            decoratedReflection = new SearchLoggingMaleLogDecorator(aReflection, aContext, (iSearchLoggingMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iServicesAuthenticationMale) {
            decoratedReflection = new ServicesAuthenticationMaleLogDecorator(aReflection, aContext, (iServicesAuthenticationMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iServicesAuthorizationMale) {
            decoratedReflection = new ServicesAuthorizationMaleLogDecorator(aReflection, aContext, (iServicesAuthorizationMale) aReflectionHandler);
        } else if (decoratedReflection instanceof iSetting2Male) {
            decoratedReflection = new Setting2MaleLogDecorator(aReflection, aContext, (iSetting2Male) aReflectionHandler);
        } else if (decoratedReflection instanceof iTrafficInfoMale) {
            decoratedReflection = new TrafficInfoMaleLogDecorator(aReflection, aContext, (iTrafficInfoMale) aReflectionHandler);
        } else if (aLogged) {
            Logger2.warning("No logging available for Reflection interface %s", decoratedReflection);
        }

        // The result is either a newly created decorator wrapping the handler or the very same
        // handler object that was passed in.
        return decoratedReflection;
    }
}
