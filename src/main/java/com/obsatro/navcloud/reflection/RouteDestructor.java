package com.obsatro.navcloud.reflection;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.providers.ProviderContainer;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A feature to call Construction Handle Clear-Route operations.
 *
 * The purpose of this feature is to enable the clearing of routes.
 * What this feature does is to gather all construction handle data of the latest states.
 */
public class RouteDestructor {

    /**
     * Package-visible. The anonymous listener in the constructor logs through it.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(RouteDestructor.class);

    /**
     * The reflection interaction to call the ReflectionContext tasks on.
     */
    private final ReflectionInteraction reflectionInteraction;

    /**
     * This is to contain the Providers for the ConstructedRoutesListener.
     */
    private final ProviderContainer providerContainer = new ProviderContainer();

    /**
     * List of constructed route data objects.
     */
    ImmutableList<ConstructedRouteData> updatedConstructedRouteDataList = ImmutableList.of();

    /**
     * Constructor.
     *
     * @param reflectionInteraction The reflection interaction object on which the tasks are called.
     */
    public RouteDestructor(final ReflectionInteraction reflectionInteraction) {
        // A null interaction fails here, before the listener is registered.
        this.reflectionInteraction = Preconditions.checkNotNull(reflectionInteraction);

        final ConstructedRoutesListener listener = new ConstructedRoutesListener() {

            @Override
            public Subscription onConstructedRouteListChanged(
                    final List<ConstructedRouteData> constructedRouteData) {

                LOGGER.debug("onConstructedRouteListChanged(newUpdatedConstructedRouteDataList={})",
                        constructedRouteData);
                // The whole list reference is replaced with an immutable copy and never mutated in
                // place. A clear loop already running keeps iterating the list it started with. A
                // null update empties the list.
                updatedConstructedRouteDataList = constructedRouteData != null ?
                        ImmutableList.copyOf(constructedRouteData) : ImmutableList.of();
                // SUBSCRIBE is returned on every call, so later route-list changes keep replacing
                // the list.
                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(final String failedReason) {
                // The failure is only logged. The last known route list is left as it was.
                LOGGER.error("Route construction failed due to: {}", failedReason);
            }
        };

        // The provider is kept so that destroy can unsubscribe this listener.
        this.providerContainer.addProvider(
                reflectionInteraction.getProviderSet().subscribeConstructedRoutes(listener));
    }

    /**
     * Unsubscribes all subscriptions in the providerContainer.
     */
    public void destroy() {
        LOGGER.debug("destroy()");
        this.providerContainer.unsubscribeAll();
    }

    /**
     * Clears the routes of the latest construction handle in the updatedConstructedRouteDataList.
     */
    public void clearRoutesWithLatestConstructionHandle() {

        LOGGER.debug("clearRoutesWithLatestConstructionHandle()");

        // Until the listener has delivered a non-empty list, this method clears nothing.
        if (!this.updatedConstructedRouteDataList.isEmpty()) {
            final ConstructedRouteData constructedRouteData =
                    Iterables.getLast(this.updatedConstructedRouteDataList);
            this.reflectionInteraction.getTaskSet().destructRoute(
                    constructedRouteData.getRouteConstructionHandle());
        }
    }

    /**
     * Delete by constructionHandle The construction handle that identifies the route
     * construction. This value has been provided in a callback previously.
     *
     * @param constructionHandle the construction handle.
     */
    public void clearRouteByConstructionHandle(final long constructionHandle) {
        LOGGER.debug("clearRouteByConstructionHandle(constructionHandle={})", constructionHandle);
        this.reflectionInteraction.getTaskSet().destructRoute(constructionHandle);
    }

    /**
     * Delete by routeHandle.
     *
     * @param routeHandle The route handle.
     */
    public void clearRouteByRouteHandle(final long routeHandle) {

        LOGGER.debug("clearRouteByRouteHandle(routeHandle={})", routeHandle);
        // Only the first construction that holds the route handle is cleared. The loop returns
        // right after that.
        for (ConstructedRouteData tempRouteData : this.updatedConstructedRouteDataList) {
            if (tempRouteData.findRouteByHandle(routeHandle) != null) {
                clearRouteByConstructionHandle(tempRouteData.getRouteConstructionHandle());
                return;
            }
        }
        // Reached when no known construction holds the handle. Nothing is cleared.
        LOGGER.warn("clearRouteByRouteHandle Could not find a construction handle for route handle {}",
                routeHandle);
    }

    /**
     * Clear all routes.
     *
     * It will loop over all the routes by removing each one manually.
     */
    public void clearAllRoutes() {

        LOGGER.debug("clearAllRoutes()");

        // Clears by construction handle, one clearRoute task per known construction.
        for (ConstructedRouteData tempRouteData : this.updatedConstructedRouteDataList) {
            clearRouteByConstructionHandle(tempRouteData.getRouteConstructionHandle());
        }
    }

    /**
     * Convenience Function.
     *
     * Clear all routes, with the exception of the routes with the given route handles.
     *
     * @param exceptionRouteHandles is the array of route handles of the routes to keep.
     */
    public void clearAllRoutesWithExceptionOfRouteHandles(final long []exceptionRouteHandles) {

        // The null check comes first, so the logging below never sees a null array.
        Preconditions.checkNotNull(exceptionRouteHandles);

        // Arrays.toString is only built inside this guard.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("clearAllRoutesWithExceptionOfRouteHandles(exceptionRouteHandles = {})",
                Arrays.toString(exceptionRouteHandles));
        }

        for (ConstructedRouteData tempRouteData : this.updatedConstructedRouteDataList) {
            // Keep the construction if it holds any of the exception route handles.
            boolean isException = false;
            // An empty exception array keeps nothing, so every known construction is cleared.
            for (long exceptionRouteHandle : exceptionRouteHandles) {
                if (tempRouteData.findRouteByHandle(exceptionRouteHandle) != null) {
                    isException = true;
                    break;
                }
            }
            // A construction holding any of the exception handles is kept whole, including its
            // other routes.
            if (!isException) {
                clearRouteByConstructionHandle(tempRouteData.getRouteConstructionHandle());
            }
        }

    }

    /**
     * Convenience Function.
     *
     * Clear all routes with the exception of the given construction handles.
     *
     * @param exceptionRouteConstructionHandles are the construction handles of the routes to keep.
     */
    public void clearAllRoutesWithExceptionOfConstructionHandle(
                               final long[] exceptionRouteConstructionHandles) {
        Preconditions.checkNotNull(exceptionRouteConstructionHandles,
                "exceptionRouteConstructionHandles cannot be null");
        // The string for the handle array is only built inside this guard.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("clearAllRoutesWithExceptionOfConstructionHandle"
                            + "(exceptionRouteConstructionHandles = {})",
                                         Arrays.toString(exceptionRouteConstructionHandles));
        }

        for (ConstructedRouteData tempRouteData : this.updatedConstructedRouteDataList) {
            // Keep the construction if its handle is one of the exception handles.
            boolean isException = false;
            for (long exceptionRouteConstructionHandle : exceptionRouteConstructionHandles) {
                // Plain long equality. Duplicate handles in the array change nothing, and an empty
                // array clears every known construction.
                if (tempRouteData.getRouteConstructionHandle() ==
                        exceptionRouteConstructionHandle) {
                    isException = true;
                    break;
                }
            }
            if (!isException) {
                clearRouteByConstructionHandle(tempRouteData.getRouteConstructionHandle());
            }
        }
    }
}
