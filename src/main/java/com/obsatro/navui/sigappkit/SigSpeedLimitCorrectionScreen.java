/*
 * Runs a map screen where the user picks a new speed limit for the road at a reported location and
 * submits it as a map correction. onCreateView takes the location from the arguments or the saved
 * state, builds the view, and wraps its model in two FilterModels that expose it under map-screen
 * and button-bar attribute names. onCreateTasks starts a MapCorrectionTask, and its callbacks run
 * in a chain: onMapCorrectionSession asks for the road, then onSpeedLimitSelected highlights the
 * road and focuses the camera, which may drop and select a push pin. The newSpeedLimitSelected
 * flag follows the icon-selection popup and decides whether onUpdateDirectives offers the submit
 * directive, whose action reports the highlighted value.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SpeedLimitCorrectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapInputControl.MapItemSelectionListener;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.RendererContext.MapItemResolver;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenMode;
import com.obsatro.navui.sigappkit.controllers.BaseContextPopupController.ContextPopupFactory.Type;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.SpeedLimitSelectionUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionAvailabilityListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavSpeedLimitCorrectionView;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Mode;
import com.obsatro.navui.viewkit.NavSpeedLimitCorrectionView$Attributes;

/**
 * Screen for correcting the speed limit of a road on the map.
 */
