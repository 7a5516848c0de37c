/*
 * Serves as the main internals provider: the constructor picks a port from the context's system
 * adaptation and passes it, with the ready listener and context, to BaseServicesProvider.
 * registerAllHandlerDependencies binds each internal interface to a reflection handler class and
 * to that handler's interface requirement on the TaskDependencies it is given. No registration
 * depends on configuration, so each call makes the same bindings in the same order.
 * StockInternalsProvider2 always creates this provider first in its list, so it is asked first for
 * handlers and receives every task posted through that composite.
 */
package com.obsatro.navui.sigtaskkit.internals.provider;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.ContentProvisioningInternals;
import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider$ReadyListener;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals;
import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals;
import com.obsatro.navui.sigtaskkit.internals.MapCorrectionInternals;
import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateTestInternals;
import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals;
import com.obsatro.navui.sigtaskkit.internals.PositionSimulationInternals;
import com.obsatro.navui.sigtaskkit.internals.PropertyInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals;
import com.obsatro.navui.sigtaskkit.internals.SearchLoggingInternals;
import com.obsatro.navui.sigtaskkit.internals.ServicesAuthenticationInternals;
import com.obsatro.navui.sigtaskkit.internals.ServicesAuthorizationInternals;
import com.obsatro.navui.sigtaskkit.internals.SettingsInternals;
import com.obsatro.navui.sigtaskkit.internals.SpeechLocationInternals;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals;
import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals;
import com.obsatro.navui.sigtaskkit.reflection.handlers.ContentProvisioningHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.DestinationPredictionHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.DrivingContextInfoHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.ItineraryHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LifecycleHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationSearchHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationSetExchangeHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapCorrectionHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapInfoHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapSelectionHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapUpdateHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.MapUpdateTestHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.PersonalNetworkHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.PoiCategoryHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.PositionHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.PropertyHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.RouteHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.RouteInfoHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.RoutePlanningHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SearchLoggingHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.ServicesAuthenticationHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.ServicesAuthorizationHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SettingsHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SpeechLocationHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.TrackHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.TrafficInfoHandler;
import com.obsatro.navui.sigtaskkit.reflection.handlers.VehicleProfileHandler;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;

/**
 * A provider of the primary set of internals; falls back to port 3000 when no port is configured.
 */
public class PrimaryInternalsProvider extends BaseServicesProvider {

	/**
	 * readyListener is handed straight to the base class; inside StockInternalsProvider2 it is
	 * that composite, which checks all of its providers whenever one of them reports ready.
	 */
	public PrimaryInternalsProvider(final InternalsProvider$ReadyListener readyListener,
    final SigTaskContext context) {
        // The port choice must be an inline expression because the call to super has to be the
        // first statement. Only a negative port falls back, so getPort() returning -1 gives 3000,
        // 0 gives 0 and 4000 gives 4000. getPort() is read twice, once for the test and once for
        // the value passed on.
        super(context.getSystemAdaptation().getPort() < 0 ? 3000 : context.getSystemAdaptation()
                   .getPort(),
              readyListener, context);
    }

