package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.route.Route;

class SigMapCtxPopupDataAdapter$4
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$4(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Switches guidance to the tapped route only when both routes exist and differ. With no active
   * route, nothing is switched. Interactive mode is always disabled afterwards.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (localMapElement != null)
    {
      Route localRoute = localMapElement.getRoute();
      Route localActiveRoute = this.adapter.routeGuidanceTask.getActiveRoute();
      if ((localRoute != null) && (localActiveRoute != null) && (!localActiveRoute.equals(localRoute))) {
        this.adapter.routeGuidanceTask.setActiveRoute(localRoute);
      }
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
