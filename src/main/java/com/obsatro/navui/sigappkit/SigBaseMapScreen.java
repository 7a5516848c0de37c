/*
 * Base for the map screens: it connects an interaction controller, a context popup controller, a
 * map scale controller and a popup data adapter to the shared default map renderer and to a screen
 * model keyed by SigBaseMapScreen$MapScreenAttributes. The constructor builds and cross-links the
 * controllers. onCreateViewBase must store the model and attachContext must supply a view context
 * before initMapControllers registers every listener; releaseMapControllers undoes that
 * registration. Secondary screen modes back up the map's detail visibility in onTasksCreated and
 * restore it in onBeforeReleaseTasks. Viewable-area changes that arrive too early are kept in the
 * safe-area fields and replayed later. Locked mode and safe drive mode from pub/sub are mirrored
 * into the model and into the interaction controller.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.action.SaveRouteAction;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.sigappkit.controllers.BaseContextPopupController;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$InteractiveModeListener;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$UserInteractionListener;
import com.obsatro.navui.sigappkit.controllers.MapInteractionControllerImpl;
import com.obsatro.navui.sigappkit.controllers.MapScaleViewController;
import com.obsatro.navui.sigappkit.controllers.PanControlsVisibilityController;
import com.obsatro.navui.sigappkit.controllers.PanControlsVisibilityController$ControllerCapabilities;
import com.obsatro.navui.sigappkit.directive.DirectiveTriggerKey;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.DirectiveUtils;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavOnJunctionsViewAreaChangedListener;
import com.obsatro.navui.viewkit.NavOnMapModeSwitchListener;
import com.obsatro.navui.viewkit.NavOnViewableAreaChangedListener;
import com.obsatro.navui.viewkit.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply getScreenMode(), which picks the map details hidden in onTasksCreated(). They
 * may override the detail and pan-control hooks at the end of the class.
 */
