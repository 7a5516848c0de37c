package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$21
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$21(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Starts the location lookup for deletion, then releases the element within this method.
   * Interactive mode is disabled even when no element is selected.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (localMapElement != null)
    {
      localMapElement.getLocation(new SigMapCtxPopupDataAdapter$21$1(this));
      localMapElement.release();
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
