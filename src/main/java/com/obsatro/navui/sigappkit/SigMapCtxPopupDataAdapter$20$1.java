package com.obsatro.navui.sigappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.MoreInformationScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

class SigMapCtxPopupDataAdapter$20$1
  implements MapElement.MapElementLocationListener
{
  final SigMapCtxPopupDataAdapter$20 clickListener;
  
  SigMapCtxPopupDataAdapter$20$1(SigMapCtxPopupDataAdapter$20 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  /**
   * Location callback for the more-information directive. A null location only reaches the
   * error-log branch, so no screen is started; the element is still released.
   */
  public void onMapElementLocation(MapElement element, Location2 location)
  {
    if (location == null)
    {
      if (Log.errorEnabled) {
        new StringBuilder().append("missing location for provided element: ").append(element).toString();
      }
      element.release();
    }
    else
    {
      // The intent action is MoreInformationScreen's simple class name. The element is released
      // only after its location has been persisted into the extra.
      Intent intent = new Intent(MoreInformationScreen.class.getSimpleName());
      
      intent.addFlags(536870912);
      intent.putExtra("navui-appscreen-location", location.persist());
      this.clickListener.adapter.appContext.getSystemPort().startScreen(intent);
      element.release();
    }
  }
}
