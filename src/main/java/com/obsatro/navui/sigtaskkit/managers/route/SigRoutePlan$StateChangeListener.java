/*
 * Callback that receives a route plan together with the state it has moved to.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public abstract interface SigRoutePlan$StateChangeListener
{
    public abstract void onRoutePlanStateChange(SigRoutePlan routePlan, SigRoutePlan$State state);
}
