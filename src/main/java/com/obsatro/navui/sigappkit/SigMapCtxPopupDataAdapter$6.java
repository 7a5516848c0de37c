/*
 * Opens the search screen in list mode, searching near the destination, when the directive is
 * clicked on a destination or track-destination element. For any other element type the click does
 * nothing.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$6
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$6(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    MapElement mapElement = this.adapter.getCurrentMapElement();
    
    boolean isDestination = (mapElement.getType().equals(MapElement.Type.DESTINATION)) || (mapElement.getType().equals(MapElement.Type.TRACK_DESTINATION));
    if (isDestination) {
      // Unlike the point-on-map search, no coordinate is passed; all three trailing arguments are
      // null.
      this.adapter.appContext.getActionUriUtils().createSearchScreenAction(this.adapter.appContext, SearchScreen$SearchMode.NEAR_DESTINATION, SearchScreen$ScreenMode.ITEMS_AS_LIST, null, null, null).dispatchAction();
    }
  }
}
