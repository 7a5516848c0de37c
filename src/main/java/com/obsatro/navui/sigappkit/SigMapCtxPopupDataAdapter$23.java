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
  
  SigMapCtxPopupDataAdapter$23(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Avoids the selected traffic segment. Only AVOIDABLE_TRAFFIC_SEGMENT elements whose segment
   * passes isAvoidableRouteSegment against the guidance task get an action. Everything else does
   * nothing.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (localMapElement != null)
    {
      MapElement.Type localType = localMapElement.getType();
      if (localType.equals(MapElement.Type.AVOIDABLE_TRAFFIC_SEGMENT))
      {
        RouteSegment localRouteSegment = localMapElement.getRouteSegment();
        if ((localRouteSegment != null) && (SigMapCtxPopupDataAdapter.isAvoidableRouteSegment(localRouteSegment, this.adapter.routeGuidanceTask)))
        {
          Action localAction;
          // The setting defaults to true when unset, which picks StartAvoidRoadblock. Only an
          // explicit false dispatches AvoidRouteSegment directly.
          if (this.adapter.appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.setting.feature.use.decision.screen.for.avoid.route.segment", true)) {
            localAction = this.adapter.appContext.newAction(Uri.parse("action://StartAvoidRoadblock"));
          } else {
            localAction = this.adapter.appContext.newAction(Uri.parse("action://AvoidRouteSegment"));
          }
          localAction.addParameter(localRouteSegment);
          localAction.dispatchAction();
        }
        else if ((Log.warningEnabled) && (localRouteSegment == null))
        {
          new StringBuilder().append("Got type [").append(localType).append("] , but routeSegment is null - doing nothing").toString();
        }
      }
      else if (Log.warningEnabled)
      {
        new StringBuilder().append("Expecting MapElement.Type.AVOIDABLE_TRAFFIC_SEGMENT, but got [").append(localType).append("] - doing nothing").toString();
      }
      // Released on every path once obtained, and always before interactive mode is disabled.
      localMapElement.release();
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
