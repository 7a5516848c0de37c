/*
 * Exports a selected track as GPX when the export directive is clicked. Interactive mode is left
 * first. The current map element must then be a track preview or the current-route track, and its
 * route must report itself as a track route; only then is an ExportRoutes action dispatched. Any
 * other element only builds a warning string.
 */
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
  
  SigMapCtxPopupDataAdapter$22(SigMapCtxPopupDataAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onDirectiveClick(Directive directive)
  {
    // Interactive mode is left before the element check, so this happens even when no element is
    // selected.
    this.adapter.mapInteractionController.disableInteractiveMode(false);
    
    MapElement mapElement = this.adapter.getCurrentMapElement();
    if (mapElement != null)
    {
      MapElement.Type type = mapElement.getType();
      if ((type.equals(MapElement.Type.TRACK_PREVIEW)) || (type.equals(MapElement.Type.TRACK_IS_CURRENT_ROUTE)))
      {
        Route route = mapElement.getRoute();
        if ((route != null) && (route.isTrackRoute()))
        {
          ExportRoutesAction exportRoutesAction = (ExportRoutesAction)this.adapter.appContext.newAction(Uri.parse("action://ExportRoutes"));
          
          // The first action parameter is a list of track details, here holding exactly one entry
          // for the selected route. The GPX format follows as the second parameter.
          ArrayList trackDetailsList = new ArrayList(1);
          trackDetailsList.add(route.getTrackDetails());
          exportRoutesAction.addParameter(trackDetailsList);
          exportRoutesAction.addParameter(LocationSetExchangeTask$RouteFormat.FORMAT_GPX);
          exportRoutesAction.dispatchAction();
        }
        else if (Log.warningEnabled)
        {
          new StringBuilder().append("Got type [").append(type).append("] , but wasn't a Track - doing nothing").toString();
        }
      }
      else if (Log.warningEnabled)
      {
        new StringBuilder().append("Expecting MapElement.Type.TRACK_PREVIEW or MapElement.Type.TRACK_IS_CURRENT_ROUTE, but got [").append(type).append("] - doing nothing").toString();
      }
      // A non-null element is released on every path, including both warning branches.
      mapElement.release();
    }
  }
}
