/*
 * Handles the add-waypoint directive by requesting the selected element's location for the
 * waypoint listener, then leaving interactive mode.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$8
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$8(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null) {
      mapElement.getLocation(new SigMapCtxPopupDataAdapter$8$1(this));
    }
    // This runs whether or not an element was selected.
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
