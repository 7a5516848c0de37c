/*
 * Shows the popup for a home or work marker. Any element type other than HOME gets the work image
 * and the work label. No sub-label is shown. The focus point comes from the element's screen
 * position, and nothing at all happens without one. setupLoading is empty, so this popup never
 * shows a loading state.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

    class MapCtxPopupController$13 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController controller;

        MapCtxPopupController$13(MapCtxPopupController controller)
        {
            this.controller = controller;
        }

        @Override
        public void setupLoading(MapElement element) { }

        @Override
        public void setupPopup(MapElement element) {
            Point point = element.getScreenPosition();
            // A null screen position skips everything: the element is not reported as resolved and
            // the menu is not opened.
            if (point != null) {
                controller.setFocusPoint(point);
                controller.selectionListener.mapCtxElementResolved(true);
                MapElement.Type type = element.getType();
                // equals is called on the type, so getType must not return null here.
                boolean isHomeLoc = type.equals(MapElement.Type.HOME);
                NavMapContextPopupView$ImageType imageType;
                String labelText;

                // Only HOME picks the home image. WORK, or any other type, falls to the work
                // image, and the same test picks the label below.
                if (isHomeLoc) {
                    imageType = NavMapContextPopupView$ImageType.HOME;
                }
                else {
                    imageType = NavMapContextPopupView$ImageType.WORK;
                }

                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);

                if (isHomeLoc) {
                    labelText = controller.context.getString(R.string.navui_home_location);
                }
                else {
                    labelText = controller.context.getString(R.string.navui_work_location);
                }

                controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, labelText);
                // With sub-label type NONE, no sub-label text is written.
                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
                MapCtxPopupController.setContextMenuOpen(controller, true);
                // The push pin state is updated after the context menu is marked open, as in popup
                // $1.
                controller.updatePushPinState(false);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                }
                if (Prof.timingEnabled) {
                    Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
                }
            }
        }
    }
