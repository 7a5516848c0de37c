/*
 * Avoids a traffic segment picked on the map. The selected element must be an avoidable traffic
 * segment whose route segment passes the adapter's avoidability check against the route guidance
 * task. A boolean setting then chooses between the StartAvoidRoadblock and AvoidRouteSegment
 * actions. Both actions take the route segment as their only parameter.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.util.Log;

class SigMapCtxPopupDataAdapter$23
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$23(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null)
    {
      MapElement.Type type = mapElement.getType();
      if (type.equals(MapElement.Type.AVOIDABLE_TRAFFIC_SEGMENT))
      {
        RouteSegment routeSegment = mapElement.getRouteSegment();
        if ((routeSegment != null) && (SigMapCtxPopupDataAdapter.isAvoidableRouteSegment(routeSegment, this.adapter.routeGuidanceTask)))
        {
          Action action;
          // The setting defaults to true, so without a stored value the StartAvoidRoadblock action
          // is used.
          if (this.adapter.appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment", true)) {
            action = this.adapter.appContext.newAction(Uri.parse("action://StartAvoidRoadblock"));
          } else {
            action = this.adapter.appContext.newAction(Uri.parse("action://AvoidRouteSegment"));
          }
          action.addParameter(routeSegment);
          action.dispatchAction();
        }
        else if ((Log.warningEnabled) && (routeSegment == null))
        {
          // This branch is reached only for a null segment. A non-null segment that fails the
          // avoidability check is ignored without a log.
          new StringBuilder().append("Got type [").append(type).append("] , but routeSegment is null - doing nothing").toString();
        }
      }
      else if (Log.warningEnabled)
      {
        new StringBuilder().append("Expecting MapElement.Type.AVOIDABLE_TRAFFIC_SEGMENT, but got [").append(type).append("] - doing nothing").toString();
      }
      // A non-null element is released on every path. Interactive mode is then left in all cases,
      // including when no element was selected.
      mapElement.release();
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
