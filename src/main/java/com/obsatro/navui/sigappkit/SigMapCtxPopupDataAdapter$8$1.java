/*
 * Adds the resolved location of a map element as a waypoint to the active route. It dispatches an
 * AddWayPoint action whose parameters are the persisted location and the home screen's simple
 * class name.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$8$1
  implements MapElement.MapElementLocationListener
{
  final SigMapCtxPopupDataAdapter$8 clickListener;
  
  SigMapCtxPopupDataAdapter$8$1(SigMapCtxPopupDataAdapter$8 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  public void onMapElementLocation(MapElement element, Location2 location)
  {
    // Both a location and an active route are required. Otherwise no action is created and the
    // context checks are skipped.
    if ((location != null) && (this.clickListener.adapter.routeGuidanceTask.getActiveRoute() != null))
    {
      if (this.clickListener.adapter.context == null) {
        throw new IllegalStateException("Context is null - was setContext() called by the AppScreen using this class?");
      }
      if (this.clickListener.adapter.appContext == null) {
        throw new IllegalStateException("AppContext is null");
      }
      Action action = this.clickListener.adapter.appContext.newAction(Uri.parse("action://AddWayPoint"));
      
      action.addParameter(location.persist());
      action.addParameter(HomeScreen.class.getSimpleName());
      action.dispatchAction();
    }
    // The element is released on every path, including when nothing was dispatched.
    element.release();
  }
}
