package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$StateChangeListener;
import com.obsatro.navui.taskkit.route.Route;

/**
 * sets a route active once it is activating, and stops listening when the route becomes invalid
 */
final class SigAlternativesRoutePlan$RouteActivationListener implements SigRoute$StateChangeListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStateChange(SigRoute rte, Route.State stt) {
        // One-shot: on ACTIVATING it unregisters before setActive, and INVALIDATING or INVALID
        // unregister it without activating.
        switch (stt) {
            case ACTIVATING:
                rte.removeListener(this);
                rte.setActive();
                break;
            case INVALIDATING:
            case INVALID:
                // invalid events final state
                rte.removeListener(this);
                break;
            default: // unknown state
                break;
        }
    }
}
