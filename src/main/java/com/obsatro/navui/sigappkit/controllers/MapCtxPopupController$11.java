/*
 * Shows loading with the flag set to false, then asks the element for its location and leaves
 * filling the popup to MapCtxPopupController$11$1.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;

    class MapCtxPopupController$11 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController popup;

        MapCtxPopupController$11(MapCtxPopupController popup1)
        {
            popup = popup1;
        }

        @Override
        public void setupLoading(MapElement element)
        {
            MapCtxPopupController.showLoading(popup, element, false);
        }

        @Override
        public void setupPopup(MapElement element)
        {
            element.getLocation(new MapCtxPopupController$11$1(this));
        }
    }
