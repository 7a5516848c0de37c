/*
 * Callback that receives a plan's construction handle and a flag saying whether replanning is
 * under way.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public abstract interface SigRoutePlan$ReplanningStateChangeListener
{
    public abstract void onDeviationState(long constructionHandle, boolean replanning);
}
