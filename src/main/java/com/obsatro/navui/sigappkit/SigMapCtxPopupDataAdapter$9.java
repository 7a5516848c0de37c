/*
 * Removes a via point of the current route when the selected map element is a route via. Other
 * element types return early without leaving interactive mode.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.AddWayPointAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.action.SigRemoveWayPointAction;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

class SigMapCtxPopupDataAdapter$9
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$9(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (!mapElement.getType().equals(MapElement.Type.ROUTE_VIA)) {
      return;
    }
    Uri uri = this.adapter.appContext.getActionUriUtils().initializeActionUriBuilder(AddWayPointAction.class).build();
    
    Location2 viaLocation = null;
    // The via location is kept only while guidance is active and it is among the unpassed vias.
    // Otherwise null is passed to the remove action.
    if (this.adapter.routeGuidanceTask.isActive())
    {
      List<Location2> unpassedVias = this.adapter.routeGuidanceTask.getAllUnpassedViaLocations();
      viaLocation = mapElement.getLocation();
      if ((viaLocation == null) || (!unpassedVias.contains(viaLocation))) {
        viaLocation = null;
      }
      // The list of unpassed vias is released once the membership check is done.
      LocationUtils.releaseLocations(unpassedVias);
    }
    new SigRemoveWayPointAction(this.adapter.appContext, uri, viaLocation).dispatchAction();
    
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
