package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;

class SigMapCtxPopupDataAdapter$3
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$3(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Deactivates the route first. Closing the popup and clearing the departure pin happen only when
   * the current screen is a SigBaseMapScreen; on other screens only the route is deactivated.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    this.adapter.routeGuidanceTask.deactivateRoute();
    
    this.adapter.mapInteractionController.onMapCtxInteraction();
    AppScreen localAppScreen = this.adapter.appContext.getSystemPort().getCurrentScreen();
    if ((localAppScreen instanceof SigBaseMapScreen))
    {
      SigBaseMapScreen localSigBaseMapScreen = (SigBaseMapScreen)localAppScreen;
      localSigBaseMapScreen.closeMapCtxPopup(true);
      localSigBaseMapScreen.updateDirectiveSetActive().clearDeparturePin();
    }
  }
}