    /**
     * Each call passes three things: the internal interface type, the handler class that serves
     * it, and the requirement value that this same handler class supplies through its static
     * getHandlerInterfaceRequirement. The requirement therefore stays tied to the handler named
     * beside it, so when a handler class is swapped, the second and third arguments must change
     * together.
     */
    @Override
    public void registerAllHandlerDependencies(TaskDependencies taskDependencies) {
        // Map selection is bound first, and requiresMapSelection further down returns true without
        // consulting this registration, so the two are kept in step only by hand.
        taskDependencies.registerInternalClass(MapSelectionInternals.class, MapSelectionHandler.class,
                                               MapSelectionHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(DrivingContextInfoInternals.class, DrivingContextInfoHandler.class,
                                               DrivingContextInfoHandler.getHandlerInterfaceRequirement());
        // The position simulation interface is served by PositionHandler, not by a handler with a
        // matching name, so a search for a PositionSimulationHandler will not find this binding.
        taskDependencies.registerInternalClass(PositionSimulationInternals.class, PositionHandler.class,
                                               PositionHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(RoutePlanningInternals.class, RoutePlanningHandler.class,
                                               RoutePlanningHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(RouteInternals.class, RouteHandler.class,
                                               RouteHandler.getHandlerInterfaceRequirement());
        // Location search, location info and location set exchange each get their own handler
        // class here rather than sharing one.
        taskDependencies.registerInternalClass(LocationSearchInternals.class, LocationSearchHandler.class,
                                               LocationSearchHandler.getHandlerInterfaceRequirement());
        // RouteInfo has no Internals suffix but is registered exactly like the other interfaces,
        // with RouteInfoHandler as its handler.
        taskDependencies.registerInternalClass(RouteInfo.class, RouteInfoHandler.class,
                                               RouteInfoHandler.getHandlerInterfaceRequirement());
        // Services authentication is registered by this provider, while the sign-on tokens pair is
        // registered only by ServicesInternalsProvider, which the composite creates only when its
        // setting is false.
        taskDependencies.registerInternalClass(ServicesAuthenticationInternals.class,
                                               ServicesAuthenticationHandler.class,
                                               ServicesAuthenticationHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(TrafficInfoInternals.class, TrafficInfoHandler.class,
                                               TrafficInfoHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(LocationInfoInternals.class, LocationInfoHandler.class,
                                               LocationInfoHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(PropertyInternals.class, PropertyHandler.class,
                                               PropertyHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(SpeechLocationInternals.class, SpeechLocationHandler.class,
                                               SpeechLocationHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(SettingsInternals.class, SettingsHandler.class,
                                               SettingsHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(LifecycleInternals.class, LifecycleHandler.class,
                                               LifecycleHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(ItineraryInternals.class, ItineraryHandler.class,
                                               ItineraryHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(MapCorrectionInternals.class, MapCorrectionHandler.class,
                                               MapCorrectionHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(PoiCategoryInternals.class, PoiCategoryHandler.class,
                                               PoiCategoryHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(PersonalNetworkInternals.class, PersonalNetworkHandler.class,
                                               PersonalNetworkHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(SearchLoggingInternals.class, SearchLoggingHandler.class,
                                               SearchLoggingHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(TrackInternals.class, TrackHandler.class,
                                               TrackHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(LocationSetExchangeInternals.class, LocationSetExchangeHandler.class,
                                               LocationSetExchangeHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(DestinationPredictionInternals.class, DestinationPredictionHandler.class,
                                               DestinationPredictionHandler.getHandlerInterfaceRequirement());
        // Authorization is bound separately from authentication above and has its own handler
        // class; the two pairs do not share a handler.
        taskDependencies.registerInternalClass(ServicesAuthorizationInternals.class,
                                               ServicesAuthorizationHandler.class,
                                               ServicesAuthorizationHandler.getHandlerInterfaceRequirement());
        // Map update and its test counterpart are two separate bindings, and both are registered
        // on every call with no condition.
        taskDependencies.registerInternalClass(MapUpdateInternals.class, MapUpdateHandler.class,
                                               MapUpdateHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(MapUpdateTestInternals.class, MapUpdateTestHandler.class,
                                               MapUpdateTestHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(MapInfoInternals.class, MapInfoHandler.class,
                                               MapInfoHandler.getHandlerInterfaceRequirement());
        taskDependencies.registerInternalClass(ContentProvisioningInternals.class, ContentProvisioningHandler.class,
                                               ContentProvisioningHandler.getHandlerInterfaceRequirement());
        // VehicleProfile closes the list of 28 bindings made by this method.
        taskDependencies.registerInternalClass(VehicleProfileInternals.class, VehicleProfileHandler.class,
                                               VehicleProfileHandler.getHandlerInterfaceRequirement());
    }

    /**
     * The primary set of internals needs map selection, and so StockInternalsProvider2 does.
     */
    @Override
    public boolean requiresMapSelection() {
        // StockInternalsProvider2 asks its providers in order and stops at the first true. Since
        // this provider is always in that list and returns a constant true, the composite answers
        // true whatever ServicesInternalsProvider reports.
        return true;
    }

}
