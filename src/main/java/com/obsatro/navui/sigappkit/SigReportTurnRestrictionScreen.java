/*
 * Runs a map screen for reporting turn-restriction corrections, switching between picking an entry
 * road, toggling that road's turns, and picking another intersection. onCreateTasks asks
 * MapCorrectionTask what the passed location allows; onMapCorrectionSession then selects the
 * intersection, and onIntersectionSelected stores it and enters a mode. Map taps go through
 * onMapItemSelected and onMapItemLocation, and each change ends in setScreenMode, which restyles
 * the map, rebuilds turn markers and refreshes the button-bar directives. Turn restrictions are
 * snapshotted into IntersectionState when tasks are released and reapplied once to the next
 * intersection; both report callbacks end with a confirmation screen.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ReportTurnRestrictionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.StartConfirmationScreenAction;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.MapThemeControl.EntryRoadStyle;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Size;
import com.obsatro.navui.rendererkit.visual.GenericLocationMapItem;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection.EntryRoad.Turn;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection.EntryRoad.Turn.TurnRestriction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavReportRestrictionView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;

/**
 * The aim of the {@link SigReportTurnRestrictionScreen} is to report a Turn Restriction Correction
 * from within the map.
 *
 */
public class SigReportTurnRestrictionScreen extends SigBaseMapScreen implements
        ReportTurnRestrictionScreen, MapInputControl.MapItemSelectionListener, MapItem$MapItemLocationListener,
        MapCorrectionTask.MapCorrectionAvailabilityListener, MapCorrectionTask.MapCorrectionReportListener,
        MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener {

    /**
     * Shared by every instance and handed to the base screen in the constructor; built once in the
     * static block below from an editor with tap set to 3 and double tap set to 5.
     */
    private static final MapInteractionController$MapInteractionProperties MAP_INTERACTION_PROPERTIES;
    static {
        MapInteractionPropertiesEditor mapInteractionPropertiesEditor = MapInteractionPropertiesEditor.build();
        MAP_INTERACTION_PROPERTIES = mapInteractionPropertiesEditor.setTap(3).setDoubleTap(5);
    }

    /**
     * Built with defaults, with nothing set on it, and passed together with the interaction
     * properties to the base screen.
     */
    private static final MapCtxPopupController$MapCtxPopupProperties MAP_POPUP_PROPERTIES = MapCtxPopupController$MapCtxPopupProperties.build();

    /**
     * The three steps of the flow. The current step lives in screenMode, is saved under the
     * ScreenMode key, and chooses both the title in the view and which directives
     * onUpdateDirectives keeps; screenMode stays null until the first intersection arrives.
     */
    enum ScreenMode {
        ENTRY_ROADS(R.string.navui_reportturnrestriction_title_entryroads),
        TURNS(R.string.navui_reportturnrestriction_title_turns),
        INTERSECTION(R.string.navui_reportturnrestriction_title_intersection);

        /**
         * String resource id that setScreenMode resolves through ctx and writes to the view's
         * TITLE_TEXT attribute.
         */
        private final int titleResId;

        private ScreenMode(final int titleResId) {
            this.titleResId = titleResId;
        }

        public final int getTitleResId() {
            return this.titleResId;
        }
    }

    /**
     * Bound to the report directive, which onUpdateDirectives keeps only in TURNS mode with a
     * modified intersection. It sends the correction for the selected entry road with this screen
     * as listener, so the outcome arrives in onMapCorrectionReported or
     * onMapCorrectionReportFailure.
     */
    private final Action reportAction = new Action() {
        @Override
        public boolean dispatchAction() {
            if (intersection.isModified()) {
                mapCorrectionTask.reportTurnRestrictionCorrection(correctionLocation, selectedEntryRoad, SigReportTurnRestrictionScreen.this);
            } else {/* Nothing changed, so there is nothing to report. Revert to a valid screen mode. */
                setScreenMode(ScreenMode.ENTRY_ROADS);
            }
            return true;
        }

        @Override
        public void addParameter(final Object parameter) {/* No parameter needed */
        }
    };

    /**
     * Bound to the intersection directive, which is shown only in ENTRY_ROADS mode; entering
     * INTERSECTION mode copies the current location so back can return to it.
     */
    private final Action intersectionAction = new Action() {
        @Override
        public boolean dispatchAction() {
            setScreenMode(ScreenMode.INTERSECTION);
            return true;
        }

        @Override
        public void addParameter(final Object parameter) {/* No parameter needed */
        }
    };

    /**
     * Bound to the entry-roads directive, which is shown only in INTERSECTION mode. Unlike back,
     * it keeps whichever intersection was picked there, and setScreenMode then releases the copied
     * prior location.
     */
    private final Action entryRoadsAction = new Action() {
        @Override
        public boolean dispatchAction() {
            setScreenMode(ScreenMode.ENTRY_ROADS);
            return true;
        }

        @Override
        public void addParameter(final Object parameter) {/* No parameter needed */
        }
    };

    /**
     * Posted through the handler by clearJunctionsView. It fits the camera to the intersection's
     * bounding box with padding 2.0 and no completion listener, and does nothing if the
     * intersection has been released in the meantime; onReleaseTasks removes any pending post.
     */
    private final Runnable focusOnMapRunnable = new Runnable() {
        @Override
        public void run() {
            if (Log.DEBUG) {
                new StringBuilder("mFocusOnMapRunnable.run(), Focusing on intersection: ").append(intersection);
            }
            if (intersection != null) {
                updateDirectiveSetActive().getMapRenderer().getMapCameraControl().focusCameraOnBoundingBox(intersection.getBoundingBox().applyPadding(2.0F), null);
            }
        }
    };

    /**
     * Single reused instance returned by getMapPopupRect; filled by onViewableAreaChanged and all
     * zeros until the first call.
     */
    private final Rect mapPopupRect = new Rect();
    private Context ctx;
    private Model<NavReportRestrictionView.Attributes> viewModel;
    private FilterModel<NavButtonBarView$Attributes, NavReportRestrictionView.Attributes> buttonBarModel;
    private SigButtonBarDataAdapter buttonBarAdapter;
    /**
     * Pixel offset from the theme attribute, default 8, that setScreenMode adds beyond half a
     * marker's width when placing each turn marker away from its display point.
     */
    private int markerScale;
    private ScreenMode screenMode;

    /**
     * Handle for the location being corrected. It is replaced when another junction is tapped in
     * INTERSECTION mode, persisted in onSaveInstanceState, and deleted or released by
     * reapplyViewableArea after a report, or released in onDestroy.
     */
    Location2 correctionLocation;
    /**
     * Copy of correctionLocation taken on the first entry to INTERSECTION mode so back can return
     * to the original junction; released when ENTRY_ROADS mode is set while an intersection is
     * present, and saved under BackupLocation.
     */
    private Location2 priorTurnCorrectionLocation;
    MapCorrectionTask mapCorrectionTask;
    private LocationStorageTask locationStorageTask;
    private MapLayer mapLayer;
    /**
     * Markers currently on mapLayer for the selected road's turns; setScreenMode builds a fresh
     * list on each call and removes the previous list's markers from the layer.
     */
    private List<CustomMapMarker> turnMarkers;

    /**
     * Owned by this screen: released whenever it is replaced in onIntersectionSelected, in
     * isJunctionsViewActive, and in onReleaseTasks.
     */
    MapCorrectionTask.Intersection intersection;
    MapCorrectionTask.Intersection.EntryRoad selectedEntryRoad;
    /**
     * Snapshot of turn restrictions and the selected road, written by onReleaseTasks or read from
     * the bundle, then applied and cleared by the next onIntersectionSelected.
     */
    private SigReportTurnRestrictionScreen.IntersectionState savedIntersectionState;
    /**
     * Set when clearJunctionsView runs while the screen is inactive, so that onResume repeats the
     * camera focus.
     */
    private boolean focusPending;
    /**
     * True when a mode came back from saved state, so the first onIntersectionSelected re-applies
     * that mode instead of starting at entry roads; it also makes setScreenMode turn the camera in
     * TURNS mode. Cleared at the end of onIntersectionSelected.
     */
    private boolean restoringScreenMode;

    protected SigReportTurnRestrictionScreen(final SigAppContext sigAppContext) {
        super(sigAppContext, false, MAP_INTERACTION_PROPERTIES, MAP_POPUP_PROPERTIES);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // setScreenMode reads ctx and viewModel, and both are set here, so mode changes depend on
        // this method having run.
        ctx = container.getContext();
        attachContext(ctx, savedInstanceState);

        /* Get location from screen arguments, or savedInstanceState */

        boolean hasScreenArguments = false;
        boolean hasSavedInstanceState = false;
        final Bundle args = getArguments();
        if (args != null && args.containsKey("navui-appscreen-location")) {
            hasScreenArguments = true;
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("navui-appscreen-location")) {
            hasSavedInstanceState = true;
        }

        // Exactly one source must hold the location: the arguments on first launch, or the saved
        // state after recreation. If both hold it, or neither does, IllegalStateException is
        // thrown.
        if (!hasScreenArguments || !hasSavedInstanceState) {
            if (hasScreenArguments) {
                correctionLocation = getContext().getTaskKit().retrieveLocation(args.getString("navui-appscreen-location"));
                // The key is removed from the arguments and written back, so on recreation the
                // location comes only from savedInstanceState, which onSaveInstanceState fills;
                // otherwise the both-present check above would throw.
                args.remove("navui-appscreen-location");
                updateArguments(args);

                if (Log.VERBOSE) {
                    new StringBuilder("Got TurnRestriction location from screen arguments: ").append(correctionLocation);
                }
            } else if (hasSavedInstanceState) {
                correctionLocation = getContext().getTaskKit().retrieveLocation(savedInstanceState.getString("navui-appscreen-location"));
                if (Log.VERBOSE) {
                    new StringBuilder("Got TurnRestriction location from savedInstanceState: ").append(correctionLocation);
                }
            } else {
                throw new IllegalStateException("No location passed to SigReportTurnRestrictionScreen");
            }
        } else { /* both contain a location: */
            throw new IllegalStateException("SigReportTurnRestrictionScreen got location in screen arguments and savedInstanceState");
        }
        /* Restore state */
        if (savedInstanceState != null) {
            // Null when nothing was stored under the key; onCreateTasks turns a non-null value
            // into restoringScreenMode. BackupLocation below is optional because it is saved only
            // while a prior location exists.
            screenMode = (ScreenMode) savedInstanceState.getSerializable("ScreenMode");
            String priorTurnCorrectionLocationAsString = savedInstanceState.getString("BackupLocation");
            if (priorTurnCorrectionLocationAsString != null)
                priorTurnCorrectionLocation = getContext().getTaskKit().retrieveLocation(priorTurnCorrectionLocationAsString);
            // Held until onIntersectionSelected applies it once through restoreIntersectionState.
            savedIntersectionState = (SigReportTurnRestrictionScreen.IntersectionState) savedInstanceState.getSerializable("SelectedIntersectionState");
        }

        final NavReportRestrictionView view = getContext().getViewKit().newView(NavReportRestrictionView.class, container.getContext(), null);
        viewModel = view.getModel();
        // Viewable-area changes reach onViewableAreaChanged through this callback; onDestroyView
        // removes it again.
        viewModel.addModelCallback(NavReportRestrictionView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        // Maps the base map screen's attribute keys onto this view's keys, so that
        // onCreateViewBase can drive zoom, pan controls and the scale bar through the view's own
        // model.
        final FilterModel<SigBaseMapScreen$MapScreenAttributes, NavReportRestrictionView.Attributes> filterModel =
                new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavReportRestrictionView.Attributes>(viewModel, SigBaseMapScreen$MapScreenAttributes.class);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavReportRestrictionView.Attributes.ZOOM_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER,
                NavReportRestrictionView.Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavReportRestrictionView.Attributes.PAN_CONTROLS_VISIBILITY);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavReportRestrictionView.Attributes.MAP_SCALE_UNIT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavReportRestrictionView.Attributes.MAP_SCALE_VALUE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavReportRestrictionView.Attributes.MAP_SCALE_INDICATOR_LENGTH);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavReportRestrictionView.Attributes.MAP_SCALE_VIEW_VISIBILITY);

        /* Bind ButtonBar to DataModel to interact with DirectiveSet actions. */
        buttonBarModel =
                new FilterModel<NavButtonBarView$Attributes, NavReportRestrictionView.Attributes>(viewModel, NavButtonBarView$Attributes.class);
        buttonBarModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, NavReportRestrictionView.Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER);
        buttonBarModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                NavReportRestrictionView.Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST);

        // The adapter writes the filtered directive list and receives clicks through the
        // button-bar keys mapped above; registering it ties it to the directives that
        // onUpdateDirectives builds, and onDestroyView unregisters it.
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarModel);
        registerDirectiveAdapter(buttonBarAdapter);

        /* Offset in pixels of the turn markers from their display points */
        markerScale = Theme.getDimensionPixelSize(ctx, R.attr.turnRestrictionMarkerOffset, 8);

        if (Log.DEBUG) {
            final boolean hasBackupCorrectionLocation = priorTurnCorrectionLocation != null;
            new StringBuilder("Starting screen... ScreenMode: ").append(screenMode).append(", got mBackupCorrectionLocation? ").append(hasBackupCorrectionLocation);
        }

        // Runs after all filters exist because the base setup receives the filter model.
        super.onCreateViewBase(filterModel);

        return view.getView();
    }

    @Override
    public void onDestroyView() {
        // Removes the callback only when a model exists and then nulls the field, so the destroyed
        // view's model is no longer referenced.
        if (viewModel != null) {
            viewModel.removeModelCallback(NavReportRestrictionView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            viewModel = null;
        }
        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarModel = null;
        releaseTasks();
        /* Always last */
        super.onDestroyViewBase();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // The location is stored as its persisted string; onCreateView turns it back into a handle
        // with retrieveLocation.
        savedInstanceState.putString("navui-appscreen-location", correctionLocation != null ? correctionLocation.persist() : null);
        savedInstanceState.putSerializable("ScreenMode", screenMode);
        if (priorTurnCorrectionLocation != null)
            savedInstanceState.putString("BackupLocation", priorTurnCorrectionLocation.persist());
        // Holds whatever snapshot onReleaseTasks last captured or a restored one not yet applied;
        // it is null otherwise.
        savedInstanceState.putSerializable("SelectedIntersectionState", savedIntersectionState);

        /* Always last */
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.TRACE) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }

        // Rect takes left, top, right, bottom, while the callback supplies left, bottom, right,
        // top, hence the reordering: a call with (0, 900, 600, 100) stores left 0, top 100, right
        // 600, bottom 900.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY_NO_CONTEXT;
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // This screen uses no route tasks, so both are passed as null, matching the null passed to
        // releaseMapControllers in onReleaseTasks.
        super.initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);
        locationStorageTask = taskContext.newTask(LocationStorageTask.class);
        mapCorrectionTask = taskContext.newTask(MapCorrectionTask.class);

        final RendererContext.MapRenderer renderer = updateDirectiveSetActive().getMapRenderer();
        final MapInputControl mapInputControl = renderer.getMapInputControl();
        final MapCameraControl mapCameraControl = renderer.getMapCameraControl();
        final MapVisualControl mapVisualControl = renderer.getMapVisualControl();

        // Map taps arrive in onMapItemSelected; the free camera lets focusCameraOnIntersection set
        // heading and framing, and the layer created below holds the turn markers until
        // onReleaseTasks finishes it.
        mapInputControl.addMapItemSelectionListener(this);
        mapCameraControl.setCameraMode(MapCameraControl.CameraMode.FREE);
        mapLayer = mapVisualControl.newMapLayer("ReportTurnRestrictionScreen", false);
        // screenMode is non-null here only when onCreateView restored it from saved state.
        restoringScreenMode = screenMode != null;

        /* The correction location is passed to this screen, it should contain a valid turn-restriction correction type. */
        mapCorrectionTask.determineAvailableCorrections(correctionLocation, this);
    }

    @Override
    public void onReleaseTasks() {
        final RendererContext.MapRenderer mapRenderer = updateDirectiveSetActive().getMapRenderer();
        // The layer is finished and the selection listener removed before the intersection is
        // released, so no marker or tap is left pointing at a released intersection.
        mapLayer.finish();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(this);
        super.releaseMapControllers((RouteGuidanceTask) null);
        handler.removeCallbacks(focusOnMapRunnable);
        // Snapshot layout: turnRestrictions[i][j] is the restriction of turn j on entry road i in
        // getEntryRoads order, and entryRoadIndex is the selected road's position or -1. For 3
        // roads with 2, 3 and 2 turns the rows have those lengths, and restoreIntersectionState
        // later requires exactly that shape.
        if (intersection != null) {
            /* Store turn restrictions state, to restore it when the intersection is selected again. */
            final IntersectionState state = new IntersectionState();
            final List<Intersection.EntryRoad> entryRoads = intersection.getEntryRoads();
            if (selectedEntryRoad != null) {
                // indexOf also returns -1 when the road is not in the list, which is then treated
                // like no selection.
                state.entryRoadIndex = entryRoads.indexOf(selectedEntryRoad);
            } else {
                state.entryRoadIndex = -1;
            }
            final int numberOfEntryRoads = entryRoads.size();
            state.turnRestrictions = new TurnRestriction[numberOfEntryRoads][];
            for (int entryRoadIdx = 0; entryRoadIdx < numberOfEntryRoads; entryRoadIdx++) {
                final List<Turn> turns = entryRoads.get(entryRoadIdx).getTurns();
                final int numberOfTurns = turns.size();
                state.turnRestrictions[entryRoadIdx] = new TurnRestriction[numberOfTurns];
                for (int turnIdx = 0; turnIdx < numberOfTurns; turnIdx++) {
                    state.turnRestrictions[entryRoadIdx][turnIdx] = turns.get(turnIdx).getRestriction();
                }
            }
            savedIntersectionState = state;
            intersection.release();
            intersection = null;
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
        if (!isConfigurationChanging()) { /* Release location handles only if user navigates away from the current screen. */
            if (correctionLocation != null) {
                correctionLocation.release();
                correctionLocation = null;
            }
            if (priorTurnCorrectionLocation != null) {
                priorTurnCorrectionLocation.release();
                priorTurnCorrectionLocation = null;
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onUpdateDirectives(final DirectiveSet directiveSet) {
        // Rebuilt from scratch on each call; with no mode yet the set stays empty, so no buttons
        // appear before an intersection arrives.
        directiveSet.clear();

        if (screenMode != null) {
            getContext().inflateDirectiveSet(R.xml.report_turn_restriction_directives, directiveSet);

            directiveSet.find(R.id.report_turn_restriction_report).setAction(reportAction);
            directiveSet.find(R.id.report_turn_restriction_intersection).setAction(intersectionAction);
            directiveSet.find(R.id.report_turn_restriction_entry_roads).setAction(entryRoadsAction);

            // Buttons left per mode: ENTRY_ROADS keeps intersection; TURNS keeps report, and only
            // once the intersection is modified; INTERSECTION keeps entry roads.
            switch (screenMode) {
                case ENTRY_ROADS:
                    directiveSet.remove(R.id.report_turn_restriction_report);
                    directiveSet.remove(R.id.report_turn_restriction_entry_roads);
                    break;
                case TURNS:
                    if (intersection == null || !intersection.isModified()) {
                        directiveSet.remove(R.id.report_turn_restriction_report);
                    }
                    directiveSet.remove(R.id.report_turn_restriction_intersection);
                    directiveSet.remove(R.id.report_turn_restriction_entry_roads);
                    break;
                case INTERSECTION:
                    directiveSet.remove(R.id.report_turn_restriction_report);
                    directiveSet.remove(R.id.report_turn_restriction_intersection);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

    @Override
    public boolean onBackPressed() {
        // ENTRY_ROADS hands back to the base screen, a null mode returns false, and TURNS and
        // INTERSECTION step back to ENTRY_ROADS and return true.
        boolean handledByScreen = false;
        if (screenMode != null) {
            switch (screenMode) {
                case ENTRY_ROADS:
                    return super.onBackPressed();

                case TURNS:
                    if (intersection != null) {
                        // Back from TURNS calls reset on the intersection before returning to the
                        // road list; the report action and the entry-roads action do not.
                        intersection.reset();
                    }
                    setScreenMode(ScreenMode.ENTRY_ROADS);
                    handledByScreen = true;
                    break;

                case INTERSECTION:
                    // Restore the previously selected location
                    if (priorTurnCorrectionLocation != null) {
                        // The current intersection is unstyled and released, a copy of the saved
                        // location replaces correctionLocation, and the lookup restarts, leading
                        // to onIntersectionSelected. setScreenMode below then runs with no
                        // intersection and changes only the title, markers and directives; the
                        // reload sets ENTRY_ROADS again with an intersection, which releases the
                        // saved location.
                        isJunctionsViewActive();
                        if (correctionLocation != null) {
                            correctionLocation.release();
                        }
                        correctionLocation = priorTurnCorrectionLocation.copy();
                        mapCorrectionTask.determineAvailableCorrections(correctionLocation, this);
                    }
                    setScreenMode(ScreenMode.ENTRY_ROADS);
                    handledByScreen = true;
                    break;

                default:
                    break;
            }
        }

        return handledByScreen;
    }

    @Override
    public void onMapCorrectionSession(final EnumSet<MapCorrectionTask.CorrectionType> availableCorrectionTypes, final ISO3166Map.CountryId countryId, final int currentSpeedLimit) {
        if (Log.TRACE) {
            new StringBuilder("onMapCorrectionSession(), availableCorrections: ").append(availableCorrectionTypes).append(", countryId: ").append(countryId)
                    .append(", currentSpeedLimit: ").append(currentSpeedLimit);
        }
        // When TURN_RESTRICTION is available the task selects the intersection and calls
        // onIntersectionSelected. Without it, a first load with no mode closes the screen; once a
        // mode is set or restored, the screen keeps its mode and intersection and only logs.
        final boolean isValidType = availableCorrectionTypes.contains(MapCorrectionTask.CorrectionType.TURN_RESTRICTION);
        if (isValidType) {
            mapCorrectionTask.selectForTurnRestrictionCorrection(correctionLocation, this);
        } else if (screenMode == null) {
            this.finish();
        } else if (Log.DEBUG) {
            new StringBuilder("Selected location doesn't contain ").append(MapCorrectionTask.CorrectionType.TURN_RESTRICTION).append(" CorrectionType.");
        }
    }

    @Override
    public void onIntersectionSelected(final boolean isValidIntersection, final MapCorrectionTask.Intersection intersection) {
        if (Log.TRACE) {
            new StringBuilder("onIntersectionSelected(), isValid: ").append(isValidIntersection).append(", intersection: ").append(intersection);
        }
        // An invalid intersection is ignored and the current one stays in place.
        if (isValidIntersection) {
            /* Remove previous junction (if any). */
            isJunctionsViewActive();

            if (this.intersection != null) {
                this.intersection.release();
            }
            this.intersection = intersection;

            final MapThemeControl mapThemeControl = updateDirectiveSetActive().getMapRenderer().getMapThemeControl();

            // When the shapes match, restoreIntersectionState also sets selectedEntryRoad, which a
            // restored TURNS mode needs below.
            if (savedIntersectionState != null) {
                // The saved state is applied at most once, whether or not it matched the intersection.
                restoreIntersectionState(this.intersection, savedIntersectionState);
                savedIntersectionState = null;
            }

            /* On configuration change, the prior screenMode has been restored and can therefore immediately be set to apply the theme for it. */
            if (restoringScreenMode) { // Restoring after configuration change: Restore screenMode from saved instance state
                if (screenMode == null) {
                    screenMode = ScreenMode.ENTRY_ROADS;
                }
                // Re-applies the saved mode to the new intersection; in TURNS mode setScreenMode
                // throws unless selectedEntryRoad is set.
                setScreenMode(screenMode);
            } else { /* Start with the entry roads, or highlight the new intersection when in intersection mode. */
                // Outside a restore, a null or ENTRY_ROADS mode starts at the road list,
                // INTERSECTION restyles in place, and TURNS is left unchanged.
                if (screenMode == null || screenMode == ScreenMode.ENTRY_ROADS) {
                    setScreenMode(ScreenMode.ENTRY_ROADS);
                } else if (screenMode == ScreenMode.INTERSECTION) {
                    /* repaint the same screen with a different (new) intersection */
                    if (selectedEntryRoad != null) { // Reset theme of prior selected entry-road
                        mapThemeControl.setIntersectionEntryRoadStyle(selectedEntryRoad, MapThemeControl.EntryRoadStyle.NONE);
                    }
                    mapThemeControl.setIntersectionStyle(this.intersection, MapThemeControl.IntersectionStyle.ACCENTUATED);
                }
            }
            // Frames the camera on the new intersection now, or on resume if the screen is
            // inactive.
            clearJunctionsView();
            restoringScreenMode = false;
        }
    }

    /**
     * Sets mode and title, styles the intersection for the mode, builds the new turn markers, then
     * removes the previous markers and invalidates directives. With no intersection, only the
     * title, the marker removal and the directive invalidation take effect. Needs ctx and
     * viewModel from onCreateView.
     */
    private void setScreenMode(final ScreenMode newScreenMode) {
        if (Log.TRACE) {
            new StringBuilder("setScreenMode(), newScreenMode: ").append(newScreenMode);
        }
        final ScreenMode oldScreenMode = screenMode;
        screenMode = newScreenMode;
        final String title = ctx.getString(screenMode.getTitleResId());
        viewModel.putString(NavReportRestrictionView.Attributes.TITLE_TEXT, title);
        // The old list is set aside, and its markers are removed only at the end, after the new
        // set has been added to the layer.
        final List<CustomMapMarker> oldturnMarkers = turnMarkers;
        turnMarkers = new ArrayList<CustomMapMarker>();
        final RendererContext.MapRenderer mapRenderer = updateDirectiveSetActive().getMapRenderer();
        final MapThemeControl mapThemeControl = mapRenderer.getMapThemeControl();
        final MapCameraControl mapCameraControl = mapRenderer.getMapCameraControl();

        if (intersection != null) {
            switch (screenMode) {
                case ENTRY_ROADS:
                    if (selectedEntryRoad != null) { // Reset theme of prior selected entry-road
                        mapThemeControl.setIntersectionEntryRoadStyle(selectedEntryRoad, MapThemeControl.EntryRoadStyle.NONE);
                    }
                    mapThemeControl.setIntersectionStyle(intersection, MapThemeControl.IntersectionStyle.ENTRY_ROADS);
                    focusCameraOnIntersection(mapCameraControl, 0, intersection.getBoundingBox()); // focus camera to North
                    // Back at the road list, the saved original location is no longer needed and
                    // is released.
                    if (priorTurnCorrectionLocation != null) {
                        priorTurnCorrectionLocation.release();
                        priorTurnCorrectionLocation = null;
                    }
                    break;
                case TURNS:
                    CustomMapMarker mapItem;
                    // TURNS needs a selected road, which is set by onEntryRoadSelected or by a
                    // matching restored snapshot.
                    if (selectedEntryRoad == null) {
                        throw new IllegalStateException(new StringBuilder("No selected entry road when setting screen mode: ").append(screenMode).toString());
                    }

                    mapThemeControl.setIntersectionStyle(intersection, MapThemeControl.IntersectionStyle.NONE);
                    mapThemeControl.setIntersectionEntryRoadStyle(selectedEntryRoad, EntryRoadStyle.TURNS); // highlight the turns of the selected entry road
                    /*
                     * Turn the camera towards the selected entry road, except when staying in turns mode (unless restoring the screen mode).
                     */
                    if (oldScreenMode != ScreenMode.TURNS || restoringScreenMode) {
                        // Heading example: a road entering at 90 gives (360 - 90) * 1000 = 270000,
                        // while 0 gives 360000; after a turn toggle the mode is already TURNS, so
                        // the camera is not moved.
                        focusCameraOnIntersection(mapCameraControl, (360 - selectedEntryRoad.getIntersectionEntryAngle()) * 1000, intersection.getBoundingBox());
                    }
                    /* Display all turns of selected entry road as icons on map. */
                    for (final Turn turn : selectedEntryRoad.getTurns()) {
                        // Only ALLOWED and NOT_ALLOWED turns get an icon; any other restriction,
                        // such as NEVER, leaves icon null, so no marker is placed and that turn
                        // cannot be tapped.
                        final Turn.TurnType turnType = turn.getTurnType();
                        final Turn.TurnRestriction turnRestriction = turn.getRestriction();
                        CustomMapMarker$Icon icon = null;
                        switch (turnType) {
                            case LEFT180:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_UTURNLEFT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_UTURNLEFT_NOTALLOWED;
                                }
                                break;
                            case LEFT135:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_HARDLEFT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_HARDLEFT_NOTALLOWED;
                                }
                                break;
                            case LEFT90:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_LEFT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_LEFT_NOTALLOWED;
                                }
                                break;

                            case LEFT45:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_VEERLEFT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_VEERLEFT_NOTALLOWED;
                                }
                                break;

                            case RIGHT45:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_VEERRIGHT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_VEERRIGHT_NOTALLOWED;
                                }
                                break;

                            case STRAIGHT:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_STRAIGHT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_STRAIGHT_NOTALLOWED;
                                }
                                break;

                            case RIGHT90:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_RIGHT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_RIGHT_NOTALLOWED;
                                }
                                break;
                            case RIGHT135:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_HARDRIGHT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_HARDRIGHT_NOTALLOWED;
                                }
                                break;

                            case RIGHT180:
                                if (turnRestriction == Turn.TurnRestriction.ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_UTURNRIGHT_ALLOWED;
                                } else if (turnRestriction == Turn.TurnRestriction.NOT_ALLOWED) {
                                    icon = CustomMapMarker$Icon.TURN_RESTRICTION_UTURNRIGHT_NOTALLOWED;
                                }
                                break;
                            default:
                                throw new IllegalArgumentException(new StringBuilder("Unknown TurnType: ").append(turnType).toString());
                        }
                        mapItem = null;
                        final MapVisualControl mapVisualControl = updateDirectiveSetActive().getMapRenderer().getMapVisualControl();
                        if (icon != null) {
                            mapItem = mapVisualControl.newCustomMapMarker(icon);
                            final double heading = turn.getDisplayPoint().getHeading();

                            // Move the marker's anchor along the turn heading, away from the display point.
                            float anchorXOffset = -(float) Math.cos(Math.toRadians(heading));
                            // With the x line above, heading 0 gives the direction (-1, 0) and
                            // heading 90 gives about (0, 1), before scaling.
                            float anchorYOffset = (float) Math.sin(Math.toRadians(heading));

                            float scale = 1.f;
                            // Scale offset vector by marker-size, assume here that first dimension is width.
                            final CustomMapMarker$Size markerSize = new CustomMapMarker$Size();
                            if (mapItem.getSize(markerSize)) {
                                // Scale is 1 plus markerScale divided by half the width: width 40
                                // and markerScale 8 give 1 + 8 / 20 = 1.4, so heading 0 yields
                                // anchor (-1.4, 0). If getSize returns false, the scale stays 1.
                                final float gainFactor = 1.0f / (markerSize.width / 2.0f) * markerScale;
                                scale += gainFactor;
                            }
                            anchorXOffset *= scale;
                            anchorYOffset *= scale;

                            mapItem.setCustomAnchorPoint(anchorXOffset, anchorYOffset);
                            // The Turn is attached so that onMapItemLocation can tell which turn a
                            // tapped marker stands for.
                            mapItem.setUserData(turn);
                        }
                        if (mapItem != null) {
                            // Markers are placed on this screen's own layer at the turn's display
                            // point, and turnMarkers tracks them for removal on the next mode
                            // change.
                            mapLayer.add(turn.getDisplayPointLocation().getRawCoordinate(), mapItem, false);
                            turnMarkers.add(mapItem);
                        }
                    }
                    break;
                case INTERSECTION:
                    if (selectedEntryRoad != null) { // Reset theme of prior selected entry-road
                        mapThemeControl.setIntersectionEntryRoadStyle(selectedEntryRoad, MapThemeControl.EntryRoadStyle.NONE);
                    }
                    mapThemeControl.setIntersectionStyle(intersection, MapThemeControl.IntersectionStyle.ACCENTUATED);
                    // Only the first entry into INTERSECTION copies the location; re-entries keep
                    // the existing copy, so back returns to the junction that was current when
                    // this mode was first entered.
                    if (priorTurnCorrectionLocation == null) {
                        priorTurnCorrectionLocation = correctionLocation.copy();
                    }
                    break;
                default:
                    throw new IllegalArgumentException(new StringBuilder("Unknown ScreenMode: ").append(screenMode).toString());
            }
        }
        if (oldturnMarkers != null) {
            mapLayer.removeAll(oldturnMarkers);
        }
        // Directives depend on the mode and on intersection.isModified, so they are invalidated
        // after every switch, including the TURNS redraw after a toggle.
        invalidateDirectives();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a camera focus that was requested while the screen was inactive.
        if (focusPending) {
            clearJunctionsView();
        }

        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.REPORT_TURN_RESTRICTIONSCREEN_LOADED);
        }
    }

    @Override
    public void onMapItemSelected(final List<MapItem> mapItemList) {
        if (Log.TRACE) {
            new StringBuilder("onMapItemSelected(), mapItemList: ").append(mapItemList);
        }
        // Uses the first item when it is a custom marker, otherwise the last: for three items
        // whose first is not a marker, index 2 is used; a single item is used either way.
        MapItem mapItem = mapItemList.get(0);
        /*
         * Prefer a custom map marker; otherwise take the last of the selected map items.
         */
        if (!(mapItem instanceof CustomMapMarker)) {
            mapItem = mapItemList.get(mapItemList.size() > 1 ? (mapItemList.size() - 1) : 0);
        }
        // The item reports its location back through onMapItemLocation, with this screen as
        // listener.
        mapItem.getLocation(this);
    }

    @Override
    public void onMapItemLocation(final MapItem mapItem, final Location2 location) {
        // Taps are dropped while the screen is inactive or when the item yields no location.
        if (isScreenActive() && location != null) {
            if (screenMode == ScreenMode.INTERSECTION) {
                // In INTERSECTION mode only generic location items count. The tapped location
                // replaces correctionLocation and restarts the correction lookup, which ends in
                // onIntersectionSelected for the junction there.
                if (mapItem instanceof GenericLocationMapItem) {
                    // Use the location of the map-item to determine the available corrections of the junction under it, so it can be highlighted.
                    if (correctionLocation != null) {
                        correctionLocation.release();
                    }
                    correctionLocation = location.copy();
                    mapCorrectionTask.determineAvailableCorrections(correctionLocation, this);
                }
            } else if (screenMode == ScreenMode.ENTRY_ROADS) {
                // In ENTRY_ROADS mode the tap coordinate picks a road of the current intersection;
                // the result arrives in onEntryRoadSelected.
                mapCorrectionTask.selectEntryRoadAt(correctionLocation, location.getCoordinate(), this);
            } else if ((screenMode == ScreenMode.TURNS) && (mapItem instanceof CustomMapMarker)) {
                final CustomMapMarker mapMarker = (CustomMapMarker) mapItem;
                final Turn turn = (Turn) mapMarker.getUserData();
                if (turn == null) {
                    throw new IllegalStateException("Turn not set on map marker");
                }

                // A tapped marker's turn flips between ALLOWED and NOT_ALLOWED, and NEVER or any
                // other value is kept; e.g. ALLOWED becomes NOT_ALLOWED and a second tap restores
                // ALLOWED.
                TurnRestriction turnRestriction = turn.getRestriction();
                TurnRestriction newRestriction;
                switch (turnRestriction) {
                    case NEVER:
                        if (Log.ERROR) {
                            new StringBuilder("Turn with restriction: ").append(turnRestriction).append(" should not be selectable");
                        }
                        newRestriction = turnRestriction;
                        break;
                    case ALLOWED:
                        newRestriction = TurnRestriction.NOT_ALLOWED;
                        break;
                    case NOT_ALLOWED:
                        newRestriction = TurnRestriction.ALLOWED;
                        break;
                    default:
                        newRestriction = turnRestriction;
                        break;
                }
                turn.setRestriction(newRestriction);

                // Setting TURNS again redraws the markers with the new icons and refreshes the
                // directives, so the report button can appear.
                setScreenMode(ScreenMode.TURNS);
            }
        }
    }

    @Override
    public void onEntryRoadSelected(final Intersection.EntryRoad entryRoad) {
        if (Log.TRACE) {
            new StringBuilder("onEntryRoadSelected(), entryRoad: ").append(entryRoad);
        }
        // The road is stored before the switch because TURNS mode throws without it.
        selectedEntryRoad = entryRoad;
        setScreenMode(ScreenMode.TURNS);
    }

    @Override
    public void onMapCorrectionReported(final Location2 correctionLocation, final MapCorrectionTask.CorrectionType correctionType) {
        if (Log.TRACE) {
            new StringBuilder("onMapCorrectionReported(), location: ").append(correctionLocation).append(", type: ").append(correctionType);
        }
        // reapplyViewableArea disposes of this screen's correctionLocation field, while
        // startConfirmationScreen releases the location passed to this callback, whose parameter
        // shadows the field.
        reapplyViewableArea();
        startConfirmationScreen(correctionLocation, true);
    }

    @Override
    public void onMapCorrectionReportFailure(final Location2 correctionLocation, final MapCorrectionTask.CorrectionType correctionType) {
        if (Log.TRACE) {
            new StringBuilder("onMapCorrectionReportFailure(), location: ").append(correctionLocation).append(", type: ").append(correctionType);
        }
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
        }
        reapplyViewableArea();
        startConfirmationScreen(correctionLocation, false);
    }

    /**
     * Disposes of correctionLocation after a report: a location in the /Marked/ folder is deleted,
     * any other is only released. The field is nulled in both cases, so onDestroy has nothing left
     * to release for it.
     */
    private void reapplyViewableArea() {
        if (correctionLocation != null) {
            // Delete the correction location if it is a marked location, otherwise only release it.
            if ("/Marked/".equals(correctionLocation.getFolder())) { // Marked location are set to disk, so delete it from disk.
                correctionLocation.delete();
                if (EventLog.ENABLED) {
                    EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
                }
            } else { // Not marked, just release the handle.
                correctionLocation.release();
            }
            correctionLocation = null;

        }
    }

    /**
     * Requests the camera fit on the intersection: it is posted at once while the screen is
     * active, otherwise focusPending is set so onResume calls this again.
     */
    private void clearJunctionsView() {
        if (Log.TRACE) {
            new StringBuilder("focusMapOnIntersection() mCorrectionLocation=").append(correctionLocation);
        }
        /* The focusOnMapRunnable is posted when the screen is active, otherwise it is deferred until the screen resumes. */
        if (isScreenActive()) {
            focusPending = false;
            handler.post(focusOnMapRunnable);
        } else {
            focusPending = true;
        }
    }

    private void startConfirmationScreen(final Location2 location, final boolean success) {
        // The caller's location is released first; then a StartConfirmationScreen action is
        // created from its URI, given the success flag as its single parameter, and dispatched.
        location.release();
        final StartConfirmationScreenAction action = (StartConfirmationScreenAction) getContext().newAction(Uri.parse("action://StartConfirmationScreen"));
        action.addParameter(success);
        action.dispatchAction();
    }

    /**
     * Unstyles the current intersection on the map, releases it and nulls the field; does nothing
     * when there is none. Callers run it before another intersection is loaded.
     */
    private void isJunctionsViewActive() {
        if (intersection != null) {
            updateDirectiveSetActive().getMapRenderer().getMapThemeControl().setIntersectionStyle(intersection, MapThemeControl.IntersectionStyle.NONE);
            intersection.release();
            intersection = null;
        }
    }

    /**
     * Two-step camera move: first the heading, then, only if that succeeded, a fit to the bounding
     * box with padding 2.0. A failed heading change leaves the framing as it was.
     */
    private static void focusCameraOnIntersection(final MapCameraControl mapCameraControl, final int heading, final BoundingBox boundingBox) {
        mapCameraControl.focusCameraOnHeading(heading, new MapCameraControl.CameraFocusListener() {
            @Override
            public final void onFocusFinished(final boolean success) {
                if (success) {
                    final BoundingBox paddedBoundingBox = boundingBox.applyPadding(2.0f);
                    mapCameraControl.focusCameraOnBoundingBox(paddedBoundingBox, null);
                }
            }
        });
    }

    /* Restore the saved state, if available. */
    private boolean restoreIntersectionState(final Intersection intersection, final IntersectionState intersectionState) {
        // Applies the snapshot only when its shape matches this intersection and, in that case,
        // also restores the selected road; the result reports whether it matched.
        boolean isRestored = false;
        final List<Intersection.EntryRoad> entryRoads = intersection.getEntryRoads();
        final int numberOfEntryRoads = entryRoads.size();

        // Shapes must match: the same road count, and each road the same turn count. A mismatch on
        // road k stops the loop after the roads before k have already received their saved
        // restrictions; isRestored is then false and selectedEntryRoad is left unchanged.
        if (numberOfEntryRoads == intersectionState.turnRestrictions.length) {
            isRestored = true;
            for (int entryRoadIdx = 0; entryRoadIdx < numberOfEntryRoads; entryRoadIdx++) {
                final List<Turn> turns = entryRoads.get(entryRoadIdx).getTurns();
                final int numberOfTurns = turns.size();
                if (numberOfTurns == intersectionState.turnRestrictions[entryRoadIdx].length) {
                    for (int turnIdx = 0; turnIdx < numberOfTurns; turnIdx++) {
                        final Turn turn = turns.get(turnIdx);
                        turn.setRestriction(intersectionState.turnRestrictions[entryRoadIdx][turnIdx]);
                    }
                } else {
                    isRestored = false;
                    break;
                }
            }
        }

        // Index -1 means no road was selected when the snapshot was taken; entryRoadIndex 1
        // selects the second road of the new intersection.
        if (isRestored) {
            if (intersectionState.entryRoadIndex != -1) {
                selectedEntryRoad = entryRoads.get(intersectionState.entryRoadIndex);
            } else {
                selectedEntryRoad = null;
            }
        }

        return isRestored;
    }

    /**
     * Serializable so it can be stored in the Bundle under SelectedIntersectionState; only this
     * screen can create it, through the private constructor, and onReleaseTasks is where that
     * happens.
     */
    static class IntersectionState implements Serializable {
        int entryRoadIndex;
        Turn.TurnRestriction[][] turnRestrictions;

        private IntersectionState() {}
    }

}