public class SigSpeedLimitCorrectionScreen extends SigBaseMapCorrectionReportScreen implements SpeedLimitCorrectionScreen,
        MapItemSelectionListener, MapCorrectionAvailabilityListener, MapCorrectionSpeedLimitSelectionListener {

    /**
     * Shared by every instance and handed to the superclass constructor together with
     * contextPopupProperties.
     */
    private static final MapInteractionController$MapInteractionProperties interactionProperties = MapInteractionPropertiesEditor
            .build().setTap(3)
            .setDoubleTap(5);
    private static final MapCtxPopupController$MapCtxPopupProperties contextPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build();

    /**
     * The view's own model, onto which mapScreenModel and buttonBarModel both filter; it is
     * non-null only between onCreateView and onDestroyView.
     */
    private Model<NavSpeedLimitCorrectionView$Attributes> speedLimitModel = null;
    /**
     * Lets the base map screen, submitAction and the listeners read and write view attributes
     * through map-screen attribute keys.
     */
    FilterModel<SigBaseMapScreen$MapScreenAttributes, NavSpeedLimitCorrectionView$Attributes> mapScreenModel = null;
    private FilterModel<NavButtonBarView$Attributes, NavSpeedLimitCorrectionView$Attributes> buttonBarModel = null;
    private SigButtonBarDataAdapter buttonBarAdapter = null;

    /**
     * Set in onMapCorrectionSession and used by submitAction to convert the picked icon value into
     * a speed for that country.
     */
    ISO3166Map.CountryId countryId = null;

    /**
     * Created in onCreateTasks and set back to null in onReleaseTasks after release.
     */
    MapCorrectionTask correctionTask = null;

    /**
     * Both values come from a valid onSpeedLimitSelected call and are read by focusOnMapRunnable
     * to aim the camera and place the pin.
     */
    Wgs84Coordinate speedLimitCoordinate = null;
    BoundingBox speedLimitBoundingBox = null;

    /**
     * True while the icon-selection popup is in COMPACT mode, which makes the submit directive
     * visible; it is kept across recreation under "NewSpeedLimitSelected".
     */
    boolean newSpeedLimitSelected;

    /**
     * Records that a focus was requested while the screen was inactive, so onResume can run it
     * then.
     */
    private boolean focusPending;

    /**
     * Bound to the submit directive in onUpdateDirectives; returns true only when a correction was
     * actually sent.
     */
    private final Action submitAction = new Action() {

        @Override
        public boolean dispatchAction() {
            boolean selected = false;
            // Both values are read through mapScreenModel, so they come from the view's
            // ICON_SELECTION attributes.
            Integer icontSelIndex = mapScreenModel.getInt(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON);
            List<Integer> iconList = (List<Integer>) mapScreenModel.getObject(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_VALUES);

            // The index must fall inside the value list: with four values, index 4 or -1 sends
            // nothing and the action returns false.
            if (iconList != null && icontSelIndex >= 0 && icontSelIndex < iconList.size()) {
                Integer roadValue = iconList.get(icontSelIndex);
                // Converts the chosen icon value into meters per hour using the country captured
                // from the correction session.
                int speedMetersPerHour = SpeedLimitSelectionUtils.getSpeedLimitInMeters(countryId, roadValue);

                if (Log.debugEnabled) {
                    new StringBuilder("Submitting speed=").append(speedMetersPerHour).append("meters per hour. Country=")
                            .append(countryId);
                }
                // The report is for the location the screen was opened with, and this screen is
                // passed as the task's listener.
                correctionTask.reportSpeedLimitCorrection(reportedLocation, speedMetersPerHour, SigSpeedLimitCorrectionScreen.this);
                selected = true;
            }

            return selected;
        }

        // This action takes no parameters, so any given are ignored.
        @Override
        public void addParameter(final Object paramValue) {
        }
    };

    /**
     * Posted by reapplyViewableArea and removed in onReleaseTasks, so it does not run after the
     * tasks are released.
     */
    private final Runnable focusOnMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (Log.entryEnabled) {
                new StringBuilder("mFocusOnMapRunnable.run(), Focusing on box: ").append(speedLimitBoundingBox);
            }

            // Runs when the camera move ends, whatever the focused flag says, and projects the
            // road coordinate to screen pixels.
            final MapCameraControl.CameraFocusListener cameraFocusListener = new MapCameraControl.CameraFocusListener() {
                @Override
                public void onFocusFinished(final boolean focused) {

                    final SigDefaultMap map = getDefaultMap();
                    final int latitude = speedLimitCoordinate.getLatitude();
                    final int longitude = speedLimitCoordinate.getLongitude();
                    final Point point = map.getMapRenderer().convertWorldCoordinateToScreen(latitude, longitude);

                    // If the coordinate does not project onto the screen, no pin is dropped;
                    // otherwise the pin waits until the coordinate has been resolved to a map
                    // location.
                    if (point != null) {
                        getContext().getTaskKit().getMapItemResolver()
                                .resolveWgs84Coordinate(speedLimitCoordinate, new MapItemResolver.LocationResolverListener() {
                                    @Override
                                    public void onLocationResolved(final Location2 location) {
                                        // The pin is selected only when the drop at the projected
                                        // point succeeds.
                                        if (map.dropPushPin(point.x, point.y)) {
                                            map.selectPushPin();
                                        }
                                    }
                                });
                    }
                }
            };
            // The camera move is started here and the pin work happens later in the listener.
            getDefaultMap().getMapRenderer().getMapCameraControl().focusCameraOnBoundingBox(speedLimitBoundingBox, cameraFocusListener);
        }
    };

    /**
     * Registered on ICON_SELECTION_STATE in onCreateView; each state change recomputes the flag
     * and rebuilds the directives, so the submit button appears only in COMPACT mode.
     */
    private final ModelChangedListener iconSelectionListener = new ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final NavIconSelectionPopupView$Mode iconSelectionMode = mapScreenModel.getEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE);
            newSpeedLimitSelected = iconSelectionMode.equals(NavIconSelectionPopupView$Mode.COMPACT);
            invalidateDirectives();
        }
    };
    /**
     * One instance is reused: onViewableAreaChanged overwrites it and getMapPopupRect returns it.
     */
    private final Rect mapPopupRect = new Rect();

    protected SigSpeedLimitCorrectionScreen(SigAppContext context) {
        // The screen is set up with an icon-style context popup and the shared interaction and
        // popup properties.
        super(context, false, interactionProperties, contextPopupProperties,
                Type.ICON_CONTEXT_POPUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The popup controller restores its state before the view and models are built.
        contextPopupController.onRestoreInstanceState(savedInstanceState);
        attachContext(parent.getContext(), savedInstanceState);

        Bundle args = getArguments();
        // The location must come from exactly one source: both sources raise an exception here and
        // neither raises one further down.
        boolean argsHasLocation = args != null && args.containsKey("navui-appscreen-location");
        boolean savedHasParams = savedInstanceState != null && savedInstanceState.containsKey("navui-appscreen-location");

        if (argsHasLocation && savedHasParams) {
            throw new IllegalStateException("Got location in screen arguments and savedInstanceState");
        }

        if (argsHasLocation) {
            reportedLocation = getContext().getTaskKit().retrieveLocation(args.getString("navui-appscreen-location"));
            // The key is removed from the arguments so that, once the state is saved, a recreated
            // screen finds the location only in savedInstanceState and does not hit the
            // both-sources exception.
            args.remove("navui-appscreen-location");
            updateArguments(args);
            if (Log.verboseEnabled) {
                new StringBuilder("Got location from screen arguments: ").append(reportedLocation);
            }
        } else if (savedHasParams) {
            reportedLocation = getContext().getTaskKit().retrieveLocation(savedInstanceState.getString("navui-appscreen-location"));
            if (Log.verboseEnabled) {
                new StringBuilder("Got location from savedInstanceState: ").append(reportedLocation);
            }
        } else {
            throw new IllegalStateException("No location passed to SigSpeedLimitCorrectionScreen");
        }

        // Without saved state the flag keeps its default of false, so a new screen starts with no
        // submit directive.
        if (savedInstanceState != null) {
            newSpeedLimitSelected = savedInstanceState.getBoolean("NewSpeedLimitSelected");
        }
        Context viewContext = parent.getContext();
        final String title = viewContext.getString(R.string.navui_speedlimitcorrection_title);
        final NavSpeedLimitCorrectionView view = getContext().getViewKit().newView(NavSpeedLimitCorrectionView.class, parent.getContext(), null);

        speedLimitModel = view.getModel();
        speedLimitModel.putString(NavSpeedLimitCorrectionView$Attributes.TITLE_TEXT, title);
        // This screen becomes the view's viewable-area listener; onDestroyView removes it again.
        speedLimitModel.addModelCallback(NavSpeedLimitCorrectionView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);

        // Each addFilter below maps one map-screen attribute onto the matching speed-limit-view
        // attribute, so base-class code can drive this view.
        mapScreenModel = new FilterModel<>(speedLimitModel, SigBaseMapScreen$MapScreenAttributes.class);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavSpeedLimitCorrectionView$Attributes.ZOOM_LISTENER);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER,
                NavSpeedLimitCorrectionView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavSpeedLimitCorrectionView$Attributes.PAN_CONTROLS_VISIBILITY);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_ACTIVE);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT,
                NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_FOCUS_POINT);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER,
                NavSpeedLimitCorrectionView$Attributes.MAP_CTX_POPUP_SIZE_UPDATE_LISTENER);

        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_POPUP_TITLE_TEXT,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_POPUP_TITLE_TEXT);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_CLICK_LISTENER,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_CLICK_LISTENER);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SELECTED_ICON,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_SELECTED_ICON);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_HIGHLIGHTED_ICON,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_HIGHLIGHTED_ICON);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_TYPE,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_ICON_TYPE);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_ICON_VALUES,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_ICON_VALUES);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_STATE);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_SPECIAL_INDEX,
                NavSpeedLimitCorrectionView$Attributes.ICON_SELECTION_SPECIAL_INDEX);
        // Listens through the filtered key, so a state change on the view's ICON_SELECTION_STATE
        // reaches iconSelectionListener.
        mapScreenModel.addModelChangedListener(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE, iconSelectionListener);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavSpeedLimitCorrectionView$Attributes.MAP_SCALE_VALUE);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavSpeedLimitCorrectionView$Attributes.MAP_SCALE_UNIT);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH,
                NavSpeedLimitCorrectionView$Attributes.MAP_SCALE_INDICATOR_LENGTH);
        mapScreenModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY,
                NavSpeedLimitCorrectionView$Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // A second filter over the same view model feeds the button bar; the adapter is registered
        // so the directives built in onUpdateDirectives reach it.
        buttonBarModel = new FilterModel<>(speedLimitModel, NavButtonBarView$Attributes.class);
        buttonBarModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, NavSpeedLimitCorrectionView$Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER);
        buttonBarModel
                .addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavSpeedLimitCorrectionView$Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST);
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarModel);
        registerDirectiveAdapter(buttonBarAdapter);

        // Base setup runs only after every filter is in place, because it works through
        // mapScreenModel.
        super.onCreateViewBase(mapScreenModel);

        return view.getView();
    }

    @Override
    public void onDestroyView() {
        // Each listener is removed before its model reference is dropped, then the tasks are
        // released and base teardown runs last.
        if (speedLimitModel != null) {
            speedLimitModel.removeModelCallback(NavSpeedLimitCorrectionView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            speedLimitModel = null;
        }
        if (mapScreenModel != null) {
            mapScreenModel.removeModelChangedListener(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE, iconSelectionListener);
            mapScreenModel = null;
        }
        unregisterDirectiveAdapter(buttonBarAdapter);

        buttonBarModel = null;
        releaseTasks();
        super.onDestroyViewBase();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        contextPopupController.onSaveInstanceState(outState);
        // The location is saved as its persisted string so onCreateView can get it back through
        // retrieveLocation.
        outState.putString("navui-appscreen-location", reportedLocation != null ? reportedLocation.persist() : null);
        outState.putBoolean("NewSpeedLimitSelected", newSpeedLimitSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // No route guidance or planning task is attached, and the camera is set to free mode so it
        // can be moved to the selected road.
        initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);
        final MapRenderer mapRenderer = getDefaultMap().getMapRenderer();
        mapRenderer.getMapInputControl().addMapItemSelectionListener(this);
        mapRenderer.getMapCameraControl().setCameraMode(CameraMode.FREE);
        correctionTask = taskContext.newTask(MapCorrectionTask.class);
        // The answer comes back in onMapCorrectionSession, which starts the road selection.
        correctionTask.determineAvailableCorrections(reportedLocation, this);
    }

    @Override
    public void onReleaseTasks() {
        final MapRenderer mapRenderer = getDefaultMap().getMapRenderer();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(this);
        releaseMapControllers((RouteGuidanceTask) null);
        // A focus still queued on the handler is cancelled, and any pin already dropped is
        // cleared.
        handler.removeCallbacks(focusOnMapRunnable);
        getDefaultMap().clearPushPin();

        if (correctionTask != null) {
            correctionTask.release();
            correctionTask = null;
        }
    }

    /**
     * The callback gives left, bottom, right, top, while Rect.set takes left, top, right, bottom;
     * for example (0, 800, 480, 100) is stored as left 0, top 100, right 480, bottom 800.
     */
    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public void onDestroy() {
        // The location is not released during a configuration change, so the recreated screen can
        // still look it up from its saved string.
        if (!isConfigurationChanging() && reportedLocation != null) {
            reportedLocation.release();
        }
        super.onDestroy();
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY_NO_CONTEXT;
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directiveSet) {
        // The set is always cleared first, so when the flag is false the screen shows no
        // directives at all.
        directiveSet.clear();
        if (newSpeedLimitSelected) {
            getContext().inflateDirectiveSet(R.xml.r, directiveSet);
            // The submit action is attached to the inflated directive found by that id.
            directiveSet.find(R.id.dN).setAction(submitAction);
        }
    }

    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // The first back press leaves the speed selection: it hides submit, tells the popup
        // controller, and consumes the event; only later presses go to the base class.
        if (newSpeedLimitSelected) {
            newSpeedLimitSelected = false;
            invalidateDirectives();
            contextPopupController.onBackPressed();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onMapCorrectionSession(final EnumSet<MapCorrectionTask.CorrectionType> availableCorrections, final CountryId countryId,
            final int currentSpeedLimit) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapCorrectionSession(), availableCorrections: ").append(availableCorrections)
                    .append(", countryId: ").append(countryId).append(", currentSpeedLimit: ").append(currentSpeedLimit);
        }
        // The country is stored before the check, so submitAction uses the country reported by
        // this session.
        this.countryId = countryId;
        // If a speed-limit correction is not available here, the screen closes; otherwise the
        // popup gets the session data and the task is asked to pick the road, which it reports in
        // onSpeedLimitSelected.
        if (availableCorrections.contains(MapCorrectionTask.CorrectionType.SPEED_LIMIT)) {
            contextPopupController.onMapCorrectionSession(availableCorrections, countryId, currentSpeedLimit);
            correctionTask.selectSpeedLimitForCorrection(reportedLocation, this);
        } else {
            finish();
        }
    }

    @Override
    public void onSpeedLimitSelected(boolean isValid, int roadId, BoundingBox boundingBox, Wgs84Coordinate coordinate, int speedLimit,
            CountryId countryId) {
        if (Log.entryEnabled) {
            new StringBuilder("onSpeedLimitSelected(), isValid: ").append(isValid).append(", speedLimit: ").append(speedLimit)
                    .append(", country: ").append(countryId);
        }
        // An invalid selection closes the screen; a valid one highlights the road, stores where it
        // is and focuses the map on it.
        if (isValid) {
            getDefaultMap().getMapRenderer().getMapThemeControl().setRoadStyle(roadId, MapThemeControl.RoadStyle.ACCENTUATED);
            this.speedLimitCoordinate = coordinate;
            this.speedLimitBoundingBox = boundingBox;
            reapplyViewableArea();
        } else {
            finish();
        }
    }

    @Override
    public void onUserInteraction(boolean anyMapInteraction) {
        super.onUserInteraction(anyMapInteraction);
        // Any user interaction hides the submit directive, and directives are rebuilt only when
        // the flag actually changes.
        if (newSpeedLimitSelected) {
            newSpeedLimitSelected = false;
            invalidateDirectives();
        }
    }

    @Override
    public void onMapItemSelected(final List<MapItem> selectedItems) {
        final MapItem firstElement = selectedItems.get(0);
        // Only a custom marker tap updates the flag; a null popup state leaves it unchanged.
        if (firstElement instanceof CustomMapMarker) {
            NavIconSelectionPopupView$Mode mode = mapScreenModel.getEnum(SigBaseMapScreen$MapScreenAttributes.ICON_SELECTION_STATE);
            if (mode != null) {
                newSpeedLimitSelected = NavIconSelectionPopupView$Mode.COMPACT.equals(mode);
                invalidateDirectives();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Carries out a focus that was requested while the screen was inactive.
        if (focusPending) {
            reapplyViewableArea();
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SPEEDLIMIT_CORRECTIONSCREEN_LOADED);
        }
    }

    /**
     * Focuses the map on the selected road now if the map is ready, otherwise on the next resume.
     */
    private void reapplyViewableArea() {
        if (Log.entryEnabled) {
            new StringBuilder("focusMapOnCoordinate() mRoadMidpointCoordinate=").append(speedLimitCoordinate);
        }
        // When active, the focus is posted to the handler instead of run directly, and any pending
        // request is cleared; when inactive, it is deferred to onResume.
        if (isScreenActive()) {
            focusPending = false;
            handler.post(focusOnMapRunnable);
        } else {
            focusPending = true;
        }
    }
}
