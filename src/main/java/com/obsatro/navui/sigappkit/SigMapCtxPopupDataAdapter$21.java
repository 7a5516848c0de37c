package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$21
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$21(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  /**
   * Starts the location lookup for deletion; the callback releases the element once it has used it.
   * Interactive mode is disabled even when no element is selected.
   */
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null)
    {
      mapElement.getLocation(new SigMapCtxPopupDataAdapter$21$1(this));
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
