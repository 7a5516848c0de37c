/*
 * Callback object for a route-info query held by a RouteInfoQueryTaskHelper. On activation it
 * stores the service on the helper, gets a request id from the registry and sends the helper's
 * query. It records the query handle and maps each result status to a call on the helper's
 * listener. Real-time trigger and change notifications are ignored.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoMaleConversion;

class RouteInfoQueryTaskHelper$RouteInfoMale
  implements iRouteInfoMale, ReflectionListener
{
  /**
   * The constructor does not set this, so it must be assigned before the registry delivers any
   * callback that uses it.
   */
  RouteInfoQueryTaskHelper helper;

  protected RouteInfoQueryTaskHelper$RouteInfoMale()
  {
  }

  public void onInterfaceActivated(ReflectionHandler femaleService)
  {
    this.helper.routeInfoService = ((iRouteInfoFemale)femaleService);
    try
    {
      this.helper.requestId = this.helper.registry.getListenerId(this.helper.routeInfoMale);
      // The query's maximum result count is passed, then zero and false; the handle arrives later
      // via QueryHandle.
      this.helper.routeInfoService.Query(this.helper.requestId, this.helper.query.getRouteId(), this.helper.query.getTable(), this.helper.query.getColumns(), this.helper.query.getWhereClause(), this.helper.query.getOrderClause(), this.helper.query.getMaxResults(), 0L, false);
    }
    catch (ReflectionBadParameterException e)
    {
      Logger2.error(e, "ReflectionBadParameterException: ");
      this.helper.listener.onFail("ReflectionBadParameterException");
    }
    catch (ReflectionMarshalFailureException e)
    {
      Logger2.error(e, "ReflectionMarshalFailureException: ");
      this.helper.listener.onFail("ReflectionMarshalFailureException");
    }
    catch (ReflectionChannelFailureException e)
    {
      Logger2.error(e, "ReflectionChannelFailureException: ");
      this.helper.listener.onFail("ReflectionChannelFailureException");
    }
  }

  /**
   * Unlike the location-info variant, the stored service is kept, so a later close can still call
   * CloseQuery on it.
   */
  public void onInterfaceDeactivated()
  {
    this.helper.listener.onFail("Interface deactivated");
  }

  public void Changed(long queryId)
  {
  }

  public void QueryHandle(long requestId, long queryHandle)
  {
    this.helper.queryHandle = queryHandle;
  }

  public void RealTimeTrigger(int triggerId, long value1, long value2, long value3)
  {
  }

  public void RealTimeTriggerStatus(int triggerId, short status)
  {
  }

  public void Result(long requestId, long queryHandle, short status, iRouteInfo$TiRouteInfoAttribute[] attributes)
  {
    // Status 0 forwards non-empty attributes, 1 resets the handle and calls onEmpty, 4 calls
    // onComplete without resetting it, and 2, 3 and any other status reset it and fail. Example:
    // after status 4, queryHandle is unchanged, so close still calls CloseQuery.
    switch (status)
    {
    case 0:
      if ((attributes == null) || (attributes.length == 0))
      {
        Logger2.warning("Invalid result set");
        this.helper.listener.onFail("Invalid result set");
      }
      else
      {
        this.helper.listener.onResult(attributes);
      }
      break;
    case 1:
      this.helper.queryHandle = -1L;
      this.helper.listener.onEmpty();
      break;
    case 2:
    case 3:
    default:
      this.helper.queryHandle = -1L;
      this.helper.listener.onFail(RouteInfoMaleConversion.replyStatusToString(status));
      break;
    case 4:
      this.helper.listener.onComplete();
    }
  }
}
