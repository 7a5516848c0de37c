/*
 * Holds three short constants, numbered 1 to 3, that identify kinds of route planning; the class
 * has no other members.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

/**
 * Route planning type.
 */
public final class iRouteCommonTypes$TiRoutePlanningType {
    public static final short EiRoutePlanningTypeRequested = 1;

    public static final short EiRoutePlanningTypeDeviation = 2;

    public static final short EiRoutePlanningTypeExternallyTriggered = 3;
}
