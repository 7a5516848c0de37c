package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$21$1
  implements MapElement.MapElementLocationListener
{
  final SigMapCtxPopupDataAdapter$21 clickListener;
  
  SigMapCtxPopupDataAdapter$21$1(SigMapCtxPopupDataAdapter$21 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  /**
   * Builds a DeleteLocation action with two parameters: the persisted location first, then the
   * element type. A missing app context throws IllegalStateException before any action is created.
   * The element is released once it has been used, also when no location was found.
   */
  public void onMapElementLocation(MapElement element, Location2 location)
  {
    if (this.clickListener.adapter.appContext == null) {
      throw new IllegalStateException("AppContext is null");
    }
    if (location == null) {
      element.release();
      return;
    }
    Action action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://DeleteLocation"));
    
    action.addParameter(location.persist());
    action.addParameter(element.getType());
    action.dispatchAction();
    element.release();
  }
}
