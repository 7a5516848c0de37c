/*
 * Makes the route under the selected map element the active route, then leaves interactive mode.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.route.Route;

class SigMapCtxPopupDataAdapter$4
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$4(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null)
    {
      Route route = mapElement.getRoute();
      Route activeRoute = this.adapter.routeGuidanceTask.getActiveRoute();
      // The route is switched only when one is already active and differs from the selected route.
      // With no active route, or the same route selected, nothing changes.
      if ((route != null) && (activeRoute != null) && (!activeRoute.equals(route))) {
        this.adapter.routeGuidanceTask.setActiveRoute(route);
      }
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
