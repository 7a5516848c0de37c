/*
 * Fills the map context popup for a favorite element. setupLoading shows the controller's loading
 * state, and setupPopup asks the element for its location through an asynchronous listener. When
 * the location arrives, the listener writes the favorite's name, the first address line and the
 * favorite image into the controller's screen model. The callback only acts while the controller
 * is ready, active and has a focus point, and it closes the popup when the location is null.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

import java.util.List;

class FavoritePopup implements BaseContextPopupController.Popup
{
    /**
     * Shared controller that this popup reads and writes: its screen model, selection listener and
     * popup state all belong to it.
     */
    final MapCtxPopupController controller;

    FavoritePopup(MapCtxPopupController controller)
    {
        this.controller = controller;
    }

    @Override
    public void setupLoading(MapElement element)
    {
        // The false flag is passed through unchanged; its meaning lies in showLoading.
        MapCtxPopupController.showLoading(this.controller, element, false);
    }

    @Override
    public void setupPopup(MapElement element)
    {
        // Popup content is written only inside this callback, not when setupPopup returns.
        element.getLocation(new MapElement.MapElementLocationListener()
        {
            @Override
            public void onMapElementLocation(MapElement element, Location2 location)
            {
                if (Log.entryEnabled)
                {
                    new StringBuilder("onMapElementLocation() (favorite) element:").append(element).append(" location").append(location); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // If any of the three checks fails, the callback does nothing, so a late result
                // never fills or closes the popup.
                if (controller.isReadyToShowPopup2() && controller.isPopupActive() && controller.getFocusPoint()!=null)
                {
                    if (location == null)
                    {
                        if (Log.errorEnabled)
                        {
                            new StringBuilder("missing location for provided (favorite) element: ").append(element); //$NON-NLS-1$
                        }
                        controller.closeMapPopup(true);
                    }
                    else
                    {
                        // The favorite's own name is the main label, and the address is only used
                        // for the sub label.
                        String locationName = location.getName();
                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, locationName);

                        List<String> addressLines = null;
                        Address2 address = location.getAddress();
                        if (address != null)
                        {
                            addressLines = AddressFormattingUtil.formatTwoLineAddress(address);
                        }
                        // The listener learns whether an address could be formatted. A location
                        // without an address still opens the popup, with false reported and no sub
                        // label.
                        controller.selectionListener.mapCtxElementResolved(addressLines != null);

                        if (addressLines != null)
                        {
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                            // Only the first of the formatted lines is shown, and reading index 0
                            // requires the returned list to be non-empty.
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, addressLines.get(0));
                        }
                        else
                        {
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
                        }
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.FAVORITE);

                        // Called only after the label, sub label and image attributes are stored.
                        MapCtxPopupController.setContextMenuOpen(controller, true);
                        // The event log entry and the KPI timestamp both mark the popup as loaded,
                        // each only when its own flag is on.
                        if (EventLog.enabled)
                        {
                            EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                        }
                        if (Prof.timingEnabled)
                        {
                            Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
            }
        });
    }
}
