package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.ExportRoutesAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;

class SigMapCtxPopupDataAdapter$22
  implements OnDirectiveClickListener
{
  final SigMapCtxPopupDataAdapter adapter;
  
  SigMapCtxPopupDataAdapter$22(SigMapCtxPopupDataAdapter paramSigMapCtxPopupDataAdapter)
  {
    this.adapter = paramSigMapCtxPopupDataAdapter;
  }
  
  /**
   * Exports the selected track as GPX. Interactive mode is disabled first, so it is disabled even
   * when nothing is exported or no element is selected.
   */
  public void onDirectiveClick(Directive paramDirective)
  {
    this.adapter.mapInteractionController.disableInteractiveMode(false);
    
    MapElement localMapElement = this.adapter.getCurrentMapElement();
    if (localMapElement != null)
    {
      MapElement.Type localType = localMapElement.getType();
      // Only the two track element types are accepted. Any other type is logged as a warning and
      // otherwise ignored.
      if ((localType.equals(MapElement.Type.TRACK_PREVIEW)) || (localType.equals(MapElement.Type.TRACK_IS_CURRENT_ROUTE)))
      {
        Route localRoute = localMapElement.getRoute();
        // The route must also report itself as a track route. The export list always holds exactly
        // one entry, that route's track details.
        if ((localRoute != null) && (localRoute.isTrackRoute()))
        {
          ExportRoutesAction localExportRoutesAction = (ExportRoutesAction)this.adapter.appContext.newAction(Uri.parse("action://ExportRoutes"));
          
          ArrayList localArrayList = new ArrayList(1);
          localArrayList.add(localRoute.getTrackDetails());
          localExportRoutesAction.addParameter(localArrayList);
          localExportRoutesAction.addParameter(LocationSetExchangeTask$RouteFormat.FORMAT_GPX);
          localExportRoutesAction.dispatchAction();
        }
        else if (Log.warningEnabled)
        {
          new StringBuilder().append("Got type [").append(localType).append("] , but wasn't a Track - doing nothing").toString();
        }
      }
      else if (Log.warningEnabled)
      {
        new StringBuilder().append("Expecting MapElement.Type.TRACK_PREVIEW or MapElement.Type.TRACK_IS_CURRENT_ROUTE, but got [").append(localType).append("] - doing nothing").toString();
      }
      // Released on every path once an element was obtained, whether or not an export was
      // dispatched.
      localMapElement.release();
    }
  }
}
