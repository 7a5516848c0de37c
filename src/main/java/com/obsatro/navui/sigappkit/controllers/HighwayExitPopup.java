/*
 * Fills the context popup for a highway exit in one synchronous call, from the exit info the
 * element returns directly. The exit side picks the image, the exit numbers are formatted into the
 * main label, the street name becomes the sub label, and up to two road shields are copied in.
 * Nothing happens when the screen model is null, and the popup closes when the element has no exit
 * info. No ready, active or focus point check is made, unlike the listener-based popups.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.RoadShieldConversion;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

import java.util.List;

class HighwayExitPopup implements BaseContextPopupController.Popup
{
    final MapCtxPopupController controller;
    HighwayExitPopup(MapCtxPopupController controller)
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
        // Read straight from the element rather than through a listener, so the whole popup is set
        // up before setupPopup returns.
        HighwayExitInfo info = element.getHighwayExitInfo();
        if (Log.debugEnabled)
        {
            new StringBuilder("Element:").append(element).append("in highway exit info popup"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // A null screen model skips everything, including closing the popup when the info is
        // missing.
        if (controller.screenModel != null)
        {
            if (info == null) {
                controller.closeMapPopup(true);
            } else {
                // Right exits get HIGHWAY_EXIT_RIGHT, and every other exit gets HIGHWAY_EXIT_LEFT.
                if (info.isExitOnRight()) {
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.HIGHWAY_EXIT_RIGHT);
                } else {
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.HIGHWAY_EXIT_LEFT);
                }

                // The exit numbers are the format argument of the localized exit string resource.
                String mainLabel = controller.context.getString(R.string.navui_map_context_popup_exit, info.getExitNumbers());
                controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, mainLabel);
                // The sub label type is always TEXT here, whatever getStreetName returns.
                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, info.getStreetName());

                // Without shield info, no shield attribute is written, so any shield values
                // already in the screen model are left as they were.
                Road.RoadShieldInfo roadShieldInfo = info.getRoadShieldInfo();
                if (roadShieldInfo != null)
                {
                    List<Road.RoadShield> shields = roadShieldInfo.getRoadShields();
                    // The first shield fills the primary slot and the second the secondary. With
                    // three shields, for example, index 2 is ignored, and with an empty list
                    // neither slot is touched.
                    if (shields.size() > 0)
                    {
                        Road.RoadShield shield = shields.get(0);
                        // RoadShieldConversion turns the route shield's type into the shield type
                        // the popup displays.
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE, RoadShieldConversion.getRoadShieldType(shield.getType()));
                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT, shield.getText());
                    }

                    if (shields.size() > 1)
                    {
                        Road.RoadShield shield = shields.get(1);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE, RoadShieldConversion.getRoadShieldType(shield.getType()));
                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT, shield.getText());
                    }
                }

                // The menu is marked open only after every exit attribute has been stored.
                MapCtxPopupController.setContextMenuOpen(controller, true);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                }
                if (Prof.timingEnabled) {
                    Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }
}
