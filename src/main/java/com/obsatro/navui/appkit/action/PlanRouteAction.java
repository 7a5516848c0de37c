package com.obsatro.navui.appkit.action;

/**
 * Plans a route to a location.
 */
public interface PlanRouteAction extends Action {

    /**
     * Tells the action how to read its parameters: as parsed input data, or as a location given
     * as the first parameter.
     */
    public enum ParamType {
        PARSED_DATA,
        LOCATION2
    }
}
