/*
 * Fills the context popup for a marked location once its location arrives through an asynchronous
 * listener. The first address line becomes the main label, and the location's timestamp, formatted
 * with the controller's context, becomes the sub label. The callback acts only while the
 * controller is ready, active and has a focus point. It reports map corrections before looking at
 * the location and closes the popup when the location is null. A location without an address still
 * opens the popup, with no label text written and no sub label.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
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

class MarkedLocationPopup implements BaseContextPopupController.Popup
{
    final MapCtxPopupController controller;

    MarkedLocationPopup (MapCtxPopupController controller)
    {
        this.controller = controller;
    }

    @Override
    public void setupLoading(MapElement element)
    {
        MapCtxPopupController.showLoading(this.controller, element, false);
    }

    @Override
    public void setupPopup(MapElement element)
    {
        element.getLocation(new MapElement.MapElementLocationListener()
        {
            @Override
            public void onMapElementLocation(MapElement element, Location2 location)
            {
                if (Log.entryEnabled)
                {
                    new StringBuilder("onMapElementLocation() (marked location) element:").append(element).append(" location").append(location); //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (controller.isReadyToShowPopup2() && controller.isPopupActive() && controller.getFocusPoint()!=null)
                {
                    // The map corrections are reported before the location is checked, so they are
                    // reported even when the popup then closes.
                    MapCtxPopupController.reportMapCorrections(controller);

                    if (location == null)
                    {
                        if (Log.errorEnabled)
                        {
                            new StringBuilder("missing location for provided (marked location) element: ").append(element); //$NON-NLS-1$
                        }
                        controller.closeMapPopup(true);
                    }
                    else
                    {
                        Address2 address = location.getAddress();
                        List<String> addressLines = null;
                        if (address != null)
                        {
                            addressLines = AddressFormattingUtil.formatTwoLineAddress(address);
                        }
                        // Resolution is reported as true for every non-null location, even one
                        // without an address. The favorite popup instead passes whether address
                        // lines were produced.
                        controller.selectionListener.mapCtxElementResolved(true);

                        if (addressLines != null)
                        {
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                            // The address, not a location name, is the main label. Without an
                            // address this attribute is not written, so it keeps whatever value
                            // the model held.
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, addressLines.get(0));

                            // The timestamp is shown only together with an address, because both
                            // are written inside the same branch.
                            String time = TimeFormattingUtil.toFormattedDisplayString(controller.context, location.getTimestamp());
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, time);
                        }
                        else
                        {
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
                        }
                        // The marked location image is set on both branches, with or without an
                        // address.
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.MARKED_LOCATION);

                        // The menu is marked open only after the label, sub label and image are
                        // stored.
                        MapCtxPopupController.setContextMenuOpen(controller, true);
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
