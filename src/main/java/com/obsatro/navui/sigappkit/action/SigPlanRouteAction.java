package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.PlanRouteAction;
import com.obsatro.navui.sigappkit.controller.RouteDisplayerImpl;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

/**
 * SigPlanRouteAction extends the {@linkplain SigBaseLocationAction} with a route displayer that
 * shows a {@linkplain Location2} passed as parameter.
 */
public class SigPlanRouteAction extends SigBaseLocationAction implements PlanRouteAction {

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     */
    public SigPlanRouteAction(AppContext context, Uri specifier) {
        super(context, specifier);
        // Must follow the super call, because the displayer is built from the app context the base
        // class sets up.
        routeDisplayer = new RouteDisplayerImpl(getAppContext());
    }

    /**
     * This function will dispatch the route or location based on the parameters. When passed a
     * parsed data this function delegates to the {@linkplain SigBaseLocationAction} which will
     * perform the necessary steps to dispatch the location. When passed a location type the function
     * will display it via the route displayer.
     */
    @Override
    public boolean onAction() {
        List<Object> params = getParameters();
        Preconditions.checkNotNull(params, "param list cannot be null");
        Preconditions.checkArgument(!params.isEmpty(), "param list cannot be empty");
        ParamType type = ParamType.PARSED_DATA;

        // The first ParamType among the parameters picks the branch; if none is present, the
        // parameters are handled as parsed data by the base class.
        for (Object param : params) {
            if (param instanceof ParamType) {
                type = (ParamType) param;
                break;
            }
        }
        boolean result = true;
        if (ParamType.PARSED_DATA == type) {
            result = super.onAction();
        } else if (ParamType.LOCATION2 == type) {
            // In the location branch the Location2 is expected as parameter 0, ahead of the
            // ParamType marker; any other type there fails the cast.
            Location2 location = (Location2) getParameters().get(0);
            routeDisplayer.displayLocation(location);
        } else {
            // Any other ParamType value is reported as not handled.
            result = false;
        }
        return result;
    }

}
