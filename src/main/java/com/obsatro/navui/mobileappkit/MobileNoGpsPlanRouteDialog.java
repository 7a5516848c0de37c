package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.NoGpsPlanRouteDialog;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.PlanRouteAction;
import com.obsatro.navui.mobileappkit.util.ObserveGpsHelper;
import com.obsatro.navui.sigappkit.SigAppContext;

/**
 * The no-GPS dialog of planning a route to a location (the persisted "locationArgument"): once
 * GPS is on, the route to the location is planned as the plan route action plans it, and the
 * dialog closes.
 */
public class MobileNoGpsPlanRouteDialog extends MobileNoGpsDialog implements NoGpsPlanRouteDialog {

    public MobileNoGpsPlanRouteDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    public void onResume() {
        if (ObserveGpsHelper.isGpsOn(getContext())) {
            final Action planRoute = getContext().newAction(
                    getContext().getActionUriUtils().initializeActionUriBuilder(PlanRouteAction.class).build());
            planRoute.addParameter(getContext().getTaskKit().retrieveLocation(getArguments().getString("locationArgument")));
            planRoute.addParameter(PlanRouteAction.ParamType.LOCATION2);
            planRoute.dispatchAction();
        }
        // closes the dialog once GPS is on
        super.onResume();
    }
}
