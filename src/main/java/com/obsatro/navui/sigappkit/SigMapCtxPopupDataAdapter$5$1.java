/*
 * Receives the location of a selected map element and uses it for one of two directives. With id
 * R.id.cd it moves the simulated position there; otherwise it dispatches an add-to-My-Places
 * action. A null location only builds an error string.
 */
package com.obsatro.navui.sigappkit;

import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.Log;

import java.util.List;

class SigMapCtxPopupDataAdapter$5$1
  implements MapElement.MapElementLocationListener
{
  final SigMapCtxPopupDataAdapter$5 clickListener;
  /**
   * The clicked directive's id, kept so the callback can choose between moving the simulated
   * position and adding the place.
   */
  final int directiveId;
  
  SigMapCtxPopupDataAdapter$5$1(SigMapCtxPopupDataAdapter$5 clickListener, int directiveId)
  {
    this.clickListener = clickListener;
    this.directiveId = directiveId;
  }
  
  public void onMapElementLocation(MapElement element, Location2 location)
  {
    if (Log.entryEnabled) {
      new StringBuilder().append("onMapElementLocation() element: ").append(element).append(" location: ").append(location).toString();
    }
    if (location == null)
    {
      if (Log.errorEnabled) {
        new StringBuilder().append("missing location for provided element: ").append(element).toString();
      }
    }
    else
    {
      Address2 address = location.getAddress();
      Pair namePair = null;
      String name;
      // For non-POI locations the first formatted address line is preferred as the name. The
      // location name is used instead when there is no address or it cannot be formatted.
      if (!(location instanceof Poi2))
      {
        List addressLines;
        if ((address != null) && ((addressLines = AddressFormattingUtil.formatTwoLineAddress(address)) != null)) {
          namePair = new Pair(addressLines.get(0), addressLines.get(1));
        }
        if (namePair != null) {
          name = (String)namePair.first;
        } else {
          name = location.getName();
        }
      }
      else
      {
        name = location.getName();
      }
      if (name != null)
      {
        if (Log.debugEnabled) {
          new StringBuilder().append("Address: ").append(address).append(" Default name:").append(name).toString();
        }
        // A non-empty location name becomes the first pair element; for a POI with an empty
        // location name, the POI name is used. For a plain location with an empty name, the
        // address pair built above stays, so its first line is used. Example: an address formatted
        // as ("Main St 1", "Springfield") with an empty location name yields "Main St 1".
        if (!TextUtils.isEmpty(location.getName())) {
          namePair = new Pair(location.getName(), name);
        } else if ((location instanceof Poi2)) {
          namePair = new Pair(((Poi2)location).getName(), name);
        }
        // With no pair, for example a plain location without a formatted address whose name is
        // empty, nothing is dispatched.
        if (namePair != null) {
          if (this.directiveId == R.id.cd)
          {
            this.clickListener.adapter.moveSimulatedPosition(location);
          }
          else
          {
            String folder = location.getFolder();
            // Only the exact folder "/Marked/" counts as marked; a null folder gives false.
            boolean marked = (folder != null) && (folder.equals("/Marked/"));
            
            this.clickListener.adapter.createAddToMyPlacesAction(location, (String)namePair.first, marked).dispatchAction();
          }
        }
      }
    }
  }
}
