/*
 * Callback that opens the search screen in list mode, searching near the coordinate of the map
 * element's resolved location.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigMapCtxPopupDataAdapter$7$1
  implements MapElement.MapElementLocationListener
{
  final SigMapCtxPopupDataAdapter$7 clickListener;
  
  SigMapCtxPopupDataAdapter$7$1(SigMapCtxPopupDataAdapter$7 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  public void onMapElementLocation(MapElement element, Location2 location)
  {
    // With a null location nothing happens. The coordinate is the fifth argument, and the other
    // trailing arguments are null.
    if (location != null) {
      this.clickListener.adapter.appContext.getActionUriUtils().createSearchScreenAction(this.clickListener.adapter.appContext, SearchScreen$SearchMode.NEAR_POINT_ON_MAP, SearchScreen$ScreenMode.ITEMS_AS_LIST, null, location.getCoordinate(), null).dispatchAction();
    }
  }
}
