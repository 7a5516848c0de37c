/*
 * Cancels the active route from the map context popup. The route is deactivated and the
 * interaction controller is notified. When the current screen is a map screen, the popup is closed
 * and the departure pin cleared.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;

class SigMapCtxPopupDataAdapter$3
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$3(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    this.adapter.routeGuidanceTask.deactivateRoute();
    
    this.adapter.mapInteractionController.onMapCtxInteraction();
    AppScreen appScreen = this.adapter.appContext.getSystemPort().getCurrentScreen();
    // Any other screen type skips the popup and pin updates.
    if ((appScreen instanceof SigBaseMapScreen))
    {
      SigBaseMapScreen mapScreen = (SigBaseMapScreen)appScreen;
      mapScreen.closeMapCtxPopup(true);
      mapScreen.updateDirectiveSetActive().clearDeparturePin();
    }
  }
}
