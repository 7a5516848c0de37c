/*
 * Completes the recent-destination popup when the element's location arrives through a callback.
 * The location's name becomes the label, the first formatted address line becomes the sub-label,
 * and a destination image is set. The result is dropped unless the controller is ready and the
 * popup is active. A missing focus point also stops processing. A missing location closes the
 * popup instead. The selection listener is told whether address lines were built. The method
 * finishes by marking the menu open, logging the load event and taking a timing stamp.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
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

class MapCtxRecentDestinationLocationListener implements MapElementLocationListener {
    
    /**
     * Popup that registered this listener; all state is reached through its controller.
     */
    final MapCtxRecentDestinationPopup popup;
    
    MapCtxRecentDestinationLocationListener(MapCtxRecentDestinationPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onMapElementLocation(final MapElement element, final Location2 location) {
        // The entry log text is built only when entry logging is enabled.
        if (Log.entryEnabled) {
            new StringBuilder("onMapElementLocation() (recent destination) element:").append(element)
                    .append(" location").append(location);
        }

        // The location arrives asynchronously, so the popup may have become inactive or not ready
        // in the meantime; in either case the result is ignored.
        if (!popup.controller.isReadyToShowPopup2() || !popup.controller.isPopupActive()) {
            return;
        }

        // If we don't have a valid selection point, then do not process
        // event further
        final Point focusPoint = popup.controller.getFocusPoint();
        // A null focus point means no valid selection, so the callback does nothing and leaves the
        // popup open.
        if (focusPoint != null) {
            // No location, close the popup
            if (location == null) {
                if (Log.errorEnabled) {
                    new StringBuilder("missing location for provided (recent destination) element: ").append(element);
                }
                // A missing location closes the popup and returns before any label or sub-label is
                // written.
                popup.controller.closeMapPopup(true);
                return;
            }

            final String name = location.getName();
            popup.controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, name);

            final List<String> addressLines;

            // If no valid address, then simply do not show a sub-label
            final Address2 address = location.getAddress();
            // A null address leaves addressLines null, which later selects a NONE sub-label and
            // reports the element as unresolved.
            if (address != null) {
                addressLines = AddressFormattingUtil.formatTwoLineAddress(address);
            } else {
                addressLines = null;
            };

            // For example, a location with an address reports true; one without reports false but
            // still gets its name label and image.
            popup.controller.selectionListener.mapCtxElementResolved(addressLines != null);

            if (addressLines != null) {
                popup.controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                // Only the first entry of the formatted address list is shown, so the list must
                // hold at least one line.
                popup.controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, addressLines.get(0));
            } else {
                popup.controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
            }

            popup.controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.DESTINATION);

            // The context menu is opened in both the address and no-address cases.
            MapCtxPopupController.setContextMenuOpen(popup.controller, true);

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
            }

            // The timestamp uses the same controller tag and key as the other popup listeners, so
            // all popup types are measured alike.
            if (Prof.timingEnabled) {
                Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
            }
        }
    }

}
