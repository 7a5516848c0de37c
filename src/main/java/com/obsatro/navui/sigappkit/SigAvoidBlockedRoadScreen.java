/*
 * Runs the screen that replans around a road block ahead, or around a given route segment, and
 * lets the user pick one of up to two alternative routes by button, by map tap or by speech.
 * onCreateView restores or reads the location and flags and builds the view model. onCreateTasks
 * creates the guidance and planning tasks and requests the avoidance once. Planning progress
 * drives a notification; at 100 the alternatives are collected into routeDataHolders, then
 * isJunctionsViewActive draws them, fills the buttons and may start speech. Choosing, cancelling,
 * arrival and losing the active route go through goHome, while a planning failure finishes the
 * screen.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AvoidBlockedRoadScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.RouteMapItem;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.maprenderer.MapColorSchemeHandler$RouteColorType;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.RouteDataHolder;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavAvoidRoadBlockView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavAvoidRoadBlockView$Attributes;

/**
 * This class represents the screen shown while a route is being re-planned to get around a
 * blocked road or a selected route segment. The user can choose between two re-planned routes.
 */
public class SigAvoidBlockedRoadScreen extends SigBaseMapScreen implements AvoidBlockedRoadScreen,
                                                  MapCameraControl.CameraMovementListener,
                                                  MapInputControl.MapItemSelectionListener,
                                                  MicrophoneStateListener, SystemSettings.OnSettingChangeListener,
                                                  RouteGuidanceTask.ActiveRouteListener,
                                                  RouteGuidanceTask$CurrentCountryListener,
                                                  RouteGuidanceTask$RouteArrivalListener,
                                                  RoutePlanningTask.RoutePlanningProgressListener,
                                                  RoutePlanningTask.RoutePlanningProposalListener {
    /**
     * Upper bound on the alternatives shown. The four attribute arrays below have two entries
     * each, and isJunctionsViewActive throws for any route index at or above this.
     */
    private static final int NR_OF_ALTERNATIVE_ROUTES = 2;
    /**
     * Bundle keys that onSaveInstanceState writes and onCreateView reads back. The location, the
     * ASR flag and the segment use literal keys instead.
     */
    private static final String PLANNING_REQUESTED = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.PLANNING_REQUESTED";
    private static final String PLANNING_STARTED = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.PLANNING_STARTED";
    private static final String PLANNING_COMPLETE = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.PLANNING_COMPLETE";
    private static final String ROUTE_DATA = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.ROUTE_DATA";
    private static final String ACTIVE_ROUTE_DATA = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.ACTIVE_ROUTE_DATA";
    private static final String PROGRESS = "com.obsatro.navui.sigappkit.SigAvoidRoadBlockScreen.PROGRESS";
    /**
     * Settings store fetched by name in the constructor. It supplies the distance unit setting,
     * whose change listener is registered in onCreateTasks and removed in onReleaseTasks.
     */
    private final SystemSettings settings;
    private final SigAppContext appContext;
    /**
     * Set once the avoidance has been requested and restored from saved state, so a recreated
     * screen refreshes its buttons instead of planning again.
     */
    private boolean planningRequested;
    private boolean planningStarted;
    /**
     * Set at the start of isJunctionsViewActive. It gates button refresh, locked mode, map item
     * selection and late progress values, and it decides whether onResume shows the notification
     * or starts speech.
     */
    private boolean planningComplete;
    /**
     * Last planning percentage shown in the notification. It is saved so that a recreated
     * notification starts at the same value.
     */
    private int progress = 0;
    /**
     * Restored from a persisted string. destroyCurrentPlan releases it and sets it to null, after
     * which onSaveInstanceState writes nothing.
     */
    private Location2 location;

    /**
     * These arrays are indexed by route index 0 or 1, in the same order as routeDataHolders and
     * the planning task's alternative list.
     */
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonValueAttributes = {
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_VALUE,
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_VALUE,
    };

    private static final NavAvoidRoadBlockView$Attributes[] routeButtonUnitAttributes = {
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_UNIT,
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_UNIT,
    };

    private static final NavAvoidRoadBlockView$Attributes[] routeButtonListenerAttributes = {
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_LISTENER,
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_LISTENER,
    };

    /**
     * Screen positions for each button. updateLockedMode fills them from the holder coordinates,
     * or with null when a coordinate is zero.
     */
    private static final NavAvoidRoadBlockView$Attributes[] routeButtonCenterPointAttributes = {
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT,
        NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT,
    };

    private static final MapInteractionController$MapInteractionProperties mapInteractionProperties = MapInteractionPropertiesEditor.build().setTap(3).setDoubleTap(5);

    private static final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build();

    /**
     * Package-visible so that the speech runnables can write to it. It is null between
     * onDestroyView and the next onCreateView.
     */
    Model<NavAvoidRoadBlockView$Attributes> routeBlockModel;
    /**
     * Exposes only the pan-control and zoom listener attributes of the road-block model to the
     * base map screen, under the base screen's own attribute names.
     */
    private FilterModel<SigBaseMapScreen$MapScreenAttributes, NavAvoidRoadBlockView$Attributes> filterModel;
    private RouteDataHolder activeRouteData;
    private SystemNotificationManager.SystemNotification progressNotification;
    private SpeechInteractionManager speechInteractionManager;
    private boolean asrFlowActive;
    private DistanceFormattingUtil.FormatterType distanceFormatter;
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits;
    /**
     * Holds the most recently posted speech result runnable. Each speech callback replaces it with
     * a new one.
     */
    SigAvoidBlockedRoadScreen$AsrSessionResultRunnable asrSessionResultRunnable;

    /**
     * Last non-null country reported by guidance. Its code selects the distance formatter.
     */
    private Country currentCountry;

    /**
     * One holder per usable alternative route, in the planning task's list order, saved as a
     * parcelable array. Whenever its size differs from the current alternative list, the screen
     * goes home.
     */
    private final List<RouteDataHolder> routeDataHolders = new ArrayList<RouteDataHolder>(2);
    private RouteGuidanceTask routeGuidanceTask;
    /**
     * Package-visible and null outside the span from onCreateTasks to onReleaseTasks.
     */
    RoutePlanningTask routePlanningTask;

    /**
     * Makes destroyCurrentPlan run at most once. selectRoute2 also sets it, so choosing a route
     * skips that destruction.
     */
    private boolean planDestroyed = false;

    /**
     * Taken from the arguments or the saved state. It enables speech support, which starts after
     * planning or on resume and stops on pause.
     */
    private boolean useAsr = false;
    /**
     * When null the screen avoids the road block ahead. Otherwise it avoids this segment, and a
     * back press goes home instead of using the default handling.
     */
    private RouteSegment routeSegment = null;

    /**
     * The listener when the first route button is clicked.
     */
    private final NavOnClickListener firstRouteClickListener = new NavOnClickListener()
    {
        // Index 0 selects the first entry of the planning task's alternative list.
        @Override
        public void onClick(final View view)
        {
            // continue with alternative route 1:
            selectAlternativeRoute(0);
        }
    };

    /**
     * The listener when the second route button is clicked.
     */
    private final NavOnClickListener secondRouteClickListener = new NavOnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            // continue with alternative route 2:
            selectAlternativeRoute(1);
        }
    };

    /**
     * Selects the alternative route with the given index. Goes back to the home screen if there is
     * no such route.
     */
    void selectAlternativeRoute(final int routeIndex)
    {
        // Without a planning task, for example after onReleaseTasks, there is nothing to choose
        // from, so the screen goes home.
        if (routePlanningTask != null)
        {
            final List<Route> alternativeRoutes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
            // An index past the end leaves without selecting. For example, a spoken "2" maps to
            // index 1 and goes home when only one alternative exists.
            if (!alternativeRoutes.isEmpty() && routeIndex < alternativeRoutes.size())
            {
                selectRoute2(alternativeRoutes.get(routeIndex));
            } else
            {
                // no alternative? then bail out:
                goHome();
            }
        } else
        {
            goHome();
        }
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode()
    {
        return SigBaseMapScreen$MapScreenMode.SECONDARY;
    }

    protected SigAvoidBlockedRoadScreen(final SigAppContext appContext)
    {
        super(appContext, false, mapInteractionProperties, mapCtxPopupProperties);
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.appContext = appContext;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        Context ctx = container.getContext();
        attachContext(ctx, savedInstanceState);

        Bundle args = getArguments();
        // A location may come from the launch arguments or from saved state. Saved state wins
        // below, and the screen throws when neither has one.
        boolean hasLocationParamsFromAppKit = args != null && args.containsKey("navui-appscreen-location");
        boolean hasLocationParamsFromBundle = savedInstanceState != null && savedInstanceState.containsKey("navui-appscreen-location");

        // Arguments are read first. When saved state exists, its ASR flag and segment overwrite
        // these values.
        if (args != null)
        {
            useAsr = args.getBoolean("navui-appscreen-use-asr");
            routeSegment = (RouteSegment)args.getSerializable("RouteSegment");
        }

        if (hasLocationParamsFromBundle)
        {
            final String string = savedInstanceState.getString("navui-appscreen-location");
            location = getContext().getTaskKit().retrieveLocation(string);
            planningRequested = savedInstanceState.getBoolean(PLANNING_REQUESTED);
            planningStarted = savedInstanceState.getBoolean(PLANNING_STARTED);
            planningComplete = savedInstanceState.getBoolean(PLANNING_COMPLETE);
            // Restoring the holders, together with a restored planningRequested of true, lets
            // onCreateTasks refresh the buttons instead of planning again.
            RouteDataHolder[] routeData = (RouteDataHolder[]) savedInstanceState.getParcelableArray(ROUTE_DATA);
            routeDataHolders.addAll(Arrays.asList(routeData));
            activeRouteData = savedInstanceState.getParcelable(ACTIVE_ROUTE_DATA);
            progress = savedInstanceState.getInt(PROGRESS);
            useAsr = savedInstanceState.getBoolean("navui-appscreen-use-asr");
            routeSegment = (RouteSegment)savedInstanceState.getSerializable("RouteSegment");
        } else
        {
            if (hasLocationParamsFromAppKit)
            {
                final String string = args.getString("navui-appscreen-location");
                location = getContext().getTaskKit().retrieveLocation(string);
            } else
            {
                // A location is required to open this screen.
                throw new IllegalStateException("No location passed to SigAvoidBlockedRoadScreen");
            }
        }

        NavAvoidRoadBlockView avoidRoadBlockView = getContext().getViewKit().newView(NavAvoidRoadBlockView.class, ctx,  null);

        // Speech needs both the flag and a speech app context. Without that context,
        // speechInteractionManager stays null and starting or stopping the speech flow does
        // nothing.
        if (useAsr)
        {
            avoidRoadBlockView.enableAsrSupport();
            SpeechAppContext speechAppContext = appContext.getSpeechAppKit();
            if (speechAppContext != null)
            {
                speechInteractionManager = speechAppContext.getSpeechInteractionManager();
            }
        }
        routeBlockModel = avoidRoadBlockView.getModel();
        // The screen itself receives changes to the viewable map area. The callback is removed
        // again in onDestroyView.
        routeBlockModel.addModelCallback(NavAvoidRoadBlockView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        routeBlockModel.putBoolean(NavAvoidRoadBlockView$Attributes.BANNER, true);
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.TITLE_TEXT, viewContext.getString(R.string.navui_alternative_routes_title));
        // Both buttons share the same number label text and differ only in their digit label. A
        // cancel hint is added for speech.
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_number_asr));
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_alt_1_asr));
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_number_asr));
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_alt_2_asr));
        routeBlockModel.putString(NavAvoidRoadBlockView$Attributes.ROUTEBUTTON_ASR_HINT_TEXT, viewContext.getString(R.string.navui_avoid_block_cancel_hint_asr));

        // Maps the base screen's pan-control and zoom listener attributes onto the road-block
        // model's attributes of the same purpose.
        filterModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavAvoidRoadBlockView$Attributes>(routeBlockModel, SigBaseMapScreen$MapScreenAttributes.class);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavAvoidRoadBlockView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavAvoidRoadBlockView$Attributes.ZOOM_LISTENER);

        // The progress notification cannot be cancelled and is not transient, and it starts at the
        // restored progress. onResume shows it while planning is incomplete, and it is cancelled
        // at 100, on failure, or when the view is destroyed.
        progressNotification = getContext().getSystemPort().getNotificationMgr().getNotificationBuilder()
                .setCancelable(false)
                .setMessage(viewContext.getResources().getString(R.string.navui_avoiding_road_blocks))
                .setTransient(false)
                .showProgressBar(true)
                .setProgressValue(progress)
                .build();

        // The base map setup receives the filter model, so its pan and zoom listeners land in the
        // road-block model.
        super.onCreateViewBase(filterModel);

        return avoidRoadBlockView.getView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Removes the viewable-area callback and both click listeners that setupRouteButton may
        // have added, then drops the model. The speech runnables check for null after this.
        if (routeBlockModel != null)
        {
            routeBlockModel.removeModelCallback(NavAvoidRoadBlockView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            routeBlockModel.removeModelCallback(routeButtonListenerAttributes[0], firstRouteClickListener);
            routeBlockModel.removeModelCallback(routeButtonListenerAttributes[1], secondRouteClickListener);
            routeBlockModel = null;
        }

        if (progressNotification != null)
        {
            progressNotification.cancel();
            progressNotification = null;
        }

        this.filterModel = null;

        releaseTasks();

        super.onDestroyViewBase();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // Once destroyCurrentPlan has released the location, nothing is saved, not even the base
        // class state.
        if ((location != null))
        {
            // save state:
            outState.putInt(PROGRESS, progress);
            outState.putString("navui-appscreen-location", location.persist());
            outState.putBoolean(PLANNING_REQUESTED, planningRequested);
            outState.putBoolean(PLANNING_STARTED, planningStarted);
            outState.putBoolean(PLANNING_COMPLETE, planningComplete);
            // The list is copied into an array because the bundle stores parcelables as an array.
            RouteDataHolder[] routeDataArray = new RouteDataHolder[routeDataHolders.size()];
            routeDataHolders.toArray(routeDataArray);
            outState.putParcelableArray(ROUTE_DATA, routeDataArray);
            outState.putParcelable(ACTIVE_ROUTE_DATA, activeRouteData);
            outState.putBoolean("navui-appscreen-use-asr", useAsr);
            if (routeSegment != null)
            {
                outState.putSerializable("RouteSegment", routeSegment);
            }
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Hides the route buttons while paused. updateLockedMode has no effect until planning is
        // complete.
        updateLockedMode(false);

        if (useAsr)
        {
            stopAsrFlow();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // While planning is still running, the progress notification is shown again. Once planning
        // is complete, speech is restarted instead, because onPause stopped it.
        if (!planningComplete)
        {
            progressNotification.show();
        }
        else if (useAsr)
        {
            startAsrFlow();
        }

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.AVOID_ROAD_BLOCKSCREEN_LOADED);
        }

        // Shows the buttons again and places them over their routes.
        updateLockedMode(true);
    }

    @Override
    public void onCreateTasks(final TaskContext context)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onCreateTasks(), mIsPlanningRequested: ").append(planningRequested);
        }

        initMapControllers((RouteGuidanceTask)null,(RoutePlanningTask)null);

        this.routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        this.routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);
        // The listeners are added before the avoidance request further down, so that its progress
        // and failure callbacks reach this screen.
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addRouteArrivalListener(this);
        routeGuidanceTask.addActiveRouteListener(this);
        // Read once here; later changes arrive through onCurrentCountryChanged.
        currentCountry = routeGuidanceTask.getCurrentCountry();

        routePlanningTask.addRoutePlanningProgressListener(this);
        routePlanningTask.addRoutePlanningProposalListener(this);
        // Called directly once so that distanceUnits and the formatter exist before any button is
        // set up, then registered for later changes.
        onSettingChanged(settings, "com.obsatro.navui.setting.Distance");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        // The avoidance is requested only once per saved screen state. After recreation with
        // restored holders, only the buttons are refreshed.
        if (!planningRequested)
        {
            planningRequested = true;

            // A request is made only while guidance is active. It avoids the road block when no
            // segment was given and the segment otherwise. A false result shows the no-alternative
            // message and goes home, and without active guidance nothing is requested at all.
            if (routeGuidanceTask.isActive() && (routeSegment == null ?
                    !routeGuidanceTask.avoidRoadBlock() : !routeGuidanceTask.avoidRouteSegment(routeSegment)))
            {
                // On planning failure go back to home screen.
                reapplyViewableArea();
                goHome();
            }

        } else
        {
            refreshRouteButtons();
        }

        // always use the REMAINING_ROUTE camera mode on this screen
        MapCameraControl cameraControl = updateDirectiveSetActive().getMapRenderer().getMapCameraControl();
        MapCameraControl.CameraMode cameraMode = cameraControl.getCameraMode();
        if (cameraMode != MapCameraControl.CameraMode.REMAINING_ROUTE)
        {
            cameraControl.setCameraMode(MapCameraControl.CameraMode.REMAINING_ROUTE);
        }
        // Camera movement hides the route buttons and then places them again, and tapped map items
        // can select a route. Both listeners are removed in onReleaseTasks.
        cameraControl.addCameraMovementListener(this);
        updateDirectiveSetActive().getMapRenderer().getMapInputControl().addMapItemSelectionListener(this);
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top)
    {
        super.onViewableAreaChanged(left, bottom, right, top);

        if (Log.entryEnabled)
        {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }

        // Rect takes left, top, right and bottom, so the bottom and top arguments are swapped into
        // place here.
        mapPopupRect.set(left, top, right, bottom);
    }

    //mapPopupRect is calculated in onViewableAreaChanged() callback
    private final Rect mapPopupRect = new Rect();
    @Override
    public Rect getMapPopupRect()
    {
        return mapPopupRect;
    }

    /**
     * Shows a notification that no alternative route is possible.
     */
    private void reapplyViewableArea()
    {
        // The message depends on what is avoided: the road block ahead when routeSegment is null,
        // otherwise a segment. Unlike the progress notification, this one is transient.
        final int message = this.routeSegment == null ? R.string.navui_no_avoid_road_block_possible :
                R.string.navui_no_alternative_possible;
        getContext().getSystemPort().getNotificationMgr().getNotificationBuilder().setMessage(viewContext.getResources().getString(message)).setTransient(true).build().show();

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.NO_ALTERNATIVE_POSSIBLE);
        }
    }

    @Override
    public void onReleaseTasks()
    {
        // Removes the listeners from the same map renderer that onCreateTasks added them to.
        final RendererContext.MapRenderer mapRenderer = updateDirectiveSetActive().getMapRenderer();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(this);
        mapRenderer.getMapCameraControl().removeCameraMovementListener(this);

        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        releaseMapControllers((RouteGuidanceTask)null);
        // Each task's listeners are removed before the task is released and the field set to null,
        // so later callers such as selectAlternativeRoute see null.
        if (routePlanningTask != null)
        {
            routePlanningTask.removeRoutePlanningProgressListener(this);
            routePlanningTask.removeRoutePlanningProposalListener(this);
            routePlanningTask.release();
            routePlanningTask = null;
        }
        if (routeGuidanceTask != null)
        {
            routeGuidanceTask.removeCurrentCountryListener(this);
            routeGuidanceTask.removeRouteArrivalListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
    }

    /**
     * Called when route planning starts.
     *
     * @param routeType
     *            the route type.
     * @param isReplanning
     *            whether this is a replanning.
     */
    @Override
    public void onRoutePlanningStarted(final RoutePlan.Criteria.RouteType routeType, final boolean isReplanning)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoutePlanningStarted(), routeType: ").append(routeType).append(", isReplanning: ")
                    .append(isReplanning);
        }

        planningStarted = true;
    }

    @Override
    public void onRoutePlanningProgress(final RoutePlan routePlan, final int value, final int tag)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("onRoutePlanningProgress() ").append(value).append("%");
        }
        // Once planning is complete, further non-negative values are ignored so the buttons are
        // not rebuilt. A negative value still counts as a failure and goes home.
        if (planningComplete && value >= 0)
        {
            return;
        }
        if (value < 0)
        {
            // Route planning failed.
            goHome();
            return;
        }
        progress = value;
        progressNotification.setProgressValue(progress);
        // At 100 the alternatives are collected first, and the active route is stored as
        // activeRouteData for the distance differences. isJunctionsViewActive then runs after the
        // camera has focused on the bounding box, or at once when there is no box or no active
        // route.
        if (progress >= 100)
        {
            progressNotification.cancel();
            clearJunctionsView2();
            Route route = routeGuidanceTask.getActiveRoute();
            if (route != null)
            {
                int distance = route.getRouteSummary().getTravelDistance();
                RoutePlan curRoutePlan = route.getRoutePlanCopy();
                // The active route's holder uses 0 as its time difference, since it is the
                // baseline. The plan copy is released once its route type has been read.
                RouteDataHolder holder = new RouteDataHolder(
                        toHolderType(curRoutePlan.getCriteria().getRouteType()), 0, route.getRouteSummary()
                                .getTravelTime(), distance, route.getCoordinate());
                curRoutePlan.release();
                this.activeRouteData = holder;
                BoundingBox boundingBox = routeGuidanceTask.getBoundingBox();
                if (boundingBox != null)
                {
                    RendererContext.MapRenderer map = updateDirectiveSetActive().getMapRenderer();
                    MapCameraControl cameraControl = map.getMapCameraControl();
                    cameraControl.focusCameraOnBoundingBox(boundingBox, new MapCameraControl.CameraFocusListener()
                    {
                        @Override
                        public void onFocusFinished(final boolean interrupted)
                        {
                            // interrupted is ignored, so the buttons are set up whether or not the
                            // focus finished.
                            isJunctionsViewActive();
                        }
                    });
                }
                else
                {
                    isJunctionsViewActive();
                }
            } else
            {
                isJunctionsViewActive();
            }
        }
    }

    @Override
    public void onRouteProposed(final Route route, final EnumSet<Road.RoadType> usedRoads)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRouteProposed(), route: ").append(route);
        }
    }

    @Override
    public void onAlternativeRouteProposed(final Route route,
            final RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, final int difference)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onAlternativeRouteProposed(), route: ").append(route).append(", type: ").append(type)
                    .append(", difference: ").append(difference);
        }
    }

    @Override
    public void onAlternativeRouteUpdate(final Route route,
            final RoutePlanningTask.RoutePlanningProposalListener.UpdateType type)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onAlternativeRouteUpdate(), route: ").append(route).append(", type: ").append(type);
        }
    }

    /**
     * Collects the data of the alternative routes.
     */
    private void clearJunctionsView2()
    {
        // Rebuilt from scratch on every call, so the holders line up index for index with the
        // planning task's current list.
        routeDataHolders.clear();

        final List<Route> routes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);

        if (!routes.isEmpty())
        {
            for (int i = 0, max = routes.size(); i < max; i++)
            {
                final Route route = routes.get(i);
                // Stores the route's time difference with its sign flipped. For example, a
                // reported -300 is stored as 300.
                final Integer timediff = -route.getTimeDifference();
                final RouteSummary routeSummary = route.getRouteSummary();
                // A route without a summary is only logged and gets no holder. That leaves fewer
                // holders than routes, so isJunctionsViewActive then goes home.
                if ((timediff != null) && (routeSummary != null))
                {
                    RoutePlan routePlanCopy = route.getRoutePlanCopy();
                    // The holder type comes from the route type of the plan copy, which decides
                    // later whether the button shows time or distance.
                    RouteDataHolder holder = new RouteDataHolder(
                            toHolderType(routePlanCopy.getCriteria().getRouteType()), timediff,
                            route.getRouteSummary().getTravelTime(), routeSummary.getTravelDistance(),
                            route.getCoordinate());
                    routePlanCopy.release();
                    routeDataHolders.add(holder);
                } else
                {
                    if (Log.verboseEnabled)
                    {
                        new StringBuilder("timediff[").append(timediff).append("], routeSummary[").append(routeSummary)
                                .append("]");
                    }
                }
            }
        }
    }

    final void isJunctionsViewActive()
    {

        // Set before the checks, so later progress values and refreshRouteButtons treat planning
        // as finished even when this call goes home.
        planningComplete = true;

        // get alternative routes
        final List<Route> routes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);

        // goHome() only requests the home screen, so a mismatch returns here instead of continuing.
        if (routes.size() != routeDataHolders.size())
        {
            goHome();
            return;
        }

        if (!routes.isEmpty())
        {
            final SigDefaultMap map = updateDirectiveSetActive();

            for (int i = 0, max = routes.size(); i < max; i++)
            {
                final Route route = routes.get(i);
                final RouteDataHolder routeData = routeDataHolders.get(i);
                // A third alternative throws before any button is set up for it, because only two
                // buttons exist.
                if (i >= NR_OF_ALTERNATIVE_ROUTES)
                {
                    throw new IllegalStateException("Invalid route index: " + i);
                }

                setupRouteButton(i, routeData, route);
                // The first route gets the SLOWER1 colours and the second SLOWER2, matching the
                // two buttons, and each route is made visible on the map.
                map.setRouteColors(route, i == 0 ? MapColorSchemeHandler$RouteColorType.SLOWER1 : MapColorSchemeHandler$RouteColorType.SLOWER2);
                map.getMapRenderer().getMapVisualControl().setRouteVisibility(route, true);
            }

            // The holders now exist, so the buttons can be positioned and shown.
            updateLockedMode(true);

            if (useAsr)
            {
                startAsrFlow();
            }
        }
        else
        {
            // With no alternatives, the no-alternative message is shown and the screen leaves.
            reapplyViewableArea();
            goHome();
        }

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.AVOID_ROAD_BLOCK_PLANNING_COMPLETE);
        }
    }

    /**
     * Route types compared by time map to TIME and those compared by distance map to DISTANCE. Any
     * other type throws, so a new route type has to be added here.
     */
    private static RouteDataHolder.Type toHolderType(final RoutePlan.Criteria.RouteType routeType)
    {
        RouteDataHolder.Type holderType = null;
        switch (routeType)
        {
            case AVOID_MOTORWAYS:
            case FASTEST:
            case FASTEST_ON_NETWORK:
            case FASTEST_TRUCK_ROUTE:
            case MOST_ECONOMICAL:
            case WINDING:
                holderType = RouteDataHolder.Type.TIME;
                break;
            case SHORT_TRUCK_ROUTE:
            case SHORTEST:
            case SHORTEST_TRUCK_ROUTE:
            case WALKING_ROUTE:
            case BICYCLE_ROUTE:
                holderType = RouteDataHolder.Type.DISTANCE;
                break;
            default:
                throw new IllegalStateException("Unknown Criteria.RouteType. Got " + routeType);
        }
        return holderType;
    }

    @Override
    public void onRoutePlanningFailed(final int status, final EnumSet<Road.RoadType> failedRoads)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoutePlanningFailed(), errorCode: ").append(status).append(", failedCriteria: ")
                    .append(failedRoads);
        }

        // A failure cancels the progress notification and finishes the screen rather than going
        // home.
        progressNotification.cancel();
        finish();
    }


    @Override
    public boolean onBackPressed()
    {
        // Back always destroys the current plan first. When a segment is being avoided, it then
        // goes home and reports the press as handled; otherwise the base class decides.
        destroyCurrentPlan();
        if (routeSegment != null)
        {
            goHome();
            return true;
        }

        return super.onBackPressed();
    }

    private void destroyCurrentPlan()
    {
        // The location is released and the destroy action dispatched at most once. After a route
        // has been chosen, planDestroyed already blocks this.
        if (!planDestroyed)
        {
            planDestroyed = true;
            if (location != null)
            {
                location.release();
                location = null;
            }
            getContext().newAction(Uri.parse("action://DestroyCurrentPlan")).dispatchAction();
        }
    }

    final void goHome()
    {
        // No intent is started while another screen change is pending, so repeated goHome calls
        // from several callbacks start only one home screen.
        if (!isNewScreenPending())
        {
            final Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(1073741824);
            startIntent(intent);
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings which, final String key)
    {
        // Reads the distance unit setting whatever key changed. A null result leaves the formatter
        // and the buttons unchanged.
        distanceUnits = SettingsUtils.getListSetting(which, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        if (distanceUnits != null)
        {
            if (currentCountry != null)
            {
                // The formatter depends on both the units and the country code, which is passed as
                // null while no country is known.
                distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, currentCountry.getCountryCode());
            } else
            {
                distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, null);
            }
            refreshRouteButtons();
        }
    }

    @Override
    public void onCurrentCountryChanged(final Country country)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onCurrentCountryChanged(), country: ").append(country);
        }
        if (country != null) // null is ignored, the last known country is kept
        {
            currentCountry = country;
            // Uses the last read units with the new country code, and then refreshes the buttons.
            distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits,
                    currentCountry.getCountryCode());
            refreshRouteButtons();
        }
    }

    private void refreshRouteButtons()
    {
        if (planningComplete && !isNewScreenPending()) // If the planning is not complete then DO
                                                       // NOT update until the call
                                                       // onRoutePlanningProgress() with value 100
        {
            final List<Route> routes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
            // A count mismatch leaves the screen. For example, two holders while the task now
            // lists one route sends it home.
            if (routes.size() != routeDataHolders.size())
            {
                goHome();
            }
            else
            {
                for (int i = 0; i < routeDataHolders.size(); i++) // Can't just use the routes list,
                                                               // since the difference data is needed
                                                               // from the holder
                {
                    final RouteDataHolder routeData = routeDataHolders.get(i);
                    if (routeData != null)
                    {
                        setupRouteButton(i, routeData, routes.get(i));
                    }
                }
            }
        }
    }

    private void setupRouteButton(final int routeIndex, final RouteDataHolder routeData, final Route route)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("setupButtonForRoute(), routeIndex: ").append(routeIndex).append(", route: ").append(route);
        }

        final String line1, line2;

        // A time holder shows its stored time difference. A distance holder shows its distance
        // minus the active route's distance, for example 12400 minus 10000 gives 2400 for the
        // formatter.
        if (routeData.getType().equals(RouteDataHolder.Type.TIME))
        {
            Pair<String,String> durationStrings;
            durationStrings = TimeDurationFormattingUtil.toFormattedDurationString(
                    viewContext, routeData.getTimeDifference(), true);
            line1 = durationStrings.first;
            line2 = durationStrings.second;
        }
        else
        {
            final int distanceDiff = routeData.getDistance() - activeRouteData.getDistance();
            Pair<String,String> distanceStrings;
            distanceStrings = DistanceFormattingUtil.toFormattedDistanceString(
                    DistanceFormattingUtilStringProvider.getStringProvider(viewContext), distanceDiff, distanceFormatter, true);
            line1 = distanceStrings.first;
            line2 = distanceStrings.second;
        }
        // Index 0 gets the first listener and any other index the second. The listener is added on
        // every call, and onDestroyView removes both.
        final NavOnClickListener listener = routeIndex == 0 ? firstRouteClickListener : secondRouteClickListener;

        // The value and unit strings go into the attributes for that index, which must be 0 or 1
        // for the arrays.
        routeBlockModel.putString(routeButtonValueAttributes[routeIndex], line1);
        routeBlockModel.putString(routeButtonUnitAttributes[routeIndex], line2);
        routeBlockModel.addModelCallback(routeButtonListenerAttributes[routeIndex], listener);
    }

    @Override
    public void onPrepareNewScreen()
    {
        // Before another screen takes over, the plan is destroyed unless a route was already
        // chosen, and the route buttons are hidden.
        destroyCurrentPlan();
        routeBlockModel.putBoolean(NavAvoidRoadBlockView$Attributes.SHOW_ROUTEBUTTONS, false);
        super.onPrepareNewScreen();
    }

    @Override
    public void onMapItemSelected(final List<MapItem> items)
    {
        // Taps are ignored until planning is complete. Only the first item is used, and only a
        // route item selects a route.
        if (planningComplete)
        {
            MapItem selectedItem = items.get(0);
            if (Log.entryEnabled)
            {
                new StringBuilder("onMapItemSelected(), selectedItem: ").append(selectedItem);
            }
            AudioUtils.playClickSound(viewContext);

            if (selectedItem instanceof RouteMapItem)
            {
                selectRoute2(((RouteMapItem) selectedItem).getRoute());
            }
        }
    }

    @Override
    public void onCameraMovementStarted()
    {
        // The buttons are hidden while the camera moves and placed again when it stops, because
        // their screen positions depend on the camera.
        updateLockedMode(false);
    }

    @Override
    public void onCameraMovementFinished()
    {
        updateLockedMode(true);
    }

    private void updateLockedMode(final boolean lock)
    {
        // Nothing changes before planning is complete.
        if (planningComplete)
        {
            if (lock)
            {
                // Positions are recomputed only when the buttons are shown; hiding keeps the last
                // points.
                for (int i = 0; i < routeDataHolders.size(); i++)
                {
                    final RouteDataHolder routeDataHolder = routeDataHolders.get(i);
                    final int latitude = routeDataHolder.getLatitude();
                    final int longitude = routeDataHolder.getLongitude();
                    Point screenPoint = null;

                    // A zero latitude or longitude gives a null point, which the view receives as
                    // it is.
                    if ((latitude != 0) && (longitude != 0))
                    {
                        final SigDefaultMap map;
                        map = updateDirectiveSetActive();
                        screenPoint = map.getMapRenderer().convertWorldCoordinateToScreen(latitude, longitude);
                    }
                    routeBlockModel.putObject(routeButtonCenterPointAttributes[i], screenPoint);
                }
            }

            routeBlockModel.putBoolean(NavAvoidRoadBlockView$Attributes.SHOW_ROUTEBUTTONS, lock);
        }
    }

    /**
     * Makes the given route the active one and goes back to the home screen.
     * @param selectedRoute The new active route.
     */
    private void selectRoute2(final Route selectedRoute)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("selectRoute(), selectedRoute: ").append(selectedRoute);
        }
        // With no route or no guidance task nothing is activated, but the screen still goes home.
        if (selectedRoute != null && routeGuidanceTask != null)
        {
            // Set first so that a later destroyCurrentPlan call neither releases the location nor
            // dispatches the destroy action for the route just made active.
            planDestroyed = true;
            routeGuidanceTask.setActiveRoute(selectedRoute);
            final SigDefaultMap map = updateDirectiveSetActive();
            if (map != null)
            {
                // The chosen route is recoloured as the active route before leaving.
                map.setRouteColors(selectedRoute, MapColorSchemeHandler$RouteColorType.ACTIVE);
            }
        }
        goHome();
    }

    @Override
    public void onRouteArrival(final Route route)
    {
        // Arriving at the destination ends the choice, so the screen goes home.
        goHome();
    }

    @Override
    public void onActiveRoute(final Route route)
    {
        if (route == null)
        {
            // There is no active route anymore, so leave this screen.
            goHome();
        }
    }

    /**
     * Starts listening for speech input from the user to choose one of the alternative routes.
     */
    private synchronized void startAsrFlow()
    {
        // Without a speech manager nothing starts and asrFlowActive keeps its value.
        if ((speechInteractionManager != null))
        {
            // The flow is told how many choices exist from the holder count. Its return value
            // records whether it is active, which stopAsrFlow checks.
            asrFlowActive = speechInteractionManager.startAvoidBlockedRoadFlow(
                    routeDataHolders.size(), new OnRouteSelectedListener()
                    {
                        @Override
                        public void onRouteSelected(final int index)
                        {
                            // The result is posted to the handler rather than acted on here, so
                            // the screen selects on the handler's thread. The runnable maps 1 and
                            // 2 to route indexes 0 and 1.
                            asrSessionResultRunnable = new SigAvoidBlockedRoadScreen$AsrSessionResultRunnable(SigAvoidBlockedRoadScreen.this, index);
                            handler.post(asrSessionResultRunnable);
                        }

                        @Override
                        public void onCancelled()
                        {
                            // A cancel is posted as index 0, which sends the screen home.
                            asrSessionResultRunnable = new SigAvoidBlockedRoadScreen$AsrSessionResultRunnable(SigAvoidBlockedRoadScreen.this, 0);
                            handler.post(asrSessionResultRunnable);
                        }
                    }, this);
        }
    }

    /**
     * Stops the speech session for choosing an alternative route, if it is active.
     */
    private synchronized void stopAsrFlow()
    {
        // Stops only a flow that reported itself active, clearing the flag first. It is
        // synchronized with startAsrFlow so that start and stop do not interleave.
        if ((speechInteractionManager != null) && asrFlowActive)
        {
            asrFlowActive = false;
            speechInteractionManager.stopAvoidBlockedRoadSession();
        }
    }

    /**
     * Notification sent by the speech handler to indicate when the microphone has opened.
     */
    @Override
    public void notifyMicOpened()
    {
        // An open microphone shows LISTENING. The update is posted so that the model is written on
        // the handler's thread.
        handler.post(new SigAvoidBlockedRoadScreen$UpdateSpeechStateRunnable(this, NavAsrMicStateView$Status.LISTENING));
    }

    /**
     * Notification sent by the speech handler to indicate when the microphone has closed.
     */
    @Override
    public void notifyMicClosed()
    {
        // A closed microphone shows BUSY, again posted to the handler.
        handler.post(new SigAvoidBlockedRoadScreen$UpdateSpeechStateRunnable(this, NavAsrMicStateView$Status.BUSY));
    }

    /**
     * Notification sent by the speech handler to indicate when the microphone volume has changed.
     */
    @Override
    public void volumeUpdate(final int newVolume)
    {
    }
}
