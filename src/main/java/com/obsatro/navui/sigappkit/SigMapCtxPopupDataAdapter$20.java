/*
 * Handles the more-information directive of the map context popup. It asks the currently selected
 * map element for its location through a listener, and then leaves interactive mode.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$20
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$20(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null) {
      // The listener starts the more-information screen and releases the element. Interactive mode
      // is disabled below whether or not an element is selected.
      mapElement.getLocation(new SigMapCtxPopupDataAdapter$20$1(this));
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