public abstract class SigBaseMapScreen extends SigAppScreen implements ObservableAction$ActionCompleteListener,
        MapJunctionsViewControl.JunctionsViewListener, BaseContextPopupController.MapCtxPopupUser,
        MapInteractionController$InteractiveModeListener, MapInteractionController$UserInteractionListener,
        MapScaleViewController.MapScaleViewDataChangeListener, SystemPubSubManager.OnValueChangeListener,
        NavOnJunctionsViewAreaChangedListener, NavOnMapModeSwitchListener, NavOnViewableAreaChangedListener {

    /**
     * Shared static set. getDetailsToHide() only ever returns copies of it, so callers cannot
     * change it.
     */
    private static final EnumSet<MapVisualControl.MapVisualState.Detail> junctionsViewDetails = EnumSet.of(MapVisualControl.MapVisualState.Detail.JUNCTIONS_VIEW);

    /**
     * Hidden in the SECONDARY_LOCATION_CONTEXT and SECONDARY_NO_CONTEXT modes.
     */
    @SuppressWarnings("unchecked")
    private static final EnumSet<MapVisualControl.MapVisualState.Detail> routeDetails = EnumSet.of(MapVisualControl.MapVisualState.Detail.ACTIVE_ROUTE,
                                                          MapVisualControl.MapVisualState.Detail.ALTERNATIVE_ROUTE,
                                                          MapVisualControl.MapVisualState.Detail.DEPARTURE_ICON,
                                                          MapVisualControl.MapVisualState.Detail.DESTINATION_ICON,
                                                          MapVisualControl.MapVisualState.Detail.SAFETY_LOCATIONS,
                                                          MapVisualControl.MapVisualState.Detail.WAY_POINTS);

    /**
     * Hidden in the SECONDARY_ROUTE_CONTEXT and SECONDARY_NO_CONTEXT modes.
     */
    @SuppressWarnings("unchecked")
    private static final EnumSet<MapVisualControl.MapVisualState.Detail> personalLocationDetails = EnumSet.of(MapVisualControl.MapVisualState.Detail.HOME,
                                                          MapVisualControl.MapVisualState.Detail.WORK,
                                                          MapVisualControl.MapVisualState.Detail.FAVORITES,
                                                          MapVisualControl.MapVisualState.Detail.MARKED_LOCATIONS);

    /**
     * Built in the constructor around the popup controller. initMapControllers also registers it
     * as the model callback for the pan-control and zoom attributes.
     */
    protected final MapInteractionControllerImpl interactionController;

    /**
     * Source of the locked mode and safe drive mode flags. This screen subscribes to them only
     * when it is the root screen at initMapControllers time.
     */
    private final SystemPubSubManager pubSubManager;

    /**
     * Sends scale value, unit, length and visibility back to this screen, which copies them into
     * the model.
     */
    protected final MapScaleViewController mapScaleViewController;


    /**
     * Null until attachContext and again after releaseTasks. onCreateDirectives, updateLockedMode
     * and the pan-control setup dereference it, so they need an attached context.
     */
    protected Context viewContext = null;
    /**
     * When true, attachContext takes the interactive-mode timeout from the theme and a back press
     * leaves interactive mode. When false, the timeout is set to 0 and back press ignores
     * interactive mode.
     */
    private final boolean useInteractiveTimeout;
    /**
     * Set by onCreateViewBase. initMapControllers throws while it is null, and the scale callbacks
     * drop their values while it is null.
     */
    private Model<SigBaseMapScreen$MapScreenAttributes> mapScreenModel;
    /**
     * This flag and the next one record which pub/sub keys were registered, so
     * releaseMapControllers unregisters only those.
     */
    private boolean lockedModeListening;
    private boolean safeDriveListening;
    protected PanControlsVisibilityController panControls;
    /**
     * Read at onCreateViewBase and refreshed by settingChangeListener. It only matters inside
     * initMapControllers, so a change made later takes effect at the next init.
     */
    boolean panControlsEnabled; // NOPMD accessed from inner class
    protected final BaseContextPopupController contextPopupController;

    /**
     * Set false by attachContext and true once an area has been sent to the camera. In interactive
     * mode it lets only the first area after a new context through directly.
     */
    private boolean viewableAreaApplied;

    /**
     * Pending viewable area that has not yet been applied. All four at zero means nothing is
     * pending, so a real area of 0,0,0,0 is never replayed.
     */
    private int safeAreaLeft;
    private int safeAreaTop;
    private int safeAreaRight;
    private int safeAreaBottom;

    /**
     * Holds the listener created in onAutoAction until that listener nulls this field itself on
     * completion. Each new SaveRouteAction replaces it.
     */
    ObservableAction$ActionCompleteListener saveRouteListener; // NOPMD accessed from SigBaseMapScreen$SaveRouteActionCompleteListener
    /**
     * Last reported state per junctions view type. A type that has never been reported counts as
     * HIDDEN.
     */
    private final Map<MapJunctionsViewControl.JunctionsViewType, MapJunctionsViewControl.JunctionsViewState> junctionsViewStates = new EnumMap<MapJunctionsViewControl.JunctionsViewType, MapJunctionsViewControl.JunctionsViewState>(MapJunctionsViewControl.JunctionsViewType.class);

    /**
     * Starts at HIGH. attachContext switches it to IGNORE when the saved state carries the
     * RESUMED_MAP_SCREEN marker.
     */
    protected AppContext$DefaultMap$ZoomLevel defaultZoomLevel = AppContext$DefaultMap$ZoomLevel.HIGH;

    /**
     * The app context's default map, cast in the constructor; the cast throws ClassCastException
     * if that map is not a SigDefaultMap.
     */
    private final SigDefaultMap defaultMap;
    /**
     * Exists only between initMapControllers and releaseMapControllers. Outside that window
     * onCreateDirectives adds nothing and getMapCtxPopupAdapter returns null.
     */
    private SigMapCtxPopupDataAdapter mapCtxPopupAdapter;

    /**
     * Creates the map screen using the map context popup type
     * {@link BaseContextPopupController.ContextPopupFactory.Type#MAP_CONTEXT_POPUP}.
     */
    protected SigBaseMapScreen(final SigAppContext appContext, final boolean enableInteractiveTimeout,
            final MapInteractionController$MapInteractionProperties properties,
            final MapCtxPopupController$MapCtxPopupProperties popupProperties) {
        // Delegates with the MAP_CONTEXT_POPUP popup type.
        this(appContext, enableInteractiveTimeout, properties, popupProperties, BaseContextPopupController.ContextPopupFactory.Type.MAP_CONTEXT_POPUP);
    }

    protected SigBaseMapScreen(final SigAppContext appContext, final boolean enableInteractiveTimeout,
            final MapInteractionController$MapInteractionProperties properties,
            final MapCtxPopupController$MapCtxPopupProperties popupProperties,
            final BaseContextPopupController.ContextPopupFactory.Type popupType) {
        super(appContext);
        useInteractiveTimeout = enableInteractiveTimeout;
        // The popup controller is created first, with this screen as its popup user, because the
        // interaction controller needs it as a constructor argument.
        contextPopupController = BaseContextPopupController.ContextPopupFactory.newInstance(popupType, this, appContext);
        contextPopupController.setProperties(popupProperties);
        interactionController = new MapInteractionControllerImpl(contextPopupController, properties);
        // Closes the two-way link: the popup controller also needs the interaction controller it
        // was just passed to.
        contextPopupController.setMapInteractionController(interactionController);

        // The pub/sub manager and the default map come from the app context, which the super
        // constructor has already stored.
        pubSubManager = getContext().getSystemPort().getPubSubManager();
        mapScaleViewController = new MapScaleViewController();
        defaultMap = (SigDefaultMap) getContext().getDefaultMap();
    }

    /**
     * Switches frame-rate capping on the shared renderer. onResume and onPause use this to set the
     * mode for this screen's lifetime.
     */
    private void setMapRenderMode(final MapRenderControl.Mode mode) {
        defaultMap.getMapRenderer().getMapRenderControl().activateMapFpsCapping(mode);
    }

    @Override
    public boolean useCameraFocusPolicy(){
        return false;
    }

    /**
     * Hands the current viewContext to all three controllers before the interaction controller
     * resumes, then lifts frame capping with BACKGROUND_NO_CAP. onPause sets BACKGROUND_ON before
     * calling super.
     */
    @Override
    public void onResume() {
        super.onResume();
        contextPopupController.setContext(viewContext);
        interactionController.setContext(viewContext);
        mapScaleViewController.setContext(viewContext);
        interactionController.onResume();
        setMapRenderMode(MapRenderControl.Mode.BACKGROUND_NO_CAP);
    }

    @Override
    public void onPause() {
        setMapRenderMode(MapRenderControl.Mode.BACKGROUND_ON);
        super.onPause();
    }

    /**
     * Must be called before initMapControllers, which throws if no model was stored. Registers the
     * pan-controls setting listener and reads its current value, defaulting to false;
     * onDestroyViewBase removes the same listener with the same key.
     */
    public void onCreateViewBase(final Model<SigBaseMapScreen$MapScreenAttributes> mapScreenModel) {
        if (mapScreenModel == null) {
            throw new IllegalArgumentException("mapScreenModel can not be null when passed to onCreateViewBase()");
        }
        final SystemSettings settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.MapPanControls");
        panControlsEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.MapPanControls", false);
        this.mapScreenModel = mapScreenModel;
    }

    public void onDestroyViewBase() {
        getContext().getSystemPort().getSettings("com.obsatro.navui.settings").unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.MapPanControls");
    }

    /**
     * Field initializer, so the listener object exists before onCreateViewBase registers it. It
     * writes panControlsEnabled, which is why that field is package-visible.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {

        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            panControlsEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.MapPanControls", false);
        }
    };

    /**
     * Written only by onTasksCreated in a non-primary mode and read back by onBeforeReleaseTasks.
     */
    private MapVisualControl.MapVisualState savedVisualState;

    /**
     * For secondary map screens, backs up the current map details and applies
     * {@link #getDetailsToHide()}, {@link #getPreservedDetails()} and {@link #getDetailsToShow()}.
     * 
     * {@inheritDoc}
     */
    @Override
    protected final void onTasksCreated() {
        // The loops below start from the renderer's default visual state, not the current one, and
        // run hide, then preserve, then show, so a later set overrides an earlier one. For
        // example, a detail in both the hide and show sets ends up visible, and one in both the
        // hide and preserved sets keeps its backed-up visibility.
        if (getScreenMode() != SigBaseMapScreen$MapScreenMode.PRIMARY) {
            // Back up current state of map details and set them according to set of
            // which to hide
            final RendererContext.MapRenderer mapRenderer = defaultMap.getMapRenderer();
            final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
            // Backed up before anything is changed, so onBeforeReleaseTasks can put back the exact
            // earlier state.
            savedVisualState = mapVisualControl.getVisualState();
            final MapVisualControl.MapVisualState defaultVisual = mapVisualControl.getDefaultVisualState();

            // Hide everything that is not to be shown in this mode
            for (final MapVisualControl.MapVisualState.Detail detailToHide : getDetailsToHide()) {
                defaultVisual.setDetailVisibility(detailToHide, false);
            }

            // Re-set all details, which shall not be changed (so they
            // remain unchanged)
            for (final MapVisualControl.MapVisualState.Detail preservedDetail : getPreservedDetails()) {
                defaultVisual.setDetailVisibility(preservedDetail, savedVisualState.getDetailVisibility(preservedDetail));
            }

            for (final MapVisualControl.MapVisualState.Detail detailToShow : getDetailsToShow()) {
                defaultVisual.setDetailVisibility(detailToShow, true);
            }
            mapVisualControl.setVisualState(defaultVisual);
        }
    }

    /**
     * Restore the map detail visibility
     * {@inheritDoc}
     */
    @Override
    protected final void onBeforeReleaseTasks() {
        // getScreenMode() must give the same answer here as in onTasksCreated(), because
        // savedVisualState is only set in that method's non-primary branch.
        if (getScreenMode() != SigBaseMapScreen$MapScreenMode.PRIMARY) {
            final RendererContext.MapRenderer mapRenderer = defaultMap.getMapRenderer();
            final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
            mapVisualControl.setVisualState(savedVisualState);
        }
    }

    @Override
    public void onAutoAction(final Action action) {
        if (Log.entryEnabled) {
            new StringBuilder("onAutoAction(), action: ").append(action);
        }
        // The popup controller is told about every auto action. onActionComplete later forwards
        // the matching completion to it.
        contextPopupController.setWaitForActionComplete(action);
        if (action instanceof SaveRouteAction) {
            final SaveRouteAction saveRouteAction = (SaveRouteAction) action;
            // A new failure-notification listener is created for each SaveRouteAction, and the
            // field keeps this screen referring to it.
            saveRouteListener = new SigBaseMapScreen$SaveRouteActionCompleteListener(this);
            saveRouteAction.addListenerAsWeakReference(saveRouteListener);
        }
    }

    @Override
    public void onActionComplete(final Action action) {
        // Only observable actions are passed on to the popup controller; other actions are ignored
        // here.
        if (action instanceof ObservableAction) {
            contextPopupController.onActionComplete(action);
        }
    }

    /**
     * Re-applies a remembered viewable area when the interactive mode was left due to a timeout.
     */
    @Override
    public void onInteractiveModeChanged(final boolean interactiveMode, final boolean byTimeout) {
        if (Log.entryEnabled) {
            new StringBuilder("onInteractiveModeChanged(interactive: ").append(interactiveMode).append(", timeout: ").append(byTimeout)
                    .append(")");
        }
        // Only a timeout exit replays a pending viewable area. Entering interactive mode, or
        // leaving it by other means, leaves any pending area stored.
        if (!interactiveMode && byTimeout) {
            reapplyViewableArea();
        }
    }

    /**
     * Re-set the 'viewable area' as soon as the screen is ready again.
     */
    @Override
    protected final void onTasksReady() {
        // Replays an area that onViewableAreaChanged stored because tasks were not yet created.
        reapplyViewableArea();
    }

    /**
     * The user pressed the map mode button, it will toggle the map mode
     */
    @Override
    public void onSwitchMapMode() {
        // Hide the junctions view when the user presses the button
        if (isJunctionsViewActive()) {
            // The junctions view is cleared before the mode toggle, so pressing the button with
            // the junctions view up both closes it and switches mode.
            clearJunctionsView2();
        }

        // Toggles between overview and guidance mode according to the map's current state.
        if (defaultMap.inOverviewMode()) {
            if (Prof.timingEnabled) Prof.timestamp("SigBaseMapScreen", "KPI:mapOverviewMode");
            defaultMap.setGuidanceMode();
        } else {
            if (Prof.timingEnabled) Prof.timestamp("SigBaseMapScreen", "KPI:mapGuidanceMode");
            defaultMap.setOverviewMode();
        }
    }

    @Override
    public void onMapScaleViewDataChange(final String value, final String unit, final int indicatorLength) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapScaleViewDataChange(value,").append(value).append(" unit,").append(unit)
                    .append(" length,").append(indicatorLength).append(")");
        }
        // The model is null before onCreateViewBase, and scale updates that arrive before it are
        // dropped.
        if (mapScreenModel != null){
            mapScreenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, value);
            mapScreenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, unit);
            mapScreenModel.putInt(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, indicatorLength);
        }
    }

    @Override
    public void onMapScaleViewVisibilityChange(final Visibility newVisibility) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapScaleViewVisibilityChange(newVisibility,").append(newVisibility).append(")");
        }
        if (mapScreenModel != null){
            mapScreenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, newVisibility);
        }
    }

    /**
     * In interactive mode, an area is applied only while none has been applied since the last
     * attachContext; otherwise it is applied once tasks are created. For example, an area reported
     * before tasks exist is stored, and onTasksReady or initMapControllers later feeds it back
     * through this method. A second area during interactive mode waits for a timeout exit.
     */
    @Override
    public void onViewableAreaChanged(final int left, final int top, final int right, final int bottom) {
        // Remember it until the onTasksCreated() point.
        if (interactionController.isInteractiveMode() ? !viewableAreaApplied : isTasksCreated()) {
            // Marks the area as applied, so in interactive mode later areas are stored until the
            // next attachContext.
            viewableAreaApplied = true;

            // The camera's safe area is set before the popup controller hears about it, so the
            // popup is placed against the new camera area.
            defaultMap.getMapRenderer().getMapCameraControl().setSafeArea(left, top, right, bottom);

            // Notify the context popup controller the viewport has changed
            contextPopupController.onViewableAreaChanged(left, top, right, bottom);

            /*
             * Now the values are processed, it is not necessary anymore to
             * keep a copy Forget about it, on the next viewableAreaChanged we
             * take new values
             */
            safeAreaLeft = 0;
            // Zeroing the stored values marks nothing as pending, so reapplyViewableArea does not
            // send them a second time.
            safeAreaTop = 0;
            safeAreaRight = 0;
            safeAreaBottom = 0;
        } else {
            /* Do not apply, but remember it for later */
            safeAreaLeft = left;
            // Stored for reapplyViewableArea. A newer area replaces an older pending one.
            safeAreaTop = top;
            safeAreaRight = right;
            safeAreaBottom = bottom;
        }
    }

    @Override
    public void onJunctionsViewAreaChanged(final MapJunctionsViewControl.JunctionsViewType junctionsViewType, final int left, final int top, final int right, final int bottom) {
        if (Log.entryEnabled) {
            new StringBuilder("onJunctionsViewAreaChanged(").append(junctionsViewType).append(",").append(left).append(",").append(top)
                    .append(",").append(right).append(",").append(bottom);
        }

        // Passes the area straight to the renderer for that view type; nothing is stored here.
        defaultMap.getMapRenderer().getMapJunctionsViewControl().setJunctionsViewArea(junctionsViewType, left, top, right, bottom);
    }

    @Override
    public void onUserInteraction(final boolean isInteracting) {
        // Hide junctions view on user map navigation interaction
        if (isInteracting && isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW)) {
            // Only a shown SYNTHETIC_VIEW triggers this; the clear then goes through the
            // renderer's junctions view control.
            clearJunctionsView2();
        }
    }

    /**
     * Required by the listener interface; this screen has nothing to do here.
     */
    @Override
    public void onValidUserInteraction() {
    }

    @Override
    public void onJunctionsViewStateChange(final MapJunctionsViewControl.JunctionsViewType junctionsViewType, final MapJunctionsViewControl.JunctionsViewState state) {

        if (Log.entryEnabled) {
            new StringBuilder("onJunctionsViewStateChange(), type: ").append(junctionsViewType).append(", state: ").append(state);
        }

        // The state is recorded first, so isJunctionsViewShown below already sees the new value.
        junctionsViewStates.put(junctionsViewType, state);
        // While safe drive mode is on, updateSafeDriveMode has disabled interaction, and skipping
        // this step keeps a junctions view change from enabling it again.
        if (!pubSubManager.getBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false)) {
            // Disable the map interaction while showing the simulated Junctions view
            interactionController.setInteractionDisabled(isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW));
        }
    }

    protected final void attachContext(final Context context, final Bundle savedInstanceState) {
        viewContext = context;
        // The controllers get the new context right away; onResume hands it over again later.
        contextPopupController.setContext(viewContext);
        mapScaleViewController.setContext(viewContext);
        /*
         * just attached to a new view - we must now apply the margins again to
         * the new view
         */
        viewableAreaApplied = false;
        // The theme integer is used as the timeout, with 0 if the attribute is missing. With
        // timeouts off, 0 is passed directly.
        if (useInteractiveTimeout) {
            final long timeout = Theme.getInteger(viewContext, R.attr.ar, 0);
            interactionController.setInteractiveModeTimeoutDuration(timeout);
        } else {
            interactionController.setInteractiveModeTimeoutDuration(0);
        }
        // Restores interaction state from the bundle, which onSaveInstanceState filled through the
        // same controller.
        interactionController.onRestoreInstanceState(savedInstanceState);

        // The marker is written only by onSaveInstanceState, so its presence means the screen is
        // being recreated and the zoom level is not applied.
        if (savedInstanceState != null && savedInstanceState.containsKey(RESUMED_MAP_SCREEN)) {
            /* Screen was resumed, set map to ignore zoom level */
            defaultZoomLevel = AppContext$DefaultMap$ZoomLevel.IGNORE;
        }

    }

    /**
     * Bundle key set by onSaveInstanceState and checked in attachContext.
     */
    private static final String RESUMED_MAP_SCREEN = "isResumedMapScreen";

    /**
     * Marks the saved state as coming from a resumed map screen and
     * calls {@link MapInteractionControllerImpl#onSaveInstanceState}.
     *
     * @param oBundleToSave Contains data to save this screen
     */
    @Override
    public void onSaveInstanceState(final Bundle oBundleToSave) {
        super.onSaveInstanceState(oBundleToSave);
        // Signal the new instance of this screen that screen as has been resumed
        oBundleToSave.putBoolean(RESUMED_MAP_SCREEN, true);
        // The interaction controller adds its own state after the marker, and attachContext reads
        // it back with onRestoreInstanceState.
        interactionController.onSaveInstanceState(oBundleToSave);
    }

    /**
     * Clears the view context. Code that reads viewContext, such as updateLockedMode or
     * onCreateDirectives, must not run after this.
     */
    protected final void releaseTasks() {
        viewContext = null;
    }

    /**
     * initialize all the input/callback models that interact with the map screen.<br>
     * <br>
     * Listeners:<br>
     * {@link #interactionController}, {@link #panControls}, {@link #contextPopupController}, {@link #mapCtxPopupAdapter}, {@link #defaultMap}
     *
     */
    protected final void initMapControllers(RouteGuidanceTask routeGuidance, RoutePlanningTask routePlanning) {
        // Precondition: onCreateViewBase has stored the model.
        if (mapScreenModel == null) {
            throw new IllegalStateException(
                    "mMapScreenModel can not be null when calling initMapScreenControllers()!\nare you sure you called onCreateViewBase()?");
        }
        // The interaction controller receives the pan-controls and zoom callbacks through the
        // model; releaseMapControllers removes the same two.
        mapScreenModel.addModelCallback(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, interactionController);
        mapScreenModel.addModelCallback(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, interactionController);

        // Pan controls are built only if the setting was on at onCreateViewBase or changed since,
        // and they use the current viewContext.
        if (panControlsEnabled) {
            EnumSet<PanControlsVisibilityController$ControllerCapabilities> panControlCapabilities = getPanControlsCapabilities();
            final MapCameraControl mapCameraControl = defaultMap.getMapRenderer().getMapCameraControl();
            panControls = new PanControlsVisibilityController(panControlCapabilities, viewContext, mapScreenModel, mapCameraControl, interactionController);
            panControls.registerListeners();
        }

        contextPopupController.registerSettingsListeners();
        // The model is attached after the settings listeners are registered.
        contextPopupController.setModel(mapScreenModel);

        // Route guidance is optional; without it the popup controller gets no country updates.
        if (routeGuidance != null) {
            routeGuidance.addCurrentCountryListener(contextPopupController);
        }

        // The adapter needs the model, interaction controller and view context. It serves both as
        // the popup's element-selection listener and as a directive adapter.
        mapCtxPopupAdapter = new SigMapCtxPopupDataAdapter(getSigAppContext(), mapScreenModel, interactionController, viewContext);
        contextPopupController.setMapCtxElementSelectionListener(mapCtxPopupAdapter);
        registerDirectiveAdapter(mapCtxPopupAdapter);

        // The popup controller listens for map item selection and camera mode, and this screen
        // listens for junctions view states. releaseMapControllers removes all three.
        final RendererContext.MapRenderer mapRenderer = defaultMap.getMapRenderer();
        mapRenderer.getMapInputControl().addMapItemSelectionListener(contextPopupController);
        mapRenderer.getMapCameraControl().addCameraModeListener(contextPopupController);
        mapRenderer.getMapJunctionsViewControl().addJunctionsViewListener(this);

        // The tasks and map are set on the popup controller before onCreateTasks runs.
        contextPopupController.setRoutePlanningTask(routePlanning);
        contextPopupController.setRouteGuidanceTask(routeGuidance);
        contextPopupController.setDefaultMap(defaultMap);
        contextPopupController.onCreateTasks(getSigAppContext().getTaskKit());

        interactionController.setDefaultMap(defaultMap);
        // This screen and the popup controller both listen for user interaction and
        // interactive-mode changes; this screen's own hooks handle the junctions view and the
        // pending viewable area.
        interactionController.addUserInteractionChangedListener(this);
        interactionController.addUserInteractionChangedListener(contextPopupController);
        interactionController.addInteractiveModeListener(this);
        interactionController.addInteractiveModeListener(contextPopupController);
        
        // Registers this screen for scale data and visibility on the renderer's camera.
        mapScaleViewController.setUp(getSigAppContext(), this, defaultMap.getMapRenderer().getMapCameraControl());

        // Apply a viewable area that was remembered before the controllers were set up
        reapplyViewableArea();

        /*
         * If the root screen is current, register for keeping
         * track of locked mode and safe drive mode
         */
        final AppScreen currentScreen = getContext().getSystemPort().getCurrentScreen();
        // Active only if a current screen exists and its name matches the root screen name; with
        // no current screen the result is false.
        final boolean active = (currentScreen != null ? currentScreen.getName().equals(getContext().getRootScreenProvider().getRootScreenName()) : false);
        if (active) {
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.locked_mode_active");
            lockedModeListening = true;
            // The locked mode value is pushed even when false, so the model always gets a message
            // question and a LOCKED_MODE value here.
            updateLockedMode(pubSubManager.getBoolean("com.obsatro.navui.pubsub.locked_mode_active", false));

            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.safe_drive_mode");
            safeDriveListening = true;
            // Safe drive is pushed only when on, so SAFE_DRIVE_MODE stays unwritten here when it
            // is off.
            if (pubSubManager.getBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false)) {
                updateSafeDriveMode(true);
            }
        }
        // Forced, so the overlay state is applied whatever mapVisible holds. With
        // isMapOverlaySuppressed() returning true, mapVisible becomes true and the map overlay is
        // disabled.
        updateMapVisibility(isMapOverlaySuppressed(), true);
        // From here on showMapElement passes selections to the popup controller.
        controllersActive = true;
    }

    /**
     * Release all listeners that were attached to models.
     */
    protected final void releaseMapControllers(final RouteGuidanceTask routeGuidance) {
        // panControls is set only if pan controls were enabled at init time.
        if (panControls != null) {
            panControls.unregisterListeners();
        }

        final RendererContext.MapRenderer mapRenderer = defaultMap.getMapRenderer();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(contextPopupController);
        mapRenderer.getMapCameraControl().removeCameraModeListener(contextPopupController);
        mapRenderer.getMapJunctionsViewControl().removeJunctionsViewListener(this);
        // Pending camera focus actions are removed along with the listeners.
        mapRenderer.getMapCameraControl().removeCameraFocusRunnables();
        mapScaleViewController.removeMapScaleViewDataChangeListener(this);

        // The element-selection listener is detached before the adapter is released below.
        contextPopupController.setMapCtxElementSelectionListener(null);
        contextPopupController.onReleaseTasks();
        mapScaleViewController.clearMapScaleVisibility();
        if (routeGuidance != null) {
            routeGuidance.removeCurrentCountryListener(contextPopupController);
        }
        // Uses mapScreenModel without a null check, so this needs a prior initMapControllers.
        mapScreenModel.removeModelCallback(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, interactionController);
        mapScreenModel.removeModelCallback(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, interactionController);
        interactionController.removeInteractiveModeListener(this);
        interactionController.removeInteractiveModeListener(contextPopupController);
        // Both controllers are reset after their listeners are gone, and the scale controller is
        // reset against the same camera it was set up with.
        contextPopupController.reset();
        interactionController.reset();
        mapScaleViewController.reset(defaultMap.getMapRenderer().getMapCameraControl());
        unregisterDirectiveAdapter(mapCtxPopupAdapter);
        mapCtxPopupAdapter.release();
        // With the adapter gone, onCreateDirectives adds nothing and getMapCtxPopupAdapter returns
        // null until the next init.
        mapCtxPopupAdapter = null;

        // Unregisters only the keys that initMapControllers registered.
        if (lockedModeListening) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.locked_mode_active");
            lockedModeListening = false;
        }
        if (safeDriveListening) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.safe_drive_mode");
            safeDriveListening = false;
        }
        // Further show requests are dropped until the next initMapControllers.
        controllersActive = false;
    }

    /**
     * Same as the three-argument form, with no screen position.
     */
    public void showMapCtxPopup(final MapElement.Type mapElementType, final Location2 location) {
        showMapCtxPopup(mapElementType, location, null);
    }

    /**
     * Show the map context popup.
     *
     * @param mapElementType The type of the map context.
     * @param location Location
     * @param correctedLocation Optional screen position of the map element
     */
    public void showMapCtxPopup(final MapElement.Type mapElementType, final Location2 location, final Point correctedLocation) {
        final MapElement mapCtxMapElement = new MapElement(mapElementType, location, defaultMap);
        // Without a corrected position, the MapElement keeps whatever position its constructor
        // computed.
        if(correctedLocation != null) {
            mapCtxMapElement.setScreenPosition(correctedLocation);
        }
        showMapElement(mapCtxMapElement);
    }

    public void showMapCtxPopupForMapItem(final MapItem mapItem) {
        final MapElement mapElement = new MapElement(mapItem, defaultMap, getContext().getTaskKit());
        showMapElement(mapElement);
    }

    public void showMapCtxPopupForWaypoint(final Route route, final Location2 nearestWayPoint) {
        final MapElement mapCtxMapElement = new MapElement(route, nearestWayPoint, defaultMap);
        showMapElement(mapCtxMapElement);
    }

    public void showMapCtxPopupForSafetyLocation(final SafetyLocation safetyLocation) {
        final MapElement mapCtxMapElement = new MapElement(safetyLocation, defaultMap);
        showMapElement(mapCtxMapElement);
    }

    public void showMapCtxPopupForHighwayExitInfo(final HighwayExitInfo highwayExitInfo) {
        final MapElement mapCtxMapElement = new MapElement(highwayExitInfo, defaultMap);
        showMapElement(mapCtxMapElement);
    }

    public void showMapCtxPopupForRouteSegment(final RouteSegment routeSegment, final Location2 location) {
        final MapElement mapCtxMapElement = new MapElement(routeSegment, location, defaultMap);
        showMapElement(mapCtxMapElement);
    }

    public void showMapCtxPopupForTraffic(final TrafficIncident trafficIncident) {
        final MapElement mapCtxMapElement = new MapElement(trafficIncident, defaultMap, getContext().getTaskKit());
        showMapElement(mapCtxMapElement);
    }

    /**
     * Wraps the element in a one-element list for the popup controller. The request is dropped
     * while the controllers are inactive.
     */
    private void showMapElement(final MapElement mapCtxMapElement) {
        final List<MapElement> mapCtxElements = new ArrayList<MapElement>(1);
        mapCtxElements.add(mapCtxMapElement);
        if (controllersActive) {
            contextPopupController.onMapElementSelected(mapCtxElements);
        }
    }

    public final void closeMapCtxPopup(final boolean directivesUpdated) {
        // The flag is passed through as is; the locked and safe drive handlers pass true.
        contextPopupController.closeMapPopup(directivesUpdated);
    }

    // Map interaction
    public final void resetInteractiveMode() {
        // Passes true; notifyDirectivesUpdated passes false to the same call.
        interactionController.disableInteractiveMode(true);
    }

    public final void notifyDirectivesUpdated() {
        interactionController.disableInteractiveMode(false);
    }

    protected final void notifyArgumentsUpdated() {
        // Tells the interaction controller the popup was used.
        interactionController.onMapCtxInteraction();
    }

    protected final void addInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        interactionController.addInteractiveModeListener(listener);
    }

    protected final void removeInteractiveModeListener(final MapInteractionController$InteractiveModeListener listener) {
        interactionController.removeInteractiveModeListener(listener);
    }

    private void reapplyViewableArea() {
        // Does nothing when all four stored values are zero, which is also the state right after
        // an area has been applied.
        if (safeAreaLeft != 0 || safeAreaTop != 0 || safeAreaRight != 0 || safeAreaBottom != 0) {
            onViewableAreaChanged(safeAreaLeft, safeAreaTop, safeAreaRight, safeAreaBottom);
        }
    }

    private void clearJunctionsView2() {
        defaultMap.getMapRenderer().getMapJunctionsViewControl().clearJunctionsView();
    }

    protected final boolean isJunctionsViewShown(final MapJunctionsViewControl.JunctionsViewType junctionsViewType) {
        MapJunctionsViewControl.JunctionsViewState state = junctionsViewStates.get(junctionsViewType);
        // An unreported type is treated as HIDDEN, so the map starts with no junctions view
        // counted as shown.
        if (state == null) {
            state = MapJunctionsViewControl.JunctionsViewState.HIDDEN;
        }
        return state != MapJunctionsViewControl.JunctionsViewState.HIDDEN;
    }

    /**
     * @return true if either the simulated or realistic junctions view is shown
     */
    private boolean isJunctionsViewActive() {
        return isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW) || isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.REALISTIC_VIEW);
    }

    /**
     * Apply the junctions view visibility setting on the default map.
     *
     * @param reset3DView passed on to the default map.
     */
    protected final void applyJunctionsViewSetting(final boolean reset3DView) {
        // Does nothing when there is no default map.
        if (defaultMap != null) {
            defaultMap.checkSettingAndSetJunctionsViewVisibility(reset3DView);
        }
    }

    /**
     * Notify the map context popup controller to use new popup properties.
     */
    protected final void setPopupProperties(final MapCtxPopupController$MapCtxPopupProperties properties) {
        contextPopupController.setProperties(properties);
    }

    /**
     * Same as {@link #setPopupProperties(MapCtxPopupController$MapCtxPopupProperties)}.
     */
    protected final void updateMapCtxPopup(final MapCtxPopupController$MapCtxPopupProperties properties) {
        setPopupProperties(properties);
    }

    /**
     * @return the mapCtxPopupAdapter
     */
    public final SigMapCtxPopupDataAdapter getMapCtxPopupAdapter() {
        return mapCtxPopupAdapter;
    }

    /**
     * Forcibly close junctions view if a Junctions view mode is active or the map interaction is on.
     * <P>
     * If neither of these 2 are true do not consume the event.
     */
    @Override
    public boolean onBackPressed() {
        // Both checks run, so one back press can both clear the junctions view and leave
        // interactive mode. Interactive mode is checked only when the timeout is enabled.
        boolean consumeEvent = false;

        if (isJunctionsViewActive()) {
            clearJunctionsView2();
            consumeEvent = true;
        }
        if (useInteractiveTimeout && interactionController.isInteractiveMode()) {
            resetInteractiveMode();
            consumeEvent = true;
        }

        return consumeEvent;
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        // Without the adapter no click listeners exist, so no directives are added or changed.
        // viewContext is read as well.
        if (mapCtxPopupAdapter != null) {
            // Categories are looked up in the global map by their localized names.
            final Map<CharSequence, DirectiveSet$DirectiveCategory> globalCategories = getContext().getGlobalCategories();
            final Resources res = viewContext.getResources();
            final List<DirectiveSet$DirectiveCategory> categoriesMoreOptions = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories.get(res
                    .getString(R.string.navui_more_options)));

            // Existing directives found by id get click listeners from the adapter; the rest are
            // newly added.
            directiveSet.find(R.id.directive_skip_waypoint).setClickListener(mapCtxPopupAdapter.getSkipWayPointDirectiveClickListener());

            directiveSet.find(R.id.directive_start_route_from_here).setClickListener(mapCtxPopupAdapter.getStartRouteFromHereDirectiveClickListener());

            final Resources resources = viewContext.getResources();
            final List<DirectiveSet$DirectiveCategory> categoryChangeRoute = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories
                    .get(resources.getString(R.string.navui_category_modify_route)));

            directiveSet.add(Directive$Type.NONE, R.id.directive_travel_via, 1, categoryChangeRoute).setLabel(resources.getString(R.string.navui_add_waypoint))
                    .setShortLabel(resources.getString(R.string.navui_add_location_short))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lb))
                    .setClickListener(mapCtxPopupAdapter.getAddWayPointDirectiveClickListener()).setRouteAffinity(1)
                    .setContextAffinity(272045120);

            directiveSet
                    .add(Directive$Type.NONE, R.id.dB, 2, categoryChangeRoute)
                    .setLabel(resources.getString(R.string.navui_start_from_here))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lE))
                    .setContextAffinity(272045120)
                    .setAction(getContext().newAction(Uri.parse("action://SetDeparturePoint")));

            directiveSet.add(Directive$Type.NONE, R.id.dt).setLabel(resources.getString(R.string.navui_rename_favorite_place))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.ll))
                    .setAction(getContext().newAction(Uri.parse("action://StartRename")))
                    .setContextAffinity(65536);

            directiveSet.add(Directive$Type.PRIMARY, R.id.directive_set_home).setLabel(resources.getString(R.string.navui_set_home_location))
                    .setShortLabel(resources.getString(R.string.navui_set_location_short)).setDrawable(Theme.getResourceId(viewContext, R.attr.lF))
                    .setContextAffinity(2097216);
            directiveSet.add(Directive$Type.PRIMARY, R.id.directive_set_work).setLabel(resources.getString(R.string.navui_set_work_location))
                    .setShortLabel(resources.getString(R.string.navui_set_location_short)).setDrawable(Theme.getResourceId(viewContext, R.attr.lH))
                    .setContextAffinity(2097216);
            directiveSet.add(Directive$Type.PRIMARY, R.id.directive_set_thrill_destination).setLabel(resources.getString(R.string.navui_set_destination))
                    .setShortLabel(resources.getString(R.string.navui_set_location_short)).setDrawable(Theme.getResourceId(viewContext, R.attr.lG))
                    .setContextAffinity(2097216);
            directiveSet.add(Directive$Type.NONE, R.id.dy, 1, categoriesMoreOptions).setLabel(resources.getString(R.string.navui_search_near_here))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lC))
                    .setClickListener(mapCtxPopupAdapter.getSearchNearPointOnMapDirectiveClickListener())
                    .setContextAffinity(35652672);

            directiveSet.add(Directive$Type.PRIMARY, R.id.directive_update).setLabel(viewContext.getResources().getString(R.string.navui_update_address))
                    .setShortLabel(resources.getString(R.string.navui_update_address_short)).setDrawable(Theme.getResourceId(viewContext, R.attr.kZ))
                    .setContextAffinity(2097216);
            // non primary context actions here
            directiveSet.find(R.id.directive_add_to_my_places).setClickListener(mapCtxPopupAdapter.getAddToMyPlacesDirectiveClickListener());
            directiveSet.add(Directive$Type.NONE, R.id.dv).setLabel(resources.getString(R.string.navui_report_speedcam))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lv)).setContextAffinity(4194304)
                    .setClickListener(mapCtxPopupAdapter.getReportSpeedCameraDirectiveClickListener());
            directiveSet.add(Directive$Type.NONE, R.id.du).setLabel(resources.getString(R.string.navui_report_riskzone))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lt)).setContextAffinity(4194304)
                    .setClickListener(mapCtxPopupAdapter.getReportRiskZoneDirectiveClickListener());
            directiveSet.add(Directive$Type.NONE, R.id.dk, 2, categoriesMoreOptions).setLabel(resources.getString(R.string.navui_more_information))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lq)).setContextAffinity(2098176)
                    .setClickListener(mapCtxPopupAdapter.getMoreInformationDirectiveClickListener());
            // Used by the mark and delete directives, tying both to the MarkLocation setting key
            // being true.
            final List<DirectiveSet$TriggerKey> markLocationTrigger = new ArrayList<DirectiveSet$TriggerKey>(
                    Collections.singletonList(DirectiveTriggerKey.make("com.obsatro.navui.setting.feature.MarkLocation", true)));

            directiveSet.add(Directive$Type.NONE, R.id.dj, markLocationTrigger).setLabel(resources.getString(R.string.navui_mark_location))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lp)).setContextAffinity(4194304)
                    .setClickListener(mapCtxPopupAdapter.getMarkLocationDirectiveClickListener());
            directiveSet.add(Directive$Type.NONE, R.id.cS, markLocationTrigger).setLabel(resources.getString(R.string.navui_delete))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.lk)).setContextAffinity(1)
                    .setClickListener(mapCtxPopupAdapter.getDeleteMarkedLocationDirectiveClickListener());

            // report map error
            final List<DirectiveSet$DirectiveCategory> categoryReportError = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories
                    .get(resources.getString(R.string.navui_category_report_map_error)));

            // Shared by the map error report directives below, tying them to that pub/sub key
            // being true.
            final List<DirectiveSet$TriggerKey> mapChangeReportVisibleService = new ArrayList<DirectiveSet$TriggerKey>(Arrays.asList(DirectiveTriggerKey
                    .make("com.obsatro.navui.pubsub.service.map_change_report_visible", true)));

            // Context menu entries:
            directiveSet.add(Directive$Type.NONE, R.id.dc, 1, categoryReportError, mapChangeReportVisibleService)
                    .setLabel(resources.getString(R.string.navui_road_restriction)).setDrawable(Theme.getResourceId(viewContext, R.attr.lu))
                    .setContextAffinity(1).setClickListener(mapCtxPopupAdapter.getReportRoadRestrictionDirectiveClickListener())
                    .setEnabled(false);
            directiveSet.add(Directive$Type.NONE, R.id.dd, 2, categoryReportError, mapChangeReportVisibleService)
                    .setLabel(resources.getString(R.string.navui_speed_limit)).setContextAffinity(1)
                    .setClickListener(mapCtxPopupAdapter.getReportSpeedLimitDirectiveClickListener()).setEnabled(false);
            directiveSet.add(Directive$Type.NONE, R.id.de, 3, categoryReportError, mapChangeReportVisibleService)
                    .setLabel(resources.getString(R.string.navui_street_name)).setDrawable(Theme.getResourceId(viewContext, R.attr.ly))
                    .setContextAffinity(1).setClickListener(mapCtxPopupAdapter.getReportStreetNameDirectiveClickListener())
                    .setEnabled(false);
            directiveSet.add(Directive$Type.NONE, R.id.df, 4, categoryReportError, mapChangeReportVisibleService)
                    .setLabel(resources.getString(R.string.navui_turn_restriction)).setDrawable(Theme.getResourceId(viewContext, R.attr.lz))
                    .setContextAffinity(1).setClickListener(mapCtxPopupAdapter.getReportTurnRestrictionDirectiveClickListener())
                    .setEnabled(false);

            // Added without setEnabled(false), and it reuses the same speed limit click listener
            // as the entry above.
            directiveSet.add(Directive$Type.NONE, R.id.cP, mapChangeReportVisibleService)
                    .setLabel(res.getString(R.string.navui_correct_speed_limit)).setContextAffinity(4194304)
                    .setClickListener(mapCtxPopupAdapter.getReportSpeedLimitDirectiveClickListener());

            // Ties the avoid traffic directive to the AvoidTrafficIncident setting being true.
            final List<DirectiveSet$TriggerKey> avoidTrafficSetting = new ArrayList<DirectiveSet$TriggerKey>(Collections.singletonList(DirectiveTriggerKey
                    .make("com.obsatro.navui.setting.feature.AvoidTrafficIncident", true)));

            directiveSet.add(Directive$Type.NONE, R.id.cH, avoidTrafficSetting)
                    .setLabel(viewContext.getResources().getString(R.string.navui_avoid_short))
                    .setDrawable(Theme.getResourceId(viewContext, R.attr.ld)).setRouteAffinity(1)
                    .setContextAffinity(8388608).setClickListener(mapCtxPopupAdapter.getAvoidTrafficDirectiveClickListener());
        }
    }

    /**
     * True from the end of initMapControllers until the end of releaseMapControllers.
     */
    private boolean controllersActive;

    /**
     * With force, the state is applied unconditionally; otherwise only when the value differs from
     * mapVisible. For example, after init has set mapVisible to true, setNewScreenPending(true)
     * does nothing, while setNewScreenPending(false) hides the popup and street names, enables the
     * overlay and closes the popup without a directive update.
     */
    private void updateMapVisibility(final boolean suppressed, final boolean force) {
        if (force || suppressed != mapVisible) {
            mapVisible = suppressed;
            contextPopupController.show(mapVisible);
            setStreetAndCityNamesVisible(mapVisible);
            setMapOverlayEnabled2(!mapVisible);
            if (!mapVisible) {
                contextPopupController.closeMapPopup(false);
            }
        }
    }

    /**
     * Starts true; initMapControllers forces it to the value of isMapOverlaySuppressed().
     */
    private boolean mapVisible = true;

    @Override
    public void onPrepareNewScreen() {
        super.onPrepareNewScreen();
    }

    @Override
    protected boolean wantsMapOverlay() {
        // This screen never asks for the map overlay through this hook.
        return false;
    }

    /**
     * Updates the map overlay visibility unless it already has the given state.
     * 
     * @param pending
     *            the new visibility state
     */
    protected final void setNewScreenPending(final boolean pending) {
        updateMapVisibility(pending, false);

    }

    public final SigDefaultMap getDefaultMap() {
        return defaultMap;
    }

    /**
     * The default map of this screen, as the map screens name it ({@link #getDefaultMap()}).
     */
    protected final SigDefaultMap getMap() {
        return defaultMap;
    }

    /**
     * The default map whose renderer the map screens use ({@link #getDefaultMap()}).
     */
    protected final SigDefaultMap getMapContext() {
        return defaultMap;
    }

    /**
     * The default map of this screen ({@link #getDefaultMap()}); the name the avoid-blocked-road,
     * alternative-route and location screens use. Unrelated to the private method of the same
     * name in {@link SigAppScreen}, which updates the directive set.
     */
    protected final SigDefaultMap updateDirectiveSetActive() {
        return defaultMap;
    }

    /**
     * The adapter that knows the map element last selected on the map
     * ({@link #getMapCtxPopupAdapter()}).
     */
    protected final SigMapCtxPopupDataAdapter getMapElementController() {
        return getMapCtxPopupAdapter();
    }

    /**
     * Same as {@link #getMapElementController()}.
     */
    protected final SigMapCtxPopupDataAdapter getMapController() {
        return getMapCtxPopupAdapter();
    }

    @Override
    protected boolean isMapOverlaySuppressed() {
    	// Returns true here; initMapControllers uses it as the forced starting value of
    	// mapVisible.
    	return true;
    }

    /**
     * The home view's screen mode is ignored on map screens.
     */
    @Override
    public void setScreenMode(final NavHomeView.ScreenMode screenMode) {
        // Do nothing
    }

    @Override
    public void onValueChanged(final SystemPubSubManager manager, final String pubSubKey) {
        // On entering locked mode the popup is closed and interactive mode left before the model
        // update. While a junctions view is shown, the back button is GONE when locked and SHOWN
        // when unlocked.
        if ("com.obsatro.navui.pubsub.locked_mode_active".equals(pubSubKey)) {
            final boolean lockedMode = manager.getBoolean(pubSubKey, false);
            if (lockedMode) {
                closeMapCtxPopup(true);
                resetInteractiveMode();
            }
            updateLockedMode(lockedMode);
            if (isJunctionsViewActive()) {
                ChromeStateUtils.setBackModeAndMerge(getContext(), lockedMode ? SystemContext.ChromeState.Mode.GONE : SystemContext.ChromeState.Mode.SHOWN);
            }
        } else if ("com.obsatro.navui.pubsub.safe_drive_mode".equals(pubSubKey)) {
            // Safe drive changes go straight to updateSafeDriveMode.
            final boolean safeDrive = manager.getBoolean(pubSubKey, false);
            updateSafeDriveMode(safeDrive);
        }
    }

    /**
     * Picks one of two message strings for the alternative route box and records the flag. It
     * needs both the model and viewContext.
     */
    private void updateLockedMode(final boolean lockedMode) {
        if (lockedMode) {
            mapScreenModel.putString(SigBaseMapScreen$MapScreenAttributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION, viewContext.getString(R.string.navui_alternative_route_info));
        } else {
            mapScreenModel.putString(SigBaseMapScreen$MapScreenAttributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION, viewContext.getString(R.string.navui_alternative_route_question));
        }
        mapScreenModel.putBoolean(SigBaseMapScreen$MapScreenAttributes.LOCKED_MODE, lockedMode);
    }

    private void updateSafeDriveMode(final boolean safeDrive) {
        // Turning safe drive on closes the popup and leaves interactive mode first; turning it off
        // only updates the model and interaction flag.
        if (safeDrive) {
            closeMapCtxPopup(true);
            resetInteractiveMode();
        }
        mapScreenModel.putBoolean(SigBaseMapScreen$MapScreenAttributes.SAFE_DRIVE_MODE, safeDrive);
        // Safe drive mode also disables map interaction.
        interactionController.setInteractionDisabled(safeDrive);
    }

    /**
     * By default pan controls hide while the map context popup is active; subclasses can return
     * other capabilities.
     */
    protected EnumSet<PanControlsVisibilityController$ControllerCapabilities> getPanControlsCapabilities() {
        return EnumSet.of(PanControlsVisibilityController$ControllerCapabilities.HIDE_CONTROLS_ON_MAP_CONTEXT_POPUP_ACTIVE);
    }

    /**
     * Must return the same mode for the screen's whole life, because onTasksCreated and
     * onBeforeReleaseTasks both branch on it.
     */
    protected abstract SigBaseMapScreen$MapScreenMode getScreenMode();

    /**
     * @return the details whose current visibility is kept on a secondary map screen
     */
    protected EnumSet<MapVisualControl.MapVisualState.Detail> getPreservedDetails() {
        // By default nothing is preserved, so every detail outside the hide and show sets takes
        // the default state.
        return EnumSet.noneOf(MapVisualControl.MapVisualState.Detail.class);
    }

    /**
     * Returns the details to hide, depending on the screen mode. Nothing is hidden in
     * {@link SigBaseMapScreen$MapScreenMode#PRIMARY}.
     *
     * @see #onTasksCreated()
     *
     * @return a set of details that are hidden on this screen
     */
    @SuppressWarnings("unchecked")
    protected EnumSet<MapVisualControl.MapVisualState.Detail> getDetailsToHide() {
        // Built per mode from the static sets. For example, SECONDARY_NO_CONTEXT gets the
        // junctions view, six route details, four personal location details and CURRENT_POSITION,
        // twelve in all.
        EnumSet<MapVisualControl.MapVisualState.Detail> detailsToHide = EnumSet.noneOf(MapVisualControl.MapVisualState.Detail.class);

        switch (getScreenMode()) {
        case PRIMARY:
            //Everything is visible
            break;

        case SECONDARY:
            // This is the shared static set itself; the copy at the end keeps callers from
            // changing it.
            detailsToHide = junctionsViewDetails;
            break;

        case SECONDARY_LOCATION_CONTEXT:
            // Copied first so that addAll does not change the static set.
            detailsToHide = EnumSet.copyOf(junctionsViewDetails);
            detailsToHide.addAll(routeDetails);
            break;

        case SECONDARY_ROUTE_CONTEXT:
            detailsToHide = EnumSet.copyOf(junctionsViewDetails);
            detailsToHide.addAll(personalLocationDetails);
            break;
        case SECONDARY_NO_CONTEXT:
            detailsToHide = EnumSet.copyOf(junctionsViewDetails);
            detailsToHide.addAll(personalLocationDetails);
            detailsToHide.addAll(routeDetails);
            detailsToHide.add(MapVisualControl.MapVisualState.Detail.CURRENT_POSITION);

            break;
        default:
            break;
        }
        // Every mode returns a fresh set the caller may change.
        return EnumSet.copyOf(detailsToHide);
    }

    /**
     * Returns the details that are made visible on a secondary map screen.
     *
     * @see #onTasksCreated()
     *
     * @return a set of details that should be shown
     */
    protected EnumSet<MapVisualControl.MapVisualState.Detail> getDetailsToShow() {
        // By default nothing is forced visible.
        return EnumSet.noneOf(MapVisualControl.MapVisualState.Detail.class);
    }

}
