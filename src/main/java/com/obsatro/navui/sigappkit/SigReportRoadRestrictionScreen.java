/*
 * Lets the user report a corrected driving direction for one road segment picked on the map.
 * onCreateView takes the reported location from either the screen arguments or the saved state and
 * wires the view, map and button-bar models. onCreateTasks asks MapCorrectionTask which
 * corrections are available. If a driving-direction correction is offered, the selected road's two
 * endpoints are resolved asynchronously, and once both are known setupRoadForDrivingDirection
 * styles the road and places one marker at each end. Tapping a marker toggles it between open and
 * blocked, which maps to one of four directions; while that differs from the map's own direction,
 * a confirm directive lets the user report it.
 */
package com.obsatro.navui.sigappkit;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ReportRoadRestrictionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavReportRestrictionView;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;

/**
 * Implementation of the Report Road Restriction Screen.
 * <p>
 * See {@link com.obsatro.navui.appkit.ReportRoadRestrictionScreen ReportRoadRestrictionScreen}
 */
public class SigReportRoadRestrictionScreen extends SigBaseMapCorrectionReportScreen implements
        ReportRoadRestrictionScreen, MapInputControl.MapItemSelectionListener,
        MapCorrectionTask.MapCorrectionAvailabilityListener,
        MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener {

    /**
     * Interaction properties handed to the base screen in the constructor, built once and shared
     * by all instances.
     */
    private static final MapInteractionController$MapInteractionProperties MAP_INTERACTION_PROPERTIES =
            MapInteractionPropertiesEditor.build().setTap(3).setDoubleTap(5);

    private static final MapCtxPopupController$MapCtxPopupProperties MAP_CTX_POPUP_PROPERTIES =
            MapCtxPopupController$MapCtxPopupProperties.build();

    /**
     * Model of the inflated NavReportRestrictionView; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private Model<NavReportRestrictionView.Attributes> viewModel = null;

    /**
     * Wraps viewModel so the button bar adapter can write NavButtonBarView attributes, which are
     * forwarded to the matching restriction-view attributes.
     */
    private FilterModel<NavButtonBarView$Attributes, NavReportRestrictionView.Attributes> buttonBarModel = null;

    private SigButtonBarDataAdapter buttonBarAdapter = null;

    /**
     * Created in onCreateTasks and released and nulled in onReleaseTasks; it supplies available
     * corrections and road selection, and it receives the final report.
     */
    MapCorrectionTask mapCorrectionTask = null;

    private LocationStorageTask locationStorageTask = null;

    private MapLayer mapLayer = null;

    /**
     * Stored copy of the first endpoint of the selected road, or null until its lookup returns a
     * result; it is released in onReleaseTasks.
     */
    Location2 mapItem1Location = null;

    /**
     * Stored copy of the second endpoint, filled by the second lookup in
     * onDrivingDirectionSelected; both endpoints must be set before markers can be placed.
     */
    Location2 mapItem2Location = null;

    /**
     * Marker drawn at the first endpoint; onMapItemSelected compares the tapped item with this
     * reference to decide which end was toggled.
     */
    private CustomMapMarker mapItem1Marker = null;

    private CustomMapMarker mapItem2Marker = null;

    /**
     * Direction the map reports for the selected road; it is the baseline that edits are compared
     * against and that back and confirm restore.
     */
    MapCorrectionTask.DrivingDirection mapItemDrivingDirection = null;

    /**
     * Direction currently shown on the map and being edited; it is saved in the instance state so
     * an edit survives recreation.
     */
    MapCorrectionTask.DrivingDirection drivingDirection = null;

    /**
     * Box spanning both endpoints, padded, that the focus runnable moves the camera to; null until
     * a selection succeeds.
     */
    BoundingBox boundingBox = null;

    /**
     * Selection id from onDrivingDirectionSelected, used as the key when restyling the road.
     */
    private int mapItem1Id;

    /**
     * True when a direction was restored from saved state at task creation; the endpoint callbacks
     * then redraw that edited direction instead of the map's.
     */
    boolean hasInitialDirection;

    /**
     * Confirm directive action: it reports the edit when one is pending, otherwise it redraws the
     * road with the map's own direction.
     */
    private final Action confirmAction = new Action() {
        @Override
        public void addParameter(final Object obj) {
        }

        @Override
        public boolean dispatchAction() {
            if (isDrivingDirectionChanged()) {
                // The screen passes itself as the listener for the report result.
                mapCorrectionTask.reportDrivingDirectionCorrection(reportedLocation, drivingDirection,
                        SigReportRoadRestrictionScreen.this);
            } else {
                setupRoadForDrivingDirection(mapItemDrivingDirection);
            }
            return true;
        }
    };

    /**
     * Moves the camera to boundingBox; it is posted through the handler by reapplyViewableArea and
     * does nothing before a selection has produced a box.
     */
    private final Runnable focusOnMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (Log.debugEnabled) {
                new StringBuilder("mFocusOnMapRunnable.run(), Focusing on bounding box: ").append(boundingBox);
            }
            if (boundingBox != null) {
                MapCameraControl mapCameraControl = getMapContext().getMapRenderer().getMapCameraControl();
                mapCameraControl.focusCameraOnBoundingBox(boundingBox, null);
            }
        }
    };

    /**
     * Single Rect instance updated on each viewable-area change and returned as-is by
     * getMapPopupRect.
     */
    private final Rect mapPopupRect = new Rect();

    private int mapItem1Heading;

    private int mapItem2Heading;

    /**
     * Set when a focus was requested while the screen was inactive; onResume checks it and repeats
     * the request.
     */
    private boolean mFocusPending;

    /**
     * Constructor.
     * @param appContext The {@link SigAppContext} instance.
     */
    protected SigReportRoadRestrictionScreen(final SigAppContext appContext) {
        // Passes the shared interaction and context-popup properties to the base map screen.
        super(appContext, false, MAP_INTERACTION_PROPERTIES, MAP_CTX_POPUP_PROPERTIES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaches the context first, because getContext() below is used to fetch the task kit and
        // view kit.
        attachContext(container.getContext(), savedInstanceState);

        final Bundle args = getArguments();

        // The location must come from exactly one source; finding it in both arguments and saved
        // state, or in neither, throws IllegalStateException.
        final boolean argsHasLocation = args != null
                && args.containsKey("navui-appscreen-location");
        final boolean savedHasLocation = savedInstanceState != null
                && savedInstanceState.containsKey("navui-appscreen-location");
        if (argsHasLocation && savedHasLocation) {
            throw new IllegalStateException(
                    "SigReportRoadRestrictionScreen got location in screen arguments and savedInstanceState");
        } else if (argsHasLocation) {
            reportedLocation = getContext().getTaskKit().retrieveLocation(
                    args.getString("navui-appscreen-location"));
            // The key is removed from the arguments so that a recreated screen finds the location
            // only in the saved state; otherwise the check for both sources would throw.
            args.remove("navui-appscreen-location");
            updateArguments(args);

            if (Log.verboseEnabled) {
                new StringBuilder("Got RoadRestriction location from screen arguments: ").append(reportedLocation);
            }
        } else if (savedHasLocation) {
            reportedLocation = getContext().getTaskKit().retrieveLocation(
                    savedInstanceState.getString("navui-appscreen-location"));

            if (Log.verboseEnabled) {
                new StringBuilder("Got RoadRestriction location from savedInstanceState: ").append(reportedLocation);
            }
        } else {
            throw new IllegalStateException("No location passed to SigReportRoadRestrictionScreen");
        }

        // A restored direction is picked up here and later turned into hasInitialDirection in
        // onCreateTasks.
        if (savedInstanceState != null) {
            drivingDirection = (MapCorrectionTask.DrivingDirection) savedInstanceState.getSerializable(
                    "NewDrivingDirection");
        }

        final String screenTitle = container.getContext().getString(R.string.navui_reportroadrestriction_title);

        final NavReportRestrictionView reportRestrictionView = getContext().getViewKit()
                .newView(NavReportRestrictionView.class, container.getContext(), null);
        viewModel = reportRestrictionView.getModel();

        viewModel.putString(NavReportRestrictionView.Attributes.TITLE_TEXT, screenTitle);

        // Add a listener to the viewable area change
        viewModel.addModelCallback(NavReportRestrictionView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);

        // Uses a FilterModel to wrap the actual model.
        // This will convert the attribute set to the superclass attribute set.
        final FilterModel<SigBaseMapScreen$MapScreenAttributes, NavReportRestrictionView.Attributes> baseMapModel =
                new FilterModel<>(viewModel, SigBaseMapScreen$MapScreenAttributes.class);

        // Forward the map screen attributes to the view.
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER,
                NavReportRestrictionView.Attributes.ZOOM_LISTENER);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER,
                NavReportRestrictionView.Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY,
                NavReportRestrictionView.Attributes.PAN_CONTROLS_VISIBILITY);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE,
                NavReportRestrictionView.Attributes.MAP_SCALE_VALUE);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT,
                NavReportRestrictionView.Attributes.MAP_SCALE_UNIT);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH,
                NavReportRestrictionView.Attributes.MAP_SCALE_INDICATOR_LENGTH);
        baseMapModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY,
                NavReportRestrictionView.Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // Forward the button bar attributes to the view.
        buttonBarModel = new FilterModel<NavButtonBarView$Attributes,
                NavReportRestrictionView.Attributes>(viewModel, NavButtonBarView$Attributes.class);
        buttonBarModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER,
                NavReportRestrictionView.Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER);
        buttonBarModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                NavReportRestrictionView.Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST);

        // The adapter feeds directives into buttonBarModel; registering it lets onUpdateDirectives
        // results show up in the button bar.
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarModel);
        registerDirectiveAdapter(buttonBarAdapter);

        // Initialize members of the base class.
        super.onCreateViewBase(baseMapModel);

        return reportRestrictionView.getView();
    }

    @Override
    public void onDestroyView() {
        // The callback added in onCreateView is removed before the model is dropped, so the view
        // no longer calls back into this screen.
        if (viewModel != null) {
            // Remove the listener
            viewModel.removeModelCallback(NavReportRestrictionView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            viewModel = null;
        }
        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarModel = null;

        // Tasks are released before the base teardown, which also clears the map layer, listeners
        // and endpoint locations in onReleaseTasks.
        releaseTasks();
        super.onDestroyViewBase();
    }

    @Override
    public void onViewableAreaChanged(int left, int bottom, int right, int top) {
        super.onViewableAreaChanged(left, bottom, right, top);

        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }
        // The callback gives the edges as left, bottom, right, top, while Rect.set takes left,
        // top, right, bottom, so the arguments are reordered.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //
        // Store reportedLocation in bundle
        //
        final String location;
        if (reportedLocation != null) {
            // The location is saved as its persisted string under the key that onCreateView reads
            // back; the driving direction is saved alongside it as a Serializable.
            location = reportedLocation.persist();
        } else {
            location = null;
        }
        outState.putString("navui-appscreen-location", location);
        outState.putSerializable("NewDrivingDirection", drivingDirection);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // Map controllers and the item selection listener are set up here and undone in
        // onReleaseTasks in matching order.
        initMapControllers(null, null);

        final RendererContext.MapRenderer mapRenderer = getMapContext().getMapRenderer();
        final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
        MapInputControl mapInputControl = mapRenderer.getMapInputControl();
        mapInputControl.addMapItemSelectionListener(this);
        // FREE camera mode lets focusOnMapRunnable position the camera on the bounding box.
        mapRenderer.getMapCameraControl().setCameraMode(MapCameraControl.CameraMode.FREE);

        locationStorageTask = taskContext.newTask(LocationStorageTask.class);
        mapCorrectionTask = taskContext.newTask(MapCorrectionTask.class);
        // A dedicated layer holds the two endpoint markers and is finished in onReleaseTasks.
        mapLayer = mapVisualControl.newMapLayer("ReportRoadRestrictionScreen", false);

        // This must run before determineAvailableCorrections, whose chain of callbacks ends in the
        // endpoint lookups that read this flag.
        hasInitialDirection = drivingDirection != null;
        mapCorrectionTask.determineAvailableCorrections(reportedLocation, this);
    }

    @Override
    public void onReleaseTasks() {
        mapLayer.finish();

        final RendererContext.MapRenderer mapRenderer = getMapContext().getMapRenderer();
        MapInputControl mapInputControl = mapRenderer.getMapInputControl();
        mapInputControl.removeMapItemSelectionListener(this);

        releaseMapControllers(null);
        // Removes a queued focus so it cannot run against a released renderer.
        handler.removeCallbacks(focusOnMapRunnable);

        if (mapItem1Location != null) {
            mapItem1Location.release();
            mapItem1Location = null;
        }
        if (mapItem2Location != null) {
            mapItem2Location.release();
            mapItem2Location = null;
        }

        if (mapCorrectionTask != null) {
            mapCorrectionTask.release();
            mapCorrectionTask = null;
        }

        if (locationStorageTask != null) {
            locationStorageTask.release();
            locationStorageTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // On a configuration change the location is kept, since the saved state only holds its
        // persisted string for the new instance to retrieve.
        if (!isConfigurationChanging()) {
            if (reportedLocation != null) {
                reportedLocation.release();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onUpdateDirectives(final DirectiveSet directiveSet) {
        // The set is cleared on each update, so the confirm directive appears only while
        // isDrivingDirectionChanged() holds and disappears once the edit is undone.
        directiveSet.clear();
        if (isDrivingDirectionChanged()) {
            getContext().inflateDirectiveSet(R.xml.navui_reportroadrestriction_directives, directiveSet);
            directiveSet.find(R.id.navui_reportroadrestriction_confirm).setAction(confirmAction);
        }
    }

    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

    @Override
    public boolean onBackPressed() {
        boolean backPressHandled;
        // With a pending edit, back resets the road to the map's direction and refocuses instead
        // of leaving; only with no edit does the base class handle it.
        if (isDrivingDirectionChanged()) {
            reapplyViewableArea();
            setupRoadForDrivingDirection(mapItemDrivingDirection);
            backPressHandled = true;
        } else {
            backPressHandled = super.onBackPressed();
        }
        return backPressHandled;
    }

    @Override
    public void onMapCorrectionSession(EnumSet<MapCorrectionTask.CorrectionType> availableCorrections, ISO3166Map.CountryId countryId,
            int currentSpeedLimit) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapCorrectionSession(), availableCorrections: ").append(availableCorrections)
                    .append(", countryId: ").append(countryId).append(", currentSpeedLimit: ").append(currentSpeedLimit);
        }
        // Without a driving-direction correction for this location, the screen closes itself.
        if (availableCorrections.contains(MapCorrectionTask.CorrectionType.DRIVING_DIRECTION)) {
            mapCorrectionTask.selectDrivingDirectionForCorrection(reportedLocation, this);
        } else {
            finish();
        }
    }

    @Override
    public void onDrivingDirectionSelected(boolean success, int id,
            Wgs84CoordinateWithHeading location1, Wgs84CoordinateWithHeading location2,
            final MapCorrectionTask.DrivingDirection direction) {
        if (Log.entryEnabled) {
            new StringBuilder("onDrivingDirectionSelected(), isValid: ").append(success).append(", selectionId: ")
                    .append(id).append(", from: ").append(location1).append(", to: ").append(location2)
                    .append(", direction: ").append(direction);
        }
        // A failed selection closes the screen; on success, ids, headings and the padded box are
        // stored before the two endpoint lookups start.
        if (success) {
            mapItem1Id = id;
            mapItemDrivingDirection = direction;
            mapItem1Heading = location1.getHeading();
            mapItem2Heading = location2.getHeading();
            // The box is built from both endpoint coordinates and then padded before the camera is
            // focused on it.
            boundingBox = new BoundingBox(location1, location2);
            boundingBox = boundingBox.applyPadding(1.25f);
            // The two lookups run independently; each callback stores its copy and draws only if
            // the other endpoint is already set, so the lookup that finishes later draws the road.
            // An empty or null result leaves its endpoint null, and the road is then not drawn.
            locationStorageTask.getLocationByCoordinate(location1, new LocationStorageTask$LocationListener() {
                @Override
                public void onLocationAdded(boolean success, Location2 location) {
                    // nothing to do
                }

                @Override
                public void onLocationsRetrieved(List<Location2> locations) {
                    if (locations != null && !locations.isEmpty()) {
                        mapItem1Location = locations.get(0).copy();
                        if (mapItem2Location != null) {
                            if (Log.entryEnabled) {
                                new StringBuilder("setupRoad(), drivingDirection: ").append(direction);
                            }
                            // Normally the map's direction is shown; after a restore, the saved
                            // edited direction in the field is redrawn instead.
                            if (!hasInitialDirection) {
                                setupRoadForDrivingDirection(direction);
                            } else {
                                setupRoadForDrivingDirection(drivingDirection);
                            }
                        }
                    }
                }
            });
            locationStorageTask.getLocationByCoordinate(location2, new LocationStorageTask$LocationListener() {
                @Override
                public void onLocationAdded(boolean success, Location2 location) {
                    // nothing to do
                }

                @Override
                public void onLocationsRetrieved(List<Location2> locations) {
                    if (locations != null && !locations.isEmpty()) {
                        mapItem2Location = locations.get(0).copy();
                        if (mapItem1Location != null) {
                            if (Log.entryEnabled) {
                                new StringBuilder("setupRoad(), drivingDirection: ").append(direction);
                            }
                            if (!hasInitialDirection) {
                                setupRoadForDrivingDirection(direction);
                            } else {
                                setupRoadForDrivingDirection(drivingDirection);
                            }
                        }
                    }
                }
            });
            // Focusing needs only the bounding box, so it is requested right away without waiting
            // for the endpoint lookups.
            reapplyViewableArea();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Apply a focus request that was postponed while the screen was not active.
        if (mFocusPending) {
            // Completes a focus that reapplyViewableArea postponed because the screen was not
            // active.
            reapplyViewableArea();
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.REPORT_ROAD_RESTRICTIONSCREEN_LOADED);
        }
    }

    @Override
    public void onMapItemSelected(final List<MapItem> mapItemList) {
        CustomMapMarker$Icon mapItem1Icon = null;
        CustomMapMarker$Icon mapItem2Icon = null;
        if (Log.entryEnabled) {
            new StringBuilder("onMapItemSelected(), mapItemList: ").append(mapItemList);
        }
        // Only the first selected item is considered, so the list is expected to be non-empty.
        final MapItem mapItem = mapItemList.get(0);
        if (mapItem instanceof CustomMapMarker) {
            final CustomMapMarker customMapMarker = (CustomMapMarker) mapItem;
            // The tapped marker's icon is flipped and the other marker's icon is kept. For
            // example, both open (TWO_WAY) and a tap on marker 1 gives blocked/open, which selects
            // ONE_WAY_BACK below.
            if (customMapMarker == mapItem1Marker) {
                mapItem1Icon = mapItem1Marker.getIcon() == CustomMapMarker$Icon.ROAD_OPEN
                        ? CustomMapMarker$Icon.ROAD_BLOCKED
                        : CustomMapMarker$Icon.ROAD_OPEN;
                mapItem2Icon = mapItem2Marker.getIcon();
            } else if (customMapMarker == mapItem2Marker) {
                mapItem1Icon = mapItem1Marker.getIcon();
                mapItem2Icon = mapItem2Marker.getIcon() == CustomMapMarker$Icon.ROAD_OPEN
                        ? CustomMapMarker$Icon.ROAD_BLOCKED
                        : CustomMapMarker$Icon.ROAD_OPEN;
            } else {
                // For an unrecognised marker both icons stay null, so none of the four cases below
                // matches and only the click sound plays.
                if (Log.errorEnabled) {
                    new StringBuilder("Unknown CustomMapMarker was selected: ").append(customMapMarker);
                }
            }
            // The icon pair maps back to a direction with the same mapping
            // setupRoadForDrivingDirection uses to pick icons: open/open is TWO_WAY, blocked/open
            // is ONE_WAY_BACK, open/blocked is ONE_WAY_TO and blocked/blocked is BLOCKED.
            if (mapItem1Icon == CustomMapMarker$Icon.ROAD_OPEN
                    && mapItem2Icon == CustomMapMarker$Icon.ROAD_OPEN) {
                setupRoadForDrivingDirection(MapCorrectionTask.DrivingDirection.TWO_WAY);
            } else if (mapItem1Icon == CustomMapMarker$Icon.ROAD_BLOCKED
                    && mapItem2Icon == CustomMapMarker$Icon.ROAD_OPEN) {
                setupRoadForDrivingDirection(MapCorrectionTask.DrivingDirection.ONE_WAY_BACK);
            } else if (mapItem1Icon == CustomMapMarker$Icon.ROAD_OPEN
                    && mapItem2Icon == CustomMapMarker$Icon.ROAD_BLOCKED) {
                setupRoadForDrivingDirection(MapCorrectionTask.DrivingDirection.ONE_WAY_TO);
            } else if (mapItem1Icon == CustomMapMarker$Icon.ROAD_BLOCKED
                    && mapItem2Icon == CustomMapMarker$Icon.ROAD_BLOCKED) {
                setupRoadForDrivingDirection(MapCorrectionTask.DrivingDirection.BLOCKED);
            }
            AudioUtils.playClickSound(viewContext);
        }
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY_NO_CONTEXT;
    }

    /**
     * Focuses the map on the selected road, or postpones this until the screen is active.
     */
    private void reapplyViewableArea() {
        if (Log.entryEnabled) {
            new StringBuilder("focusMapOnLocation() mCorrectionLocation=").append(reportedLocation);
        }
        // We can only focus in active state. Reschedule when not active.
        if (isScreenActive()) {
            mFocusPending = false;
            handler.post(focusOnMapRunnable);
        } else {
            mFocusPending = true;
        }
    }

    /**
     * Redraws the road for the given direction and records it as the current edit. The caller must
     * ensure mapLayer and both endpoint locations are already set.
     */
    private void setupRoadForDrivingDirection(final MapCorrectionTask.DrivingDirection drivingDirection) {
        if (Log.entryEnabled) {
            new StringBuilder("setupRoadForDrivingDirection(), drivingDirection: ").append(drivingDirection);
        }
        this.drivingDirection = drivingDirection;
        RendererContext.MapRenderer mapRenderer = getMapContext().getMapRenderer();
        final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
        final MapThemeControl mapThemeControl = mapRenderer.getMapThemeControl();

        // The road is restyled using mapItem1Id, the selection id that onDrivingDirectionSelected
        // stored.
        switch (this.drivingDirection) {
            case BLOCKED:
                mapThemeControl.setRoadStyle(mapItem1Id, MapThemeControl.RoadStyle.BLOCKED);
                break;
            case ONE_WAY_BACK:
                mapThemeControl.setRoadStyle(mapItem1Id, MapThemeControl.RoadStyle.ONE_WAY_BACK);
                break;
            case ONE_WAY_TO:
                mapThemeControl.setRoadStyle(mapItem1Id, MapThemeControl.RoadStyle.ONE_WAY_TO);
                break;
            case TWO_WAY:
                mapThemeControl.setRoadStyle(mapItem1Id, MapThemeControl.RoadStyle.TWO_WAY);
                break;
            default:
                break;
        }

        final CustomMapMarker mapItem1MarkerOld = mapItem1Marker;
        final CustomMapMarker mapItem2MarkerOld = mapItem2Marker;

        // An open end gets a ROAD_OPEN marker rotated to that endpoint's heading; a blocked end
        // gets a ROAD_BLOCKED marker with no angle set.
        switch (this.drivingDirection) {
            case BLOCKED:
                mapItem1Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_BLOCKED);
                mapItem2Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_BLOCKED);
                break;
            case ONE_WAY_BACK:
                mapItem1Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_BLOCKED);
                mapItem2Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_OPEN);
                mapItem2Marker.setAngle(mapItem2Heading);
                break;
            case ONE_WAY_TO:
                mapItem1Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_OPEN);
                mapItem1Marker.setAngle(mapItem1Heading);
                mapItem2Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_BLOCKED);
                break;
            case TWO_WAY:
                mapItem1Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_OPEN);
                mapItem1Marker.setAngle(mapItem1Heading);
                mapItem2Marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.ROAD_OPEN);
                mapItem2Marker.setAngle(mapItem2Heading);
                break;
            default:
                break;
        }
        // New markers are added before the old ones are removed, so the layer holds one pair or
        // the other at every step.
        mapLayer.add(mapItem1Location.getRawCoordinate(), mapItem1Marker, false);
        mapLayer.add(mapItem2Location.getRawCoordinate(), mapItem2Marker, false);

        if (mapItem1MarkerOld != null) {
            mapLayer.remove(mapItem1MarkerOld);
        }

        if (mapItem2MarkerOld != null) {
            mapLayer.remove(mapItem2MarkerOld);
        }
        // Recomputes the directives so the confirm button tracks whether the new direction differs
        // from the map's.
        invalidateDirectives();
    }

    /**
     * False until a selection and a direction are both known, so before then confirm stays hidden
     * and back behaves normally; for example, with TWO_WAY from the map and ONE_WAY_BACK shown, it
     * returns true.
     */
    final boolean isDrivingDirectionChanged() {
        return (drivingDirection != null) && (mapItemDrivingDirection != null)
                && (drivingDirection != mapItemDrivingDirection);
    }
}
