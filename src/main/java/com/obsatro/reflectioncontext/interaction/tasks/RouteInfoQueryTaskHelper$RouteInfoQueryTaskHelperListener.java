/*
 * Receives route-info query outcomes: non-empty attribute batches, completion, an empty result, or
 * a failure with status text.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

public interface RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener
{
  public abstract void onResult(iRouteInfo$TiRouteInfoAttribute[] attributes);

  public abstract void onComplete();

  public abstract void onFail(String reason);

  public abstract void onEmpty();
}
