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
  final int directiveId;
  
  SigMapCtxPopupDataAdapter$5$1(SigMapCtxPopupDataAdapter$5 param5, int paramInt)
  {
    this.clickListener = param5;
    this.directiveId = paramInt;
  }
  
  /**
   * Derives a display name from the resolved location and dispatches the action chosen by
   * directiveId. A null location or a null derived name makes it do nothing.
   */
  public void onMapElementLocation(MapElement paramMapElement, Location2 paramLocation2)
  {
    if (Log.entryEnabled) {
      new StringBuilder().append("onMapElementLocation() element: ").append(paramMapElement).append(" location: ").append(paramLocation2).toString();
    }
    if (paramLocation2 == null)
    {
      if (Log.errorEnabled) {
        new StringBuilder().append("missing location for provided element: ").append(paramMapElement).toString();
      }
    }
    else
    {
      Address2 localAddress2 = paramLocation2.getAddress();
      Pair localPair = null;
      String str1;
      // For non-POI locations, the first line of the two-line address wins over getName(). POIs
      // always use their own name.
      if (!(paramLocation2 instanceof Poi2))
      {
        List localList;
        if ((localAddress2 != null) && ((localList = AddressFormattingUtil.formatTwoLineAddress(localAddress2)) != null)) {
          localPair = new Pair(localList.get(0), localList.get(1));
        }
        if (localPair != null) {
          str1 = (String)localPair.first;
        } else {
          str1 = paramLocation2.getName();
        }
      }
      else
      {
        str1 = paramLocation2.getName();
      }
      if (str1 != null)
      {
        if (Log.debugEnabled) {
          new StringBuilder().append("Address: ").append(localAddress2).append(" Default name:").append(str1).toString();
        }
        // The pair becomes (location name, derived name) when the location has a name; a nameless
        // POI uses its Poi2 name. With neither, the address pair from above is kept, or nothing is
        // dispatched if there was none.
        if (!TextUtils.isEmpty(paramLocation2.getName())) {
          localPair = new Pair(paramLocation2.getName(), str1);
        } else if ((paramLocation2 instanceof Poi2)) {
          localPair = new Pair(((Poi2)paramLocation2).getName(), str1);
        }
        if (localPair != null) {
          if (this.directiveId == R.id.cd)
          {
            this.clickListener.adapter.moveSimulatedPosition(paramLocation2);
          }
          else
          {
            String str2 = paramLocation2.getFolder();
            // Only the exact folder "/Marked/" counts as marked. The flag is passed together with
            // the pair's first element as the name.
            boolean bool = (str2 != null) && (str2.equals("/Marked/"));
            
            this.clickListener.adapter.createAddToMyPlacesAction(paramLocation2, (String)localPair.first, bool).dispatchAction();
          }
        }
      }
    }
  }
}
