/*
 * Holds the state of one route-info query that its callback object reads and writes: registry,
 * request id, active service, query, listener and query handle. close ends an open query on the
 * service and then unsubscribes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class RouteInfoQueryTaskHelper
{
  ReflectionListenerRegistry registry;
  long requestId;
  protected iRouteInfoFemale routeInfoService;
  protected RouteInfoQueryTaskHelper$RouteInfoMale routeInfoMale;
  RouteInfoQuery query;
  RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener listener;
  /**
   * -1 marks no open query; the callback sets it from QueryHandle and resets it on terminal
   * statuses other than 4.
   */
  long queryHandle;

  public final void close()
  {
    if ((this.queryHandle != -1L) && (this.routeInfoService != null))
    {
      try
      {
        this.routeInfoService.CloseQuery(this.requestId, this.queryHandle);
      }
      catch (ReflectionBadParameterException e)
      {
        Logger2.error(e, "ReflectionBadParameterException: ");
        this.listener.onFail("ReflectionBadParameterException");
      }
      catch (ReflectionMarshalFailureException e)
      {
        Logger2.error(e, "ReflectionMarshalFailureException: ");
        this.listener.onFail("ReflectionMarshalFailureException");
      }
      catch (ReflectionChannelFailureException e)
      {
        Logger2.error(e, "ReflectionChannelFailureException: ");
        this.listener.onFail("ReflectionChannelFailureException");
      }
    }

    // Runs even when no query was open or CloseQuery threw one of the caught exceptions, so the
    // callback stops receiving events.
    this.registry.unsubscribe(this.routeInfoMale);
  }
}
