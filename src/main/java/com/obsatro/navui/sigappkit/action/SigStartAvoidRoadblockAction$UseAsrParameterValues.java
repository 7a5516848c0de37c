/*
 * Integer codes for the useAsr URI query parameter; parseUseAsr treats only YES, value 1, as true.
 */
package com.obsatro.navui.sigappkit.action;

public enum SigStartAvoidRoadblockAction$UseAsrParameterValues
{
    NO(0),
    YES(1);

    final int value;

    SigStartAvoidRoadblockAction$UseAsrParameterValues(int parameterValue) { value = parameterValue; }

    public final int getValue() { return value; }
}
