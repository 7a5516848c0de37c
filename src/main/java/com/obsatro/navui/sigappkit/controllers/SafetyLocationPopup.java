/*
 * Fills the context popup for a safety location from information the element delivers through an
 * asynchronous listener. The location type supplies both the label text and a small icon, and the
 * maximum legal speed becomes a speed limit value. A positive length adds a distance sub label,
 * and the focus point moves to the element's screen position. The callback does nothing if the
 * screen model is null, and it closes the popup when the location is null. The menu is marked not
 * open, where the other popups here pass true.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.util.Pair;

import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.SpeedCameraUtils;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

class SafetyLocationPopup implements BaseContextPopupController.Popup
{
    final MapCtxPopupController controller;

    SafetyLocationPopup(MapCtxPopupController controller)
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
        element.getSafetyLocationInfo(new MapElement.MapElementSafetyLocationListener()
        {
            @Override
            public void onMapElementSafetyLocation(MapElement element, SafetyLocation location)
            {
                if (controller.screenModel != null)
                {
                    if (location == null)
                    {
                        controller.closeMapPopup(true);
                    }
                    else
                    {
                        // Resolution is reported before any popup attribute is written.
                        controller.selectionListener.mapCtxElementResolved(true);

                        SafetyLocation$LocationType locationType = location.getLocationType();
                        // SpeedCameraUtils turns the location type into label text using the
                        // controller's context.
                        String locationName = SpeedCameraUtils.getDescription(locationType, controller.context);
                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, locationName);

                        // The speed is a long in meters per hour and is cast to int before
                        // conversion with the controller's units. A converted limit of 0 gives
                        // empty text, while the shield type is still written.
                        long speedInMetersPerHour = location.getMaxLegalSpeedInMetersPerHour();
                        int limit = UnitsConversion.getSpeedLimit((int) speedInMetersPerHour, controller.units);
                        String speedLimitText = limit == 0 ? "" : Integer.toString(limit); //$NON-NLS-1$
                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, speedLimitText);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, controller.shieldType);

                        // The focus point is reset to where the element currently is on screen.
                        controller.setFocusPoint(element.getScreenPosition());

                        int resource = SpeedCameraUtils.getSmallIconResourceId(locationType, controller.context);
                        // The resource id is stored on the SAFETY_LOCATION enum constant itself,
                        // which is shared state. It must be set before the constant goes into the
                        // model.
                        NavMapContextPopupView$ImageType.SAFETY_LOCATION.setResourceId(resource);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.SAFETY_LOCATION);

                        NavMapContextPopupView$SubLabelType labelType = NavMapContextPopupView$SubLabelType.NONE;
                        String distanceText = null;
                        String metricText = null;
                        // With a length of 0 or less, no distance, time or sub label type
                        // attribute is written, so any earlier values remain in the model.
                        if (location.length() > 0) {
                            // The formatted distance comes back as a pair: the value text in first
                            // and the unit text in second.
                            Pair<String, String> distanceUnitPair = UnitsConversion.getFormattedDistance(controller.context, location.length(), controller.units);
                            distanceText = distanceUnitPair.first;
                            metricText = distanceUnitPair.second;
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, distanceText);
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, metricText);
                            // The time value and unit are cleared to null, so only distance values
                            // are supplied.
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE, null);
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT, null);

                            // DISTANCE_AND_TIME is chosen only when both texts are non-empty;
                            // otherwise the NONE set above is written.
                            if (ComparisonUtil.isNotEmpty(distanceText) && ComparisonUtil.isNotEmpty(metricText))
                            {
                                labelType = NavMapContextPopupView$SubLabelType.DISTANCE_AND_TIME;
                            }
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, labelType);
                        }

                        // Passes false where the other popups pass true.
                        MapCtxPopupController.setContextMenuOpen(controller, false);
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
