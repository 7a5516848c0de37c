/*
 * Integer codes for this action's useAsr query parameter; only YES, value 1, turns useAsr on.
 */
package com.obsatro.navui.sigappkit.action;

public enum SigStartFindAlternativeRouteAction$UseAsrParameterValues
{
    NO(0),
    YES(1);
    
    final int value;

    SigStartFindAlternativeRouteAction$UseAsrParameterValues(int paramValue) { value = paramValue; }

    public final int getValue() { return value; }
}
