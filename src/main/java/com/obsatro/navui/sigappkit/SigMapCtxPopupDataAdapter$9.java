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
  
  SigMapCtxPopupDataAdapter$9(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Only ROUTE_VIA elements are handled. For other types it returns early without disabling
   * interactive mode.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (!localMapElement.getType().equals(MapElement.Type.ROUTE_VIA)) {
      return;
    }
    Uri localUri = this.adapter.appContext.getActionUriUtils().initializeActionUriBuilder(AddWayPointAction.class).build();
    
    Location2 localLocation2 = null;
    // The via location is passed only while guidance is active and the location is among the
    // unpassed vias; otherwise null is passed. The via list is released after the membership
    // check.
    if (this.adapter.routeGuidanceTask.isActive())
    {
      List<Location2> localList = this.adapter.routeGuidanceTask.getAllUnpassedViaLocations();
      localLocation2 = localMapElement.getLocation();
      if ((localLocation2 == null) || (!localList.contains(localLocation2))) {
        localLocation2 = null;
      }
      LocationUtils.releaseLocations(localList);
    }
    new SigRemoveWayPointAction(this.adapter.appContext, localUri, localLocation2).dispatchAction();
    
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
