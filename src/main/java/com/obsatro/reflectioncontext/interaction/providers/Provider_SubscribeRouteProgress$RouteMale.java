/*
 * Receives route callbacks and forwards two of them to the owning provider's listener. An
 * ActiveRoute with a null value reports that the route is complete, and each ProgressOnRoute
 * reports a progress update. Each listener reply goes to handleSubscriptionResult, so the provider
 * field must be set before either callback arrives.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflection2.iRoute.iRoute;

class Provider_SubscribeRouteProgress$RouteMale implements iRouteMale, ReflectionListener {
    /**
     * Back-link that ActiveRoute and ProgressOnRoute dereference; if it is left unset, those
     * callbacks throw a NullPointerException.
     */
    Provider_SubscribeRouteProgress provider;

    Provider_SubscribeRouteProgress$RouteMale() {
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
    }

    @Override
    public void onInterfaceDeactivated() {
    }

    @Override
    public void RouteSummary(int i, iRoute.TiRouteSummary tiRouteSummary, iRoute.TiRouteSummaryComparison tiRouteSummaryComparison, iRoute.TiRouteSummaryLocations tiRouteSummaryLocations) {
    }

    @Override
    public void ActiveRoute(int i, Long aLong) {
        // Only a null value counts as completion; any non-null value is ignored, whatever i is.
        if (aLong == null) {
            Subscription subscriptionResult = this.provider.listener.onRouteProgressCompleted();
            this.provider.handleSubscriptionResult(subscriptionResult);
        }

    }

    @Override
    public void ProgressOnRoute(long timeToDestination, long distanceToDestination, long remainingDelay, boolean onRoute) {
        // None of the four progress values is passed on; the listener is only told that progress
        // changed.
        Subscription subscriptionResult = this.provider.listener.onRouteProgressUpdated();
        this.provider.handleSubscriptionResult(subscriptionResult);
    }

    @Override
    public void LocationHandle(int i, Long aLong) {
    }

    @Override
    public void LocationDistance(int i, Long longValue0, Long longValue1) {
    }
}
