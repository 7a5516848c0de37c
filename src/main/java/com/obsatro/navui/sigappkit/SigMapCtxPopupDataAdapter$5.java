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
  
  SigMapCtxPopupDataAdapter$5(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * DESTINATION and TRACK_DESTINATION are handled synchronously from the element's own location.
   * Other types resolve the location asynchronously and carry the directive id along, because the
   * directive is not kept. Interactive mode is disabled in both cases.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    String str1 = null;
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    
    final int i = paramDirective.getId();
    if (localMapElement != null) {
      if ((localMapElement.getType().equals(MapElement.Type.DESTINATION)) || (localMapElement.getType().equals(MapElement.Type.TRACK_DESTINATION)))
      {
        Location2 localLocation2 = localMapElement.getLocation();
        String str2 = localLocation2.getName();
        Address2 localAddress2 = localLocation2.getAddress();
        Pair localPair = null;
        List localList;
        if ((localAddress2 != null) && ((localList = AddressFormattingUtil.formatTwoLineAddress(localAddress2)) != null)) {
          localPair = new Pair(localList.get(0), localList.get(1));
        }
        // Name preference is: location name, then a non-empty POI name, then the first address
        // line. Without a formatted address, the location name is used only if non-empty;
        // otherwise null is passed on.
        if (localPair != null)
        {
          if (!TextUtils.isEmpty(str2))
          {
            localPair = new Pair(str2, localPair.first);
          }
          else if ((localLocation2 instanceof Poi2))
          {
            String str3 = ((Poi2)localLocation2).getName();
            if (!TextUtils.isEmpty(str3)) {
              localPair = new Pair(str3, localPair.first);
            }
          }
          str1 = (String)localPair.first;
        }
        if ((str1 == null) && (!TextUtils.isEmpty(str2))) {
          str1 = str2;
        }
        if (paramDirective.getId() == R.id.cd) {
          this.adapter.moveSimulatedPosition(localLocation2);
        } else {
          this.adapter.createAddToMyPlacesAction(localLocation2, str1, false).dispatchAction();
        }
      }
      else
      {
        localMapElement.getLocation(new SigMapCtxPopupDataAdapter$5$1(this, i));
      }
    }
    this.adapter.mapInteractionController.disableInteractiveMode(false);
  }
}
