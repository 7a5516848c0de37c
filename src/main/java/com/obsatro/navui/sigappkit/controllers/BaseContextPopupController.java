package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupSizeUpdateListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;

/**
 * This class provides the interface to an abstract Popup class showing information about a selected Map Element. An instance is constructed via the factory
 * class, and a correct specialised implementation is created for the specified Popup Type.
 */

public abstract class BaseContextPopupController implements ObservableAction$ActionCompleteListener, // NOPMD
        MapCameraControl.CameraModeListener, MapInputControl.MapItemSelectionListener, MapInteractionController$InteractiveModeListener,
        MapInteractionController$NudgeListener, MapInteractionController$UserInteractionListener,
        SystemSettings.OnSettingChangeListener, MapCorrectionTask.MapCorrectionAvailabilityListener, RouteGuidanceTask$CurrentCountryListener {

    public interface MapCtxPopupUser {
        public void setScreenMode(NavHomeView.ScreenMode mode);

        public Rect getMapPopupRect();
    }

    public interface Popup {
        public void setupPopup(MapElement mapElement);

        public void setupLoading(MapElement mapElement);
    }

    public interface MapCtxElementSelectionListener {
        public void mapCtxElementSelected(MapElement mapElement);

        public void mapCtxElementMapCorrectionsResolved(EnumSet<MapCorrectionTask.CorrectionType> correctionTypes, ISO3166Map.CountryId countryId,
                int mapVersionCheckStatus);

        public void mapCtxElementResolved(boolean resolved);
    }

    protected final AppContext appContext;
    protected Model<SigBaseMapScreen$MapScreenAttributes> screenModel;
    protected MapInteractionController interactionController;
    protected RoutePlanningTask routePlanningTask;
    protected RouteGuidanceTask routeGuidanceTask;
    protected Context context;
    final MapCtxPopupUser popupUser;
    private final SystemSettings settings;
    /**
     * Used to determine the map element which occurs at the selected position.
     */
    protected MapElement selectedElement;
    protected final NavOnMapCtxPopupClickedListener clickedListener;
    /**
     * This pending popup is set when a map element has been selected but other action(s) need to be completed first.
     */
    private Popup pendingPopup;
    
    protected boolean actionPending;
    protected Country currentCountry;
    protected MapCtxElementSelectionListener selectionListener;
    final int nudgeDuration;

    protected boolean interactionOccurred = false;
    
    private boolean popupVisible = true;

    /**
     * Create a map context popup controller.
     * 
     * @param user the popup's user (e.g. map screen controller).
     * @param context the application context.
     * @throws IllegalArgumentException if the user is null.
     */
    public BaseContextPopupController(MapCtxPopupUser user, AppContext context) {
        // The popup user is mandatory. Every other argument is taken as given.
        if (user == null) {
            throw new IllegalArgumentException("MapCtxPopupUser is null");
        }
        popupUser = user;
        appContext = context;
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        // Without an application context, the theme cannot be read, so 500 is used directly.
        if (appContext.getSystemPort().getApplicationContext() != null) {
            // Retrieve the system default value for nudge duration (the measured time it takes a map element
            // to scroll to its new position).
            nudgeDuration = Theme.getInteger(appContext.getSystemPort().getApplicationContext(),
                    R.attr.lN, 500);
        } else {
            nudgeDuration = 500;
        }
        clickedListener = new NavOnMapCtxPopupClickedListener() {

            @Override
            public void onMapCtxPopupClicked() {
                // Requires setMapInteractionController to have been called before the popup can be
                // clicked.
                interactionController.onMapCtxInteraction();
            }
        };
    }

    public MapCtxPopupUser getPopupUser() {
        return popupUser;
    }

    public void registerSettingsListeners() {
        // Override method in specialisations.
    }

    public void unregisterSettingsListeners() {
        // Override method in specialisations.
    }

    protected final void registerSettingKeys(List<String> settingsKeys) {
        if (settingsKeys == null) {
            throw new NullPointerException("null settingsKeys List"); // NOPMD
        }
        if (settings != null && !settingsKeys.isEmpty()) {
            for (String key : settingsKeys) {
                // The current value of each key is applied before listening, so subclasses start
                // in sync. With an empty list or no settings, nothing happens.
                onSettingChanged(settings, key);
                settings.registerOnSettingChangeListener(this, key);
            }
        }
    }

    protected final void unregisterSettingKeys(List<String> settingsKeys) {
        if (settingsKeys == null) {
            throw new NullPointerException("null settingsKeys List"); // NOPMD
        }
        if (settings != null && !settingsKeys.isEmpty()) {
            for (String key : settingsKeys) {
                settings.unregisterOnSettingChangeListener(this, key);
            }
        }
    }

    protected final boolean isDecisionPointEnabled() {
        // Either feature setting enables this. Both default to false, and missing settings give
        // false.
        return (settings != null)
                && (settings.getBoolean("com.obsatro.navui.setting.feature.DecisionPointNavigation", false)
                        || settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false));
    }

    /**
     * Set the model.
     * 
     * @param model the map screen model.
     */
    public void setModel(Model<SigBaseMapScreen$MapScreenAttributes> model) {
        screenModel = model;
    }

    /**
     * Set the map interaction controller.
     * 
     * @param controller The controller to be set.
     */
    public void setMapInteractionController(MapInteractionController controller) {
        if (controller == null) {
            throw new IllegalArgumentException("Map interaction controller cannot be null");
        }
        interactionController = controller;
    }

    public void setProperties(MapCtxPopupController$MapCtxPopupProperties properties) {
    }

    /**
     * Send setting changed notification to registered objects.
     * 
     * @param systemSettings The system setting.
     * @param key The key for which notifications are sent.
     */
    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        // Override method in specialisations.
    }

    /**
     * Set the context for the popup.
     * 
     * @param context the application context.
     */
    public void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("null Context"); // NOPMD
        }
        this.context = context;
    }

    public void onCreateTasks(TaskContext taskContext) {
        // Override method in specialisations.
    }

    public void onReleaseTasks() {
        // Override method in specialisations.
    }

    public final void show(boolean popupVisible) {
        this.popupVisible = popupVisible;
    }

    /**
     * Set the route planning task.
     * 
     * @param task the route planning task.
     */
    public void setRoutePlanningTask(RoutePlanningTask task) {
        routePlanningTask = task;
    }

    /**
     * Set the route guidance task.
     * 
     * @param task the route guidance task.
     */
    public void setRouteGuidanceTask(RouteGuidanceTask task) {
        routeGuidanceTask = task;
    }

    private AppContext$DefaultMap defaultMap;

    /**
     * Set the default map.
     * 
     * @param map the default map.
     */
    public void setDefaultMap(AppContext$DefaultMap map) {
        defaultMap = map;
    }

    /**
     * Set the map context element selection listener.
     * 
     * @param listener the context menu element selection listener.
     */
    public void setMapCtxElementSelectionListener(MapCtxElementSelectionListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("setMapCtxElementSelectionListener(), listener: ").append(listener);
        }
        selectionListener = listener;
    }

    /**
     * Set an action to wait upon completion.
     * 
     * @param action the action to wait for.
     */
    public void setWaitForActionComplete(Action action) {
        if (Log.entryEnabled) {
            new StringBuilder("setWaitForActionComplete(), action: ").append(action);
        }
        // Only ObservableActions gate the popup. Any other action, null included, is ignored and
        // leaves actionPending unchanged.
        if (action instanceof ObservableAction) {
            actionPending = true;
            ObservableAction observableAction = (ObservableAction) action;
            appContext.addObservableAction(observableAction);
        }
    }

    /**
     * Action complete call back event indicating an observable action has completed. The pending popup is displayed if necessary.
     * 
     * @param action the observable action completed.
     */
    @Override
    public void onActionComplete(Action action) {
        if (Log.entryEnabled) {
            new StringBuilder("onActionComplete(), action: ").append(action).append(", have popup to setup?: ")
                    .append(pendingPopup != null);
        }
        // Done waiting for the action to complete.
        actionPending = false;
        // Display the pending popup, if necessary.
        if (pendingPopup != null) {
            // Uses the element selected at completion time, not the one passed to showPopup. The
            // field is cleared afterwards so the popup is set up only once.
            pendingPopup.setupPopup(selectedElement);
            pendingPopup = null;
        }
    }

    private final Point focusPoint = new Point(0, 0);

    /**
     * Called when the map has been nudged; moves the pop-up focus point along.
     * 
     * @param x new X position.
     * @param y new Y position.
     */
    @Override
    public void nudgedTo(int x, int y) {
        // The same Point instance is written into the model on every nudge, so anyone holding the
        // earlier value sees it change.
        if (screenModel != null && Boolean.TRUE.equals(isPopupActive())) {
            focusPoint.x = x;
            focusPoint.y = y;
            setFocusPoint(focusPoint);
        }
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentCountryStateChanged(), country: ").append(country);
        }
        // A null country is ignored, and the last known country is kept.
        if (country != null) {
            this.currentCountry = country;
        }
    }

    /**
     * Close the map popup.
     * 
     * @param clearPushPin if true, remove push-pin, otherwise make visible.
     */
    public void closeMapPopup(boolean clearPushPin) {
        // The pending popup is dropped with the element, so a later action completion sets nothing
        // up.
        if (selectedElement != null) {
            selectedElement.release();
            selectedElement = null;
            pendingPopup = null;
        }
        // Model updates are skipped until setModel has been called.
        if (screenModel != null) {
            setFocusPoint((Point) null);
            interactionController.cancelNudge();
            setPopupActive(false);
            setSizeUpdateListener((NavOnMapCtxPopupSizeUpdateListener) null);
        }
        if (defaultMap != null) {
            // True removes the push-pin. False makes it visible again.
            if (clearPushPin) {
                defaultMap.clearPushPin();
            } else {
                defaultMap.setPushPinVisibility(true);
            }
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_CTX_POPUP_CLOSED);
        }
    }

    /**
     * Update push-pin state.
     * 
     * @param mapMarkerHidden if true, the push-pin is hidden.
     */
    protected final void updatePushPinState(boolean mapMarkerHidden) {
        if (this.screenModel != null) {
            setPopupActive(true);
        }
        // False leaves the push-pin unchanged rather than showing it.
        if (mapMarkerHidden) {
            defaultMap.setPushPinVisibility(false);
        }
    }

    /**
     * Return true if ready to show pop-up.
     * 
     * @return valid state.
     */
    protected final boolean isReadyToShowPopup2() {
        // Showing needs a model, a context, a selected element and show(true). popupVisible starts
        // as true.
        boolean ready = true;
        if (screenModel == null) {
            ready = false;
        }
        if (context == null) {
            ready = false;
        }
        if (selectedElement == null) {
            ready = false;
        }
        if (Log.exitEnabled) {
            new StringBuilder("isReadyToShowPopup(): ").append(ready && popupVisible);
        }
        return (ready && popupVisible);
    }

    /**
     * Perform the pop-up setup. A pending pop-up is set if necessary when an action is pending.
     * 
     * @param popup the pop-up to be shown.
     * @param mapElement the selected map element.
     */
    protected final void showPopup(Popup popup, MapElement mapElement) {
        // The loading state is always shown first. Full setup is deferred while an observable
        // action is pending, and onActionComplete runs it.
        popup.setupLoading(mapElement);
        if (actionPending) {
            pendingPopup = popup;
        } else {
            popup.setupPopup(mapElement);
        }
    }

    /**
     * Event sent when a MapItem has been selected.
     * 
     * @param list the selected MapItem list.
     */
    @Override
    public void onMapItemSelected(List<MapItem> list) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapItemSelected(), mapItemList: ").append(list);
        }
        // Create a MapElement for each MapItem.
        List<MapElement> mapElementList = new ArrayList<MapElement>(list.size());
        for (MapItem mapItem : list) {
            mapElementList.add(new MapElement(mapItem, defaultMap, appContext.getTaskKit()));
        }
        // Let the specialized controller act on them.
        onMapElementSelected(mapElementList);
    }

    /**
     * Take appropriate action for selected MapElements (user action assumed).
     * 
     * @param mapElementList the MapElements selected by user action.
     */
    public void onMapElementSelected(List<MapElement> mapElementList) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapElementSelected(), mapElementList: ").append(mapElementList);
        }
        // A new selection is never held back by an action that belonged to the previous one.
        actionPending = false;
        // Release possible existing objects through closing the map popup.
        boolean clearPushPin = false;
        if (selectedElement != null) {
            // A previous LOCATION element keeps its push-pin visible. Any other type has its pin
            // cleared.
            clearPushPin = selectedElement.getType() != MapElement.Type.LOCATION;
            closeMapPopup(clearPushPin);
        }
        // The selection is replaced even when the popup cannot be shown.
        selectedElement = selectElement(mapElementList);
        // Create and show the popup if possible.
        if (isReadyToShowPopup2()) {
            if (!interactionController.isInteractiveMode()) {
                interactionController.enableInteractiveMode();
            }
            if (selectionListener != null) {
                selectionListener.mapCtxElementSelected(selectedElement);
            }
            // The size listener is installed last. Positioning happens only when the view reports
            // the popup size.
            setSizeUpdateListener(sizeUpdateListener);
        }
    }

    /**
     * Called when the map camera mode changes.
     * 
     * @param mode the new camera mode.
     */
    @Override
    public void onCameraModeChanged(MapCameraControl.CameraMode mode) {
    // Not used in context menu.
    }

    /**
     * Event sent when the reported interactive mode changes.
     * 
     * @param interactive the interactive mode.
     * @param timeOut whether a time out occurred.
     */
    @Override
    public void onInteractiveModeChanged(boolean interactive, boolean timeOut) {
        if (Log.entryEnabled) {
            new StringBuilder("onInteractiveModeChanged() interactive: ").append(interactive).append(", timeout: ").append(timeOut);
        }
        // Leaving interactive mode, by time-out or otherwise, closes the popup and clears the
        // push-pin.
        if (!interactive) {
            closeMapPopup(true);
        }
    }

    @Override
    public void onUserInteraction(boolean started) {
        if (Log.verboseEnabled) {
            new StringBuilder("onUserInteraction() started=").append(Boolean.toString(started));
        }
        interactionOccurred = true;
        // User interaction closes an active popup but leaves the push-pin visible.
        if (screenModel != null && Boolean.TRUE.equals(isPopupActive())) {
            closeMapPopup(false);
        }
    }

    /**
     * This is a special implementation of the NavOnMapCtxPopupSizeUpdateListener interface.
     */
    private final NavOnMapCtxPopupSizeUpdateListener sizeUpdateListener = new NavOnMapCtxPopupSizeUpdateListener() {

        // Worked example: pin at (100, 300), pushPinOffsetX 40, width 200, height 120, popup rect
        // left 80, top 50, right 400, bottom 600. leftPos is 60 and the right edge is 260, giving
        // a horizontal shift of 20. popupTop is 180 and maxPopupTop is 480, giving no vertical
        // shift. The map is nudged from (100, 300) to (120, 300).
        @Override
        public void onSizeUpdate(int popupWidth, int popupHeight, int pushPinOffsetX) {
            if (screenModel == null || Boolean.FALSE.equals(isPopupActive())) {
                return;
            }
            
            Point pushPinPos = getFocusPoint();

            if (pushPinPos == null) {
                return;
            }
            
            int leftPos = pushPinPos.x - pushPinOffsetX;
            // Despite its name, leftPopupSide holds the popup's right edge (left edge plus width).
            int leftPopupSide = leftPos + popupWidth;

            // The popup sits above the pin, so its top is the pin's y minus the popup height.
            int popupTop = pushPinPos.y - popupHeight;

            // Shift popup horizontally if necessary.
            int shiftHorizontal = 0;

            Rect popupRect = popupUser.getMapPopupRect();
            // The left correction applies only while the right edge stays inside the rect. When
            // the popup overflows both sides, the right branch aligns the right edge instead.
            if ((leftPos <= popupRect.left) && leftPopupSide < popupRect.right) {
                // Pushpin to close or outside left.
                shiftHorizontal = popupRect.left - leftPos;
            } else if (leftPopupSide > popupRect.right) {
                // Pushpin to close or outside right.
                shiftHorizontal = popupRect.right - leftPopupSide;
            }

            // Shift popup vertically if necessary.
            int shiftVertical = 0;
            // Lowest allowed popup top.
            int maxPopupTop = popupRect.bottom - popupHeight;
            // The top check comes first, so a popup taller than the rect is aligned to the top
            // edge.
            if (popupTop <= popupRect.top) {
                // Pushpin to close or outside top.
                shiftVertical = popupRect.top - popupTop;
            } else if (popupTop > maxPopupTop) {
                // Pushpin to close or outside bottom.
                shiftVertical = maxPopupTop - popupTop;
            }

            // The start/finish pair is logged even when nothing moves, so event-log consumers
            // always see both events.
            if (shiftHorizontal == 0 && shiftVertical == 0) {
                // Not moved.
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.POPUP_NUDGE_STARTED);
                }
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.POPUP_NUDGE_FINISHED);
                }
            } else {
                // Moves the map so the pin lands where the popup fits, taking nudgeDuration to get
                // there.
                interactionController.nudge(pushPinPos.x, pushPinPos.y, pushPinPos.x + shiftHorizontal, pushPinPos.y + shiftVertical, nudgeDuration);
            }
        }
    };

    @Override
    public void onValidUserInteraction() {
        // Not used in context menu.
    }

    /**
     * Called when the map correction availability changes.
     * 
     * @param correctionTypes types of corrections.
     * @param countryId The country id.
     * @param mapVersionCheckStatus the status of the check for the latest map version.
     */
    @Override
    public void onMapCorrectionSession(EnumSet<MapCorrectionTask.CorrectionType> correctionTypes, ISO3166Map.CountryId countryId, int mapVersionCheckStatus) {
        // Override in specialisations. Only implemented for map context.
    }

    protected abstract MapElement selectElement(List<MapElement> list);

    public abstract void onViewableAreaChanged(int left, int top, int right, int bottom);

    /**
     * The popup closes with the push-pin kept visible. Afterwards context is null, so no popup is
     * shown until setContext is called again.
     */
    public void reset() {
        closeMapPopup(false);
        routePlanningTask = null;
        routeGuidanceTask = null;
        context = null;
        if (selectedElement != null) {
            selectedElement.release();
            selectedElement = null;
        }
        if (settings != null) {
            unregisterSettingsListeners();
        }
        selectionListener = null;
    }

    /**
     * Called when back button was pressed.
     */
    public void onBackPressed() {
        // Override method in specialisations.
    }

    /**
     * Set the focus point at which the pop-up is anchored.
     * 
     * @param focusPoint the focus point.
     */
    protected final void setFocusPoint(Point focusPoint) {
        screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, focusPoint);
    }

    /**
     * Get the focus point at which the pop-up is anchored.
     * 
     * @return focus point.
     */
    protected final Point getFocusPoint() {
        return (Point) screenModel.getObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
    }

    /**
     * Set the pop-up active state.
     * 
     * @param active whether a pop-up is active.
     */
    private void setPopupActive(boolean active) {
        screenModel.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, active);
    }

    /**
     * Get the pop-up active state.
     * 
     * @return pop-up active state.
     */
    protected final boolean isPopupActive() {
        boolean isActive;
        // A missing model or a missing attribute both count as inactive.
        if (screenModel != null) {
            Boolean value = screenModel.getBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE);
            isActive = Boolean.TRUE.equals(value);
        } else {
            isActive = false;
        }
        return isActive;
    }

    /**
     * Set the map context pop-up size update listener model attribute.
     * 
     * @param listener the pop-up size update listener.
     */
    private void setSizeUpdateListener(NavOnMapCtxPopupSizeUpdateListener listener) {
        screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, listener);
    }

    public void onSaveInstanceState(Bundle bundle) {
        // Override method in specialisations.
    }

    public void onRestoreInstanceState(Bundle bundle) {
        // Override method in specialisations.
    }

    /**
     * This static Factory Class creates the correct implementation of Popup.
     */
    public static class ContextPopupFactory {

        /**
         * This enum specifies the types of ContextPopup which can be created.
         */
        public enum Type {
            MAP_CONTEXT_POPUP, ICON_CONTEXT_POPUP
        }

        /**
         * This private constructor is necessary to prevent instantiation.
         */
        private ContextPopupFactory() {
            // Also throws if the constructor is called through reflection.
            throw new AssertionError();
        }

        /**
         * This static Factory Method creates the correct implementation of Popup, depending on the Type.
         * 
         * @param type The type of ContextMenuPopup to create.
         * @return The new ContextMenuPopup.
         */
        public static BaseContextPopupController newInstance(Type type, MapCtxPopupUser user, AppContext context) {
            // A null context is not checked here and is passed on to the chosen controller.
            if (type == null || user == null) {
                throw new NullPointerException("Null arg to ContextPopupController.newInstance() method");
            }
            BaseContextPopupController popup;
            switch (type) {
            case ICON_CONTEXT_POPUP:
                popup = new IconSelectionPopupController(user, context);
                break;
            case MAP_CONTEXT_POPUP:
                popup = new MapCtxPopupController(user, context);
                break;
            default:
                throw new IllegalArgumentException("Unknown Type. Got " + type);
            } // end switch
            if (Log.debugEnabled) {
                new StringBuilder("newInstance of type ").append(type.toString());
            }
            return popup;
        }
    }
    
}
