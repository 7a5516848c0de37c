/*
 * Builds the quick-menu popup for the paused current location. setupLoading shows the loading
 * state and records the route guidance speed limit. Later, setupPopup fetches the element's
 * location, reports the available map corrections to the selection listener, shows the location
 * details and switches the popup user to quick-menu mode. It then writes a speed limit, taken from
 * the corrections action when a speed limit correction is available and otherwise from the value
 * saved during loading. A null element does nothing, and a null location closes the popup.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$PopupType;

import java.util.EnumSet;

class PausedLocationPopup implements BaseContextPopupController.Popup
{
    final MapCtxPopupController controller;

    /**
     * Holds -1 until setupLoading runs. Used as the fallback, -1 fails the positive check below
     * and produces an empty speed limit value.
     */
    int savedSpeedLimit = -1;

    PausedLocationPopup(MapCtxPopupController controller)
    {
        this.controller = controller;
    }

    @Override
    public void setupLoading(MapElement element)
    {
        MapCtxPopupController.showLoading(this.controller, element, false);
        // Captured at loading time, before the asynchronous location lookup, and read later by the
        // callback.
        savedSpeedLimit = controller.routeGuidanceTask.getCurrentSpeedLimit();
    }

    @Override
    public void setupPopup(MapElement element)
    {
        // With a null element, setupPopup makes no request and writes nothing.
        if (element != null)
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
                    // Unlike the other location popups, no ready, active or focus point check runs
                    // before acting on the result.
                    if (location == null)
                    {
                        if (Log.errorEnabled)
                        {
                            new StringBuilder("missing location for provided (paused current location) element: ").append(element); //$NON-NLS-1$
                        }
                        controller.closeMapPopup(true);
                    }
                    else
                    {
                        int currentSpeedLimit;

                        // The available corrections and the country are both read from the
                        // controller's map corrections action at the moment the location arrives.
                        EnumSet<MapCorrectionTask.CorrectionType> availableCorrections = controller.checkMapCorrectionsAction.getAvailableCorrections();
                        ISO3166Map.CountryId countryId = controller.checkMapCorrectionsAction.getCountry();

                        // Without a speed limit correction, fall back to the limit saved while loading
                        if (availableCorrections.contains(MapCorrectionTask.CorrectionType.SPEED_LIMIT))
                        {
                            currentSpeedLimit = controller.checkMapCorrectionsAction.getCurrentSpeedLimit();
                        }
                        else
                        {
                            currentSpeedLimit = savedSpeedLimit;
                        }

                        // The listener gets the corrections, the country and the chosen speed
                        // limit before the details are shown.
                        controller.selectionListener.mapCtxElementMapCorrectionsResolved(availableCorrections, countryId, currentSpeedLimit);

                        MapCtxPopupController.showLocationDetails(controller, element, location, false);
                        // The popup user is switched to QUICK_MENU right after the location
                        // details are shown.
                        controller.getPopupUser().setScreenMode(NavHomeView.ScreenMode.QUICK_MENU);
                        // Only limits strictly between 0 and Integer.MAX_VALUE count as valid, so
                        // a saved -1 takes the else branch. A valid limit is converted with
                        // automaticUnits, and a converted result of 0 still gives an empty string.
                        if (currentSpeedLimit > 0 && currentSpeedLimit < Integer.MAX_VALUE) {
                            int withUnit = UnitsConversion.getSpeedLimit(currentSpeedLimit, controller.automaticUnits);
                            String value = withUnit == 0 ? "" : Integer.toString(withUnit); //$NON-NLS-1$
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, value);
                            // The shield type is written only for a valid limit; the else branch
                            // leaves any earlier shield type in the model.
                            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, controller.shieldType);
                        } else {
                            // No valid speed limit: show an empty value
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, "");
                        }

                        // The popup type is always QUICK_MENU and the image NONE, set after the
                        // speed limit attributes.
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_TYPE, NavMapContextPopupView$PopupType.QUICK_MENU);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.NONE);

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
            });
        }
    }
}
