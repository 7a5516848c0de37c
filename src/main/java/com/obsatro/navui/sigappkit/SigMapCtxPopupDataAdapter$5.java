/*
 * Handles the R.id.cd directive and the add-to-My-Places directive for the selected map element.
 * Destination and track-destination elements are handled inline with the location read directly
 * from the element. Other element types get their location through a listener that receives the
 * directive id. Interactive mode is left afterwards in every case.
 */
package com.obsatro.navui.sigappkit;

import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.util.AddressFormattingUtil;

import java.util.List;

class SigMapCtxPopupDataAdapter$5
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$5(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    String name = null;
    MapElement mapElement = this.adapter.getCurrentMapElement();
    
    // The id is captured before the branch so the listener can decide the same way as the inline
    // path.
    final int directiveId = directive.getId();
    if (mapElement != null) {
      if ((mapElement.getType().equals(MapElement.Type.DESTINATION)) || (mapElement.getType().equals(MapElement.Type.TRACK_DESTINATION)))
      {
        Location2 location = mapElement.getLocation();
        String locationName = location.getName();
        Address2 address = location.getAddress();
        Pair namePair = null;
        List addressLines;
        if ((address != null) && ((addressLines = AddressFormattingUtil.formatTwoLineAddress(address)) != null)) {
          namePair = new Pair(addressLines.get(0), addressLines.get(1));
        }
        if (namePair != null)
        {
          // The pair's first element becomes the location name if it is non-empty, otherwise a
          // non-empty POI name. Failing both, the pair keeps the two address lines, so the first
          // address line becomes the name.
          if (!TextUtils.isEmpty(locationName))
          {
            namePair = new Pair(locationName, namePair.first);
          }
          else if ((location instanceof Poi2))
          {
            String poiName = ((Poi2)location).getName();
            if (!TextUtils.isEmpty(poiName)) {
              namePair = new Pair(poiName, namePair.first);
            }
          }
          name = (String)namePair.first;
        }
        // Without a formatted address the plain location name is used. If that is empty too, name
        // stays null and the action receives null.
        if ((name == null) && (!TextUtils.isEmpty(locationName))) {
          name = locationName;
        }
        if (directive.getId() == R.id.cd) {
          this.adapter.moveSimulatedPosition(location);
        } else {
          // Destinations are always passed as not marked here, while the listener path derives the
          // flag from the folder.
          this.adapter.createAddToMyPlacesAction(location, name, false).dispatchAction();
        }
      }
      else
      {
        mapElement.getLocation(new SigMapCtxPopupDataAdapter$5$1(this, directiveId));
      }
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
