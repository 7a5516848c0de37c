package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$8
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$8(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Requests the location asynchronously for adding a waypoint. Interactive mode is disabled
   * immediately, before the callback runs and even without a selected element.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (localMapElement != null) {
      localMapElement.getLocation(new SigMapCtxPopupDataAdapter$8$1(this));
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
