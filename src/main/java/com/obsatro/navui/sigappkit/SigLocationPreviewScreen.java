/*
 * Shows a map screen that previews one item: a stored location, a traffic incident, a safety
 * location, a highway exit, or a coordinate that is resolved to a location through a storage
 * lookup. onCreateView reads the item from the fragment arguments, or from the state restored in
 * onCreate, and works out its MapElement.Type; it then links the preview view's model to the base
 * map screen through a FilterModel. onCreateTasks creates the route guidance and location storage
 * tasks and then either starts the coordinate lookup or asks for the camera focus.
 * cancelPendingTasks posts focusRunnable to the main thread while the screen is active, or sets
 * focusPending so that onResume retries it. focusRunnable moves the camera according to the
 * element type, shows the matching context popup once the camera settles, and adds markers to a
 * layer that exists for the lifetime of the tasks.
 */
package com.obsatro.navui.sigappkit;

import android.graphics.Rect;
import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraFocusListener;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.action.SigModifyLocationAction;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavLocationPreviewView;

import java.util.List;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.viewkit.NavLocationPreviewView$Attributes;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;

/**
 * Map screen for a single previewed item; it also acts as the MapElementLocationListener that the
 * go directive uses to start driving to the current map element.
 */
public class SigLocationPreviewScreen extends SigBaseMapScreen implements LocationPreviewScreen, MapElementLocationListener
{
    /**
     * Built once and shared by every instance, then handed to the base screen in the constructor
     * to set how tap, long press, double tap and long-press release on the map are handled; the
     * numeric values are passed through as they are.
     */
    private static final MapInteractionController$MapInteractionProperties MAP_INTERACTION_PROPERTIES = MapInteractionPropertiesEditor.build()
            .setTap(3)
            .setLongPress(9)
            .setDoubleTap(5)
            .setLongPressReleased(17);

    /**
     * The previewed location, owned by this screen. It is released when state is saved, on destroy
     * outside a configuration change, when it matches a deleted location, and when a modify action
     * replaces it. It may be null, for example while a coordinate lookup is still running.
     */
    Location2                   location;
    /**
     * The persist() string kept from onSaveInstanceState, because that method releases location.
     * onResume uses it to get the location back if this same instance resumes, and then clears it.
     */
    private String              persistedLocation;
    /**
     * Optional extras read from the arguments. When present they choose the element type in
     * onCreateView and which camera branch focusRunnable takes.
     */
    TrafficIncident             trafficIncident;
    SafetyLocation              safetyLocation;
    HighwayExitInfo             highwayExitInfo;
    /**
     * Comes from the arguments, from the saved state (by ordinal), or from the derivation in
     * onCreateView. focusRunnable falls back to LOCATION when it is still null.
     */
    MapElement.Type             elementType;
    /**
     * Gates focusRunnable. It is set once there is something to focus on: an argument item, a
     * resolved coordinate, or a modified location.
     */
    boolean                     focusOnLocation;
    /**
     * Set when a focus request arrives while the screen is not active. onResume then repeats the
     * request.
     */
    private boolean             focusPending;
    private String              title;
    RouteGuidanceTask           routeGuidanceTask = null;
    LocationStorageTask         locationStorageTask = null;
    /**
     * The preview view's own attribute model. It is set in onCreateView and cleared in
     * onDestroyView once this screen has been removed as its viewable-area callback.
     */
    private Model<NavLocationPreviewView$Attributes>
                                attributesModel;
    /**
     * Forwards the base screen's MapScreenAttributes keys into attributesModel, so values the base
     * screen writes reach the preview view.
     */
    private FilterModel<SigBaseMapScreen$MapScreenAttributes, NavLocationPreviewView$Attributes>
                                filterModel;

    private NavLocationPreviewView mLocationPreview;
    /**
     * Set only when the arguments carry a coordinate and no location. Its presence makes
     * onCreateTasks start an asynchronous lookup instead of focusing right away.
     */
    private Wgs84Coordinate     sdkCoordinate = null;
    /**
     * Created in onCreateTasks and finished in onReleaseTasks. It holds every marker that
     * focusRunnable adds.
     */
    MapLayer                    mapLayer;
    /**
     * Bound to the main looper, so focusRunnable runs on the UI thread even when the request comes
     * from a task callback. onReleaseTasks removes any queued run.
     */
    private final Handler       handler4 = new Handler(Looper.getMainLooper());
    /**
     * Shared popup properties that start with the location setting and a popup timeout value.
     * updateMapCtxPopupProperties changes this same object for each element type, and
     * clearJunctionsView hands it out.
     */
    private final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build().
                                                                setLocation(1).
                                                                setPopupTimeoutProperties(0);

    /**
     * Forwards the shared interaction properties to the base screen together with a false flag and
     * a null argument.
     */
    protected SigLocationPreviewScreen(final SigAppContext pAppContext)
    {
        super(pAppContext, false, MAP_INTERACTION_PROPERTIES, null);
    }

    /**
     * Persists the location and releases it, so the saved state holds a string rather than a live
     * object. The element type is saved by its enum ordinal.
     */
    @Override
    public void onSaveInstanceState(final Bundle pOutState)
    {
        if (location != null)
        {
            // The string goes both into the bundle, for a recreated instance, and into
            // persistedLocation, for this instance if it resumes.
            persistedLocation = location.persist();
            pOutState.putString("LOCATION_PREVIEW_SCREEN_LOCATION", persistedLocation);
            // After this, location stays null until onCreate (new instance) or onResume (same
            // instance) restores it.
            location.release();
            location = null;
        }
        if (elementType != null)
        {
            // Stored as an ordinal, so onCreate restores it by indexing MapElement.Type.values().
            // Reordering that enum between a save and a restore would give back a different type.
            pOutState.putInt("navui-locationpreviewscreen-location-type", elementType.ordinal());
        }
        super.onSaveInstanceState(pOutState);
    }

    @Override
    public void onDestroy()
    {
        // The location is released only when the screen is not being torn down for a configuration
        // change.
        if (location != null && ! isConfigurationChanging())
        {
            location.release();
            location = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        // Uses the same keys that onSaveInstanceState writes. A location restored here makes
        // onCreateView skip reading the location argument.
        if (pSavedInstanceState != null && pSavedInstanceState.containsKey("LOCATION_PREVIEW_SCREEN_LOCATION"))
        {
            location = getContext().getTaskKit().retrieveLocation(pSavedInstanceState.getString("LOCATION_PREVIEW_SCREEN_LOCATION"));
            if (Log.debugEnabled) { new StringBuilder("onCreate() -> updated mLocation is ").append(location); };
            if (pSavedInstanceState.containsKey("navui-locationpreviewscreen-location-type"))
            {
                // Indexes the enum by the saved ordinal. A value outside the range of values()
                // throws ArrayIndexOutOfBoundsException.
                elementType = MapElement.Type.values()[pSavedInstanceState.getInt("navui-locationpreviewscreen-location-type")];
                if (Log.debugEnabled) { new StringBuilder("onCreate() -> updated mMapElementType is ").append(elementType); };
            }
        }
    }

    /**
     * Reads the arguments, derives the element type and focus flag, builds the preview view, and
     * maps the base screen attributes onto it before handing the filter model to the base screen.
     * It throws when the arguments are missing, or when a location is given whose folder type
     * cannot be mapped.
     */
    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState)
    {
        /*
         * Set the default zoom level for this screen.
         */
        defaultZoomLevel = AppContext$DefaultMap$ZoomLevel.HIGH;

        attachContext(pContainer.getContext(), pSavedInstanceState);

        Bundle arguments = getArguments();
        if (Log.debugEnabled) { new StringBuilder("arguments: ").append(arguments); };
        // A preview screen cannot start without arguments, so this fails fast instead of showing
        // an empty map.
        if (arguments == null)
        {
            throw new IllegalArgumentException("LocationPreviewScreen started without any arguments");
        }
        else
        {
            /*
             * Get the title for this location preview screen.
             */
            if (arguments.containsKey("navui-appscreen-title"))
            {
                title = arguments.getString("navui-appscreen-title");
            }

            /*
             * Get the location associated with this location preview screen if we haven't already initialized it from
             * the saved instance state i.e. if the screen is being created for the first time as opposed to being
             * recreated.
             */
            if(location == null && arguments.containsKey("navui-appscreen-location"))
            {
                String persistedString = arguments.getString("navui-appscreen-location");
                location = getContext().getTaskKit().retrieveLocation(persistedString);
                if (Log.debugEnabled) { new StringBuilder("parseArguments() -> updated mLocation is ").append(location); };
            }

            /*
             * Get the SDK coordinate associated with this location preview screen.
             */
            if (location == null && arguments.containsKey("navui-locationpreviewscreen-sdk-coordinate"))
            {
                sdkCoordinate = (Wgs84Coordinate) arguments.getSerializable("navui-locationpreviewscreen-sdk-coordinate");
            }

            /*
             * Get the MapElement.Type passed in the arguments.
             */
            if (arguments.containsKey("navui-locationpreviewscreen-location-type"))
            {
                // An explicit type in the arguments replaces one restored from the saved state,
                // because this runs after onCreate.
                elementType = (MapElement.Type) arguments.getSerializable("navui-locationpreviewscreen-location-type");
            }

            /*
             * Get the TrafficIncident associated with this location preview screen.
             */
            if (arguments.containsKey("navui-locationpreviewscreen-traffic-incident"))
            {
                trafficIncident = (TrafficIncident) arguments.getSerializable("navui-locationpreviewscreen-traffic-incident");
            }

            /*
             * Get the SafetyLocation associated with this location preview screen.
             */
            if (arguments.containsKey("navui-locationpreviewscreen-safety-location"))
            {
                safetyLocation = (SafetyLocation) arguments.getSerializable("navui-locationpreviewscreen-safety-location");
            }

            /*
             * Get the HighwayExitInfo associated with this location preview screen.
             */
            if (arguments.containsKey("navui-locationpreviewscreen-highway-exit-info"))
            {
                highwayExitInfo = (HighwayExitInfo) arguments.getSerializable("navui-locationpreviewscreen-highway-exit-info");
            }
            /*
             * Derive the MapElement.Type from what was passed in when it was not given explicitly.
             */
            if (elementType == null)
            {
                if (trafficIncident != null)
                {
                    elementType = MapElement.Type.TRAFFIC;
                }
                else if (safetyLocation != null)
                {
                    elementType = MapElement.Type.SAFETY_LOCATION;
                }
                else if(sdkCoordinate != null)
                {
                    elementType = MapElement.Type.SDK_ITEM;
                }
                else if (location != null)
                {
                    elementType = determineElementType(location);
                }
                else if (highwayExitInfo != null)
                {
                        elementType = MapElement.Type.HIGHWAY_EXIT_INFO;
                }
                // This throws only when a location exists but determineElementType returned null.
                // If nothing usable was passed at all, the type stays null and no exception is
                // raised.
                if (location != null && elementType == null)
                {
                    throw new IllegalArgumentException("Unknown MapElement.Type");
                }
            }
            // A coordinate alone does not set the focus flag here. The flag is set in
            // locationListener once the lookup has found a location.
            if ((location != null) || (trafficIncident != null) || (safetyLocation != null) || (highwayExitInfo != null))
            {
                focusOnLocation = true;
                // The popup properties are set up before the view exists, so the first popup
                // already reflects the item's category.
                updateMapCtxPopupProperties();
            }
        }

        mLocationPreview = getContext().getViewKit().newView(NavLocationPreviewView.class, pContainer.getContext(), null);

        attributesModel = mLocationPreview.getModel();

        // Registers this screen for viewable-area changes, which reach onViewableAreaChanged.
        // onDestroyView removes the registration before it drops the model.
        attributesModel.addModelCallback(NavLocationPreviewView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);

        attributesModel.putBoolean(NavLocationPreviewView$Attributes.BANNER, true);
        // Uses the title argument when it is non-empty and otherwise the default preview title
        // string.
        attributesModel.putString(NavLocationPreviewView$Attributes.TITLE_TEXT, ComparisonUtil.isNotEmpty(title) ? title : pContainer.getContext().getString(R.string.navui_locationpreview_title));

        // Each addFilter below maps one base screen key to the preview view key of the same
        // meaning. A base key without a filter is not forwarded to the view.
        filterModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavLocationPreviewView$Attributes>(attributesModel, SigBaseMapScreen$MapScreenAttributes.class);

        /*
         * Map the base map screen attributes onto the location preview view attributes.
         */
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavLocationPreviewView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavLocationPreviewView$Attributes.PAN_CONTROLS_VISIBILITY);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavLocationPreviewView$Attributes.ZOOM_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_ACTIVE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN);

        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, NavLocationPreviewView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE);

        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavLocationPreviewView$Attributes.MAP_SCALE_VALUE);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavLocationPreviewView$Attributes.MAP_SCALE_UNIT);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavLocationPreviewView$Attributes.MAP_SCALE_INDICATOR_LENGTH);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavLocationPreviewView$Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // Called after all filters are registered, so the base screen's first attribute writes
        // already reach the view.
        super.onCreateViewBase(filterModel);

        return mLocationPreview.getView();
    }

    /**
     * Returns the preview view created in onCreateView, which is null after onDestroyView.
     */
    protected final NavLocationPreviewView reapplyViewableArea()
    {
        return mLocationPreview;
    }

    /**
     * Returns the shared popup properties object itself, so changes made by the caller affect
     * later updateMapCtxPopup calls.
     */
    protected final MapCtxPopupController$MapCtxPopupProperties clearJunctionsView()
    {
        return mapCtxPopupProperties;
    }

    /**
     * Reports the focusOnLocation flag.
     */
    public final boolean isJunctionsViewActive()
    {
        return focusOnLocation;
    }

    /**
     * Only sets the flag. It does not schedule focusRunnable; cancelPendingTasks does that.
     */
    protected final void enableFocusOnLocation()
    {
        focusOnLocation = true;
    }

    /**
     * Returns the screen's own instance, which may be null. This screen releases it on save,
     * destroy, delete and replacement.
     */
    protected final Location2 getLocation()
    {
        return location;
    }

    /**
     * Removes the model callback before dropping the model, clears the view references, and
     * releases the tasks before the base teardown.
     */
    @Override
    public void onDestroyView()
    {
        if(attributesModel != null)
        {
            attributesModel.removeModelCallback(NavLocationPreviewView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            attributesModel = null;
        }

        filterModel = null;

        mLocationPreview = null;

        releaseTasks();
        super.onDestroyViewBase();
    }

    /**
     * Uses the stored type or, when that is null, the type derived from the location. It sets the
     * matching category on the shared properties object and then always pushes the properties to
     * the popup. Setters are never reset, so values from earlier calls stay on the object.
     */
    final void updateMapCtxPopupProperties()
    {
        if (Log.debugEnabled) { new StringBuilder("updateMapCtxPopupProperties() for MapElement.Type: ").append(elementType); };
        MapElement.Type mapElementType = elementType != null ? elementType : determineElementType(location);
        if (Log.debugEnabled) { new StringBuilder("updateMapCtxPopupProperties for mapElement.Type:").append(mapElementType); };

        if(mapElementType != null)
        {
            switch (mapElementType)
            {
                case HOME:
                    mapCtxPopupProperties.setHome(3);
                    break;
                case WORK:
                    mapCtxPopupProperties.setWork(3);
                    break;
                case CUSTOM_PUSH_PIN:
                    mapCtxPopupProperties.setItem(3);
                    break;
                case FAVORITE:
                    mapCtxPopupProperties.setFavorite(3);
                    break;
                case FROZEN_LOCATION:
                    mapCtxPopupProperties.setFrozenLocation(3);
                    break;
                case MARKED_LOCATION:
                    mapCtxPopupProperties.setMarkedLocation(3);
                    break;
                case POI:
                    mapCtxPopupProperties.setLocation(3);
                    break;
                case RECENT_DESTINATION:
                    mapCtxPopupProperties.setRecentDestination(3);
                    break;
                case ROUTE_VIA:
                    mapCtxPopupProperties.setWayPoint(3);
                    break;
                case TRACK_START:
                    mapCtxPopupProperties.setDestination(3);
                    break;
                case TRAFFIC:
                    mapCtxPopupProperties.setTraffic(3);
                    break;
                case SAFETY_LOCATION:
                    mapCtxPopupProperties.setSafetyLocation(3);
                    break;
                case HIGHWAY_EXIT_INFO:
                    mapCtxPopupProperties.setHighwayExitInfo(3);
                    break;
                case SDK_ITEM:
                    mapCtxPopupProperties.setSdkItem(3);
                    break;
                // Types without a case, such as LOCATION, leave the properties as they are. They
                // are still pushed below.
                default:
                    break;
            }
        }
        else if (Log.errorEnabled)
        {
            new StringBuilder("could not determine element type ! mMapElementType:").append(elementType).append(" mLocation:").append(location);
        }
        updateMapCtxPopup(mapCtxPopupProperties);
    }

    /**
     * Creates both tasks and the map controllers. It then either starts the coordinate lookup,
     * whose result arrives in locationListener, or asks for the focus directly, and finally
     * creates the marker layer.
     */
    @Override
    public void onCreateTasks(final TaskContext pCreateTaskContext)
    {
        routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        /*
         * The location storage task resolves the SDK coordinate passed in to a location, if there is one.
         */
        locationStorageTask = getSigAppContext().getTaskKit().newTask(LocationStorageTask.class);
        initMapControllers(routeGuidanceTask, null);
        if (sdkCoordinate != null)
        {
            // The lookup is asynchronous. focusOnLocation stays false until onLocationsRetrieved
            // finds at least one location.
            locationStorageTask.getLocationByCoordinate(sdkCoordinate, locationListener);
        }
        else
        {
            // focusRunnable is posted rather than run inline, so when this method runs on the main
            // thread, mapLayer below already exists by the time the runnable executes.
            cancelPendingTasks();
        }

        mapLayer = getMapContext().getMapRenderer().getMapVisualControl().newMapLayer("LocationPreviewScreen",false);
    }

    /**
     * Tears down in reverse: the layer, any queued focus run, the controllers that use the route
     * task, and then the tasks themselves. The tasks are set to null, so their null checks make a
     * repeated release do nothing for them.
     */
    @Override
    public void onReleaseTasks()
    {
        mapLayer.finish();

        // Prevents a queued focus run from reaching the released tasks or the finished layer.
        handler4.removeCallbacks(focusRunnable);

        releaseMapControllers(routeGuidanceTask);

        if (routeGuidanceTask != null)
        {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }

        if (locationStorageTask != null)
        {
            locationStorageTask.release();
            locationStorageTask = null;
        }
    }

    /**
     * Disables five directives from the base set before the first update. onUpdateDirectives does
     * not enable them again.
     */
    @Override
    protected void onCreateDirectives(final DirectiveSet pInitialDirectives)
    {
        super.onCreateDirectives(pInitialDirectives);

        pInitialDirectives.find(R.id.directive_add_new_place).setEnabled(false);

        pInitialDirectives.find(R.id.directive_set_home).setEnabled(false);
        pInitialDirectives.find(R.id.directive_set_work).setEnabled(false);
        pInitialDirectives.find(R.id.directive_set_thrill_destination).setEnabled(false);

        pInitialDirectives.find(R.id.directive_update).setEnabled(false);
    }

    /**
     * Binds the go directive to focusClickListener, conditionally disables travel-via, adds edit
     * and remove directives, and binds an existing directive to the same delete listener.
     */
    @Override
    protected void onUpdateDirectives(final DirectiveSet pDirectives)
    {
        super.onUpdateDirectives(pDirectives);

        pDirectives.find(R.id.directive_go).setClickListener(focusClickListener).setContextAffinity(272045120).setEnabled(true);

        // Because of short-circuiting, isRouteEndAtLocation is only evaluated for
        // RECENT_DESTINATION or FAVORITE. For these types, travel-via is disabled when the active
        // route already ends exactly at this location.
        if ((MapElement.Type.RECENT_DESTINATION.equals(elementType) && this.isRouteEndAtLocation()) || (MapElement.Type.FAVORITE.equals(elementType) && this.isRouteEndAtLocation()))
        {
            pDirectives.find(R.id.directive_travel_via).setEnabled(false);
        }

        // The returnTo parameter carries getBackToken(), so the selection flow can come back to
        // this screen.
        String actionString = "action://StartSpecialLocationSelection/LocationPreviewScreen?returnTo=" + getBackToken();
        pDirectives.add(Directive$Type.NONE, R.id.cW).setLabel(viewContext.getResources().getString(R.string.navui_editlocation)).setContextAffinity(393216).setDrawable(Theme.getResourceId(viewContext, R.attr.ll)).setAction(getContext().newAction(Uri.parse(actionString))).setEnabled(true);
        pDirectives.add(Directive$Type.NONE, R.id.ds).setLabel(viewContext.getResources().getString(R.string.navui_remove_location)).setDrawable(Theme.getResourceId(viewContext, R.attr.lk)).setContextAffinity(393216).setClickListener(deleteClickListener);
        // Tapping this directive deletes the current map element, just like the remove directive
        // added above.
        pDirectives.find(R.id.cS).setClickListener(deleteClickListener).setContextAffinity(1).setEnabled(true);
        // Keep these directives enabled.
        pDirectives.find(R.id.dc).setEnabled(true);
        pDirectives.find(R.id.dd).setEnabled(true);
        pDirectives.find(R.id.de).setEnabled(true);
        pDirectives.find(R.id.df).setEnabled(true);
    }

    /**
     * Stores the new margins in the shared popup rectangle after the base screen has handled them.
     */
    @Override
    public void onViewableAreaChanged(int pLeftMargin, int pBottomMargin, int pRightMargin, int pTopMargin)
    {
        super.onViewableAreaChanged(pLeftMargin, pBottomMargin, pRightMargin, pTopMargin);

        if (Log.entryEnabled) { new StringBuilder("onViewableAreaChanged(), left: ").append(pLeftMargin).append(", bottom: ").append(pBottomMargin).append(", right: ").append(pRightMargin).append(", top: ").append(pTopMargin); }

        // Rect.set takes left, top, right, bottom, so the parameters are reordered here. For
        // example, left 10, bottom 40, right 20 and top 30 become Rect(10, 30, 20, 40). The
        // rectangle holds margins, not screen coordinates.
        mapPopupRect.set(pLeftMargin, pTopMargin, pRightMargin, pBottomMargin);
    }

    /**
     * Restores a location released by onSaveInstanceState when the same instance resumes, then
     * runs the base resume and retries a focus request that was left pending.
     */
    @Override
    public void onResume()
    {
        /*
         * Resolve the location persisted in onSaveInstanceState, if any.
         */
        if (persistedLocation != null)
        {
            Location2 newLocation = getContext().getTaskKit().retrieveLocation(persistedLocation);
            // A location may already be set, restored by onCreate from the bundle or found by the
            // lookup. The existing one wins, and the duplicate is released so it does not leak.
            if (location == null)
            {
                location = newLocation;
                if (Log.debugEnabled) { new StringBuilder("onResume() -> updated mLocation is ").append(location); };
            }
            else
            {
                /*
                 * The current location is kept, so release the resolved one.
                 */
                newLocation.release();
            }
            // Cleared so the restore happens only once per save.
            persistedLocation = null;
        }
        /*
         * Call super.
         */
        super.onResume();

        /*
         * Retry focusing on the location if that was requested while the screen was not active.
         */
        if (focusPending)
        {
            // Repeats the focus request now that the base resume has run. If the screen is still
            // not active, the request stays pending.
            cancelPendingTasks();
        }
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.LOCATION_PREVIEWSCREEN_SHOWN);
        }
    }

    /**
     * Returns the same mutable Rect that onViewableAreaChanged updates in place, not a snapshot.
     */
    @Override
    public Rect getMapPopupRect()
    {
        return mapPopupRect;
    }

    /**
     * Reached through focusClickListener once the current map element resolves its location. A
     * null location does nothing. Otherwise it dispatches a drive-to action with the persisted
     * location, the home screen's simple class name and a numeric flag.
     */
    @Override
    public void onMapElementLocation(final MapElement pMapElement, final Location2 pLocation)
    {
        if (Log.entryEnabled) { new StringBuilder("onMapElementLocation(), element: ").append(pMapElement).append(", location: ").append(pLocation); }

        if(pLocation != null)
        {
            if (Log.entryEnabled) { new StringBuilder("startHomeScreenAndPlanRoute(), location: ").append(pLocation); }

            Action action = getContext().newAction(Uri.parse("action://StartDriveTo"));
            action.addParameter(pLocation.persist());
            action.addParameter(HomeScreen.class.getSimpleName());
            action.addParameter(1073741824);
            action.dispatchAction();
        }
    }

    /**
     * Asks for the camera focus. When the screen is active it clears the pending flag and posts
     * focusRunnable; otherwise it only records the request for onResume. Each active call posts
     * another run.
     */
    protected void cancelPendingTasks()
    {
        if (Log.entryEnabled) { new StringBuilder("focusMapOnLocation() mFocusOnLocation=").append(focusOnLocation).append(" mLocation=").append(location); };

        if (isScreenActive())
        {
            focusPending = false;
            handler4.post(focusRunnable);
        }
        else
        {
            focusPending = true;
        }
    }

    /*
     * Runnable which is invoked to focus on the location passed in to the fragment.
     */
    private final Runnable focusRunnable = new Runnable()
    {
        // Does nothing unless focusOnLocation is set. It picks the camera target by element type,
        // and each camera callback shows the matching popup whether or not the focus succeeded.
        // After that it adds markers.
        public void run()
        {
            if((focusOnLocation))
            {
                if (Log.debugEnabled) { new StringBuilder("running focus on location task: mLocation=").append(location); };

                // Unknown types end up as LOCATION. For example, a location whose folder type has
                // no mapping goes through the default branch below.
                if (elementType == null)
                {
                    elementType = determineElementType(location);
                    if (elementType == null)
                    {
                        elementType = MapElement.Type.LOCATION;
                    }
                }

                switch (elementType)
                {
                    case ROUTE_VIA:
                        // The route and waypoint are copied into finals, so the popup uses the
                        // values from this run even if the fields change before the camera
                        // finishes.
                        final Route route = routeGuidanceTask.getActiveRoute();
                        final Location2 waypoint = location;
                        getMapContext().getMapRenderer().getMapCameraControl().focusCameraOnCoordinate(location.getCoordinate(), defaultZoomLevel.getValue(), new CameraFocusListener()
                        {
                            @Override
                            public void onFocusFinished(final boolean pIsSuccessful)
                            {
                                showMapCtxPopupForWaypoint (route, waypoint);
                            }
                        });
                        break;
                    case TRAFFIC:
                        final TrafficIncident incident = trafficIncident;
                        MapCameraControl mapCameraControl = getMapContext().getMapRenderer().getMapCameraControl();
                        Wgs84Coordinate startCoordinate = incident.startLocation();
                        Wgs84Coordinate endCoordinate = incident.endLocation();
                        // The camera fits a box spanning the incident's start and end with padding
                        // 1.25, instead of using the default zoom level.
                        final BoundingBox boundingBox1 = new BoundingBox(startCoordinate, endCoordinate).applyPadding(1.25F);
                        mapCameraControl.focusCameraOnBoundingBox(boundingBox1, new CameraFocusListener()
                        {

                            @Override
                            public void onFocusFinished(final boolean pIsSuccessful)
                            {
                                showMapCtxPopupForTraffic(incident);
                            }
                        });
                        break;
                    case SAFETY_LOCATION:
                        final SafetyLocation safety = safetyLocation;
                        getMapContext().getMapRenderer().getMapCameraControl().focusCameraOnCoordinate(safety.getStartLocation(), defaultZoomLevel.getValue(), new CameraFocusListener()
                        {
                            @Override
                            public void onFocusFinished(final boolean pIsSuccessful)
                            {
                                showMapCtxPopupForSafetyLocation(safety);
                            }
                        });
                        break;
                    case HIGHWAY_EXIT_INFO:
                        final HighwayExitInfo exitInfo = highwayExitInfo;
                        getMapContext().getMapRenderer().getMapCameraControl().focusCameraOnCoordinate(exitInfo.getCoordinate(), defaultZoomLevel.getValue(), new CameraFocusListener()
                        {
                            @Override
                            public void onFocusFinished(final boolean pIsSuccessful)
                            {
                                showMapCtxPopupForHighwayExitInfo(exitInfo);
                            }
                        });
                        break;
                    default:
                        // The default branch covers every other type, such as POI, HOME, SDK_ITEM
                        // and LOCATION. The callback reads the elementType field when it fires,
                        // while the location is captured now.
                        final Location2 focusedLocation = location;
                        getMapContext().getMapRenderer().getMapCameraControl().focusCameraOnCoordinate(location.getCoordinate(), defaultZoomLevel.getValue(), new CameraFocusListener()
                        {
                            @Override
                            public void onFocusFinished(final boolean pIsSuccessful)
                            {
                                showMapCtxPopup(elementType, focusedLocation);
                            }
                        });
                        break;

                }

                /*
                 * Also mark the location on the map.
                 */
                if (location != null)
                {
                    final MapVisualControl mapVisualControl = getMapContext().getMapRenderer().getMapVisualControl();
                    if (elementType == MapElement.Type.RECENT_DESTINATION)
                    {
                        // Loads every location in the Recent folder and adds a marker for each
                        // one, not only for the previewed location. The markers are added
                        // asynchronously, when the listener is called.
                        locationStorageTask.getLocationsByFolder("/Recent/", new LocationStorageTask$LocationListener()
                        {
                            @Override
                            public void onLocationsRetrieved(List<Location2> pLocations)
                            {
                                for (Location2 locationInList : pLocations)
                                {
                                    CustomMapMarker marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.RECENT_DESTINATION);
                                    marker.setLocation(locationInList);
                                    mapLayer.add(locationInList.getCoordinate(), marker, false);
                                }
                            }

                            @Override
                            public void onLocationAdded(boolean pSuccess, Location2 pItem)
                            {
                            }
                        });
                    }
                    else if (elementType == MapElement.Type.POI)
                    {
                        CustomMapMarker marker = null;
                        // A Poi2 gets its POI-specific marker; any other location uses the
                        // map-matched point icon.
                        if (location instanceof Poi2)
                        {
                            marker = mapVisualControl.newCustomMapMarker((Poi2) location);
                        }
                        else
                        {
                            marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.MAP_MATCHED_POINT);
                        }
                        marker.setLocation(location);
                        mapLayer.add(location.getCoordinate(), marker, false);
                    }
                    else if (elementType == MapElement.Type.SDK_ITEM)
                    {
                        CustomMapMarker marker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.SDK_ITEM);
                        marker.setLocation(location);
                        mapLayer.add(location.getCoordinate(), marker, false);
                    }
                }
                else if (elementType == MapElement.Type.HIGHWAY_EXIT_INFO)
                {
                    // The marker carries the exit info as user data, and not a location.
                    CustomMapMarker marker = getMapContext().getMapRenderer().getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.HIGHWAY_EXIT_INFO);
                    marker.setUserData(highwayExitInfo);
                    mapLayer.add(highwayExitInfo.getCoordinate(), marker, false);
                }
            }
        }
    };

    /**
     * Receives the result of the coordinate lookup started in onCreateTasks. An empty result
     * leaves the screen unfocused and without a location.
     */
    private final LocationStorageTask$LocationListener locationListener = new LocationStorageTask$LocationListener()
    {
        @Override
        public void onLocationAdded(boolean pSuccess, Location2 pLocation)
        {
            /*
             * Ignore this callback.
             */
        }

        @Override
        public void onLocationsRetrieved(List<Location2> pLocations)
        {
            if(!pLocations.isEmpty())
            {
                /*
                 * Keep a copy of the first location found.
                 */
                location = pLocations.get(0).copy();
                if (Log.debugEnabled) { new StringBuilder("mLocationListener::onLocationsRetrieved() -> updated mLocation is ").append(location); };
                /*
                 * Set the focus flag and then update the Map Context Popup properties based on
                 * the map element type.
                 */
                focusOnLocation = true;

                // The popup properties are updated before the focus is requested, so the popup
                // shown after the camera settles has the right category.
                updateMapCtxPopupProperties();

                cancelPendingTasks();
            }
        }
    };

    /**
     * Resolves the current map element's location asynchronously and then dispatches a delete
     * action carrying the persisted location and the element's type.
     */
    private final OnDirectiveClickListener deleteClickListener = new OnDirectiveClickListener()
    {

        @Override
        public void onDirectiveClick(final Directive pDirective)
        {
            getMapElementController().getCurrentMapElement().getLocation(new MapElementLocationListener()
            {
                @Override
                public void onMapElementLocation(final MapElement pMapElement, final Location2 pLocation)
                {
                    /*
                     * Drop the screen's own location if it is the one being deleted.
                     */

                    if (location != null && location.equals(pLocation))
                    {
                        location.release();
                        location = null;
                    }
                    Action action = getSigAppContext().newAction(Uri.parse("action://DeleteLocation"));
                    action.addParameter(pLocation.persist());
                    action.addParameter(pMapElement.getType());
                    action.dispatchAction();
                }
            });
        }
    };

    /**
     * Passes this screen as the listener, so the resolved location arrives in onMapElementLocation
     * and starts a drive to it.
     */
    private final OnDirectiveClickListener focusClickListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            getMapElementController().getCurrentMapElement().getLocation(SigLocationPreviewScreen.this);
        }
    };

    @Override
    public void onAutoAction(Action pAction)
    {
        super.onAutoAction(pAction);
    }

    /*
     * Takes over the location after a location modify action has completed.
     */
    @Override
    public void onActionComplete(final Action pAction)
    {
        super.onActionComplete(pAction);

        if(pAction instanceof SigModifyLocationAction)
        {
            SigModifyLocationAction modifyLocationAction = (SigModifyLocationAction) pAction;
            Location2 modifiedLocation = modifyLocationAction.getLocation();
            Location2 originalLocation = modifyLocationAction.getOldLocation();
            Location2 previousLocation = this.location;

            if (modifiedLocation != null)
            {
                this.location = modifiedLocation.copy();
                if (Log.debugEnabled) { new StringBuilder("onActionComplete() -> updated mLocation is ").append(location); };
            }
            else if (originalLocation != null)
            {
                this.location = originalLocation.copy();
                if (Log.debugEnabled) { new StringBuilder("onActionComplete() -> updated mLocation is ").append(location); };
            }
            // The identity check keeps a location that was not replaced. For example, when both
            // action locations are null, previousLocation is still the current location and is not
            // released.
            if (previousLocation != null && previousLocation != this.location)
            {
                previousLocation.release();
            }

            if (this.location != null)
            {
                this.focusOnLocation = true;
                // The focus is requested first, but when the screen is active the run is only
                // posted, so the popup properties update below still happens before the camera
                // moves.
                cancelPendingTasks();

                updateMapCtxPopupProperties();
            }
        }
    }

    /**
     * True only when there is an active route with a plan whose end coordinate matches this
     * location's raw coordinate exactly, latitude and longitude compared as doubles. Any tiny
     * difference gives false. The plan copy is released on both the true and the false path.
     */
    private boolean isRouteEndAtLocation()
    {
        final Route activeRoute = routeGuidanceTask.getActiveRoute();
        if (activeRoute != null)
        {
            RoutePlan plan = activeRoute.getRoutePlanCopy();
            if (plan != null)
            {
                Wgs84Coordinate routeEndLocation = plan.getEndLocation().getRawCoordinate();
                Wgs84Coordinate locationCoord = location.getRawCoordinate();
                if ((routeEndLocation.getLatitude() == locationCoord.getLatitude()) && (routeEndLocation.getLongitude() == locationCoord.getLongitude()))
                {
                    plan.release();
                    return true;
                }
                plan.release();
            }
        }
        return false;
    }


    /**
     * Shared by onViewableAreaChanged and getMapPopupRect. It is created with the instance, so it
     * is never null.
     */
    private final Rect mapPopupRect = new Rect();

    /**
     * Maps the folder-derived location type to a MapElement.Type. FAVORITE, HOME, MARKED_LOCATION,
     * POI, RECENT_DESTINATION and WORK map one to one. A null location, a null folder type or any
     * other type gives null. It is static and uses no screen state.
     */
    private static MapElement.Type determineElementType(final Location2 pLocation)
    {
        MapElement.Type mapElementType = null;

        if (pLocation != null)
        {
            final Location2$LocationType locationType = pLocation.determineLocationTypeFromFolder();
            if (Log.debugEnabled) { new StringBuilder("locationType: ").append(locationType); };
            if (locationType != null)
            {
                switch (locationType)
                {
                    case FAVORITE:
                        mapElementType = MapElement.Type.FAVORITE;
                        break;
                    case HOME:
                        mapElementType = MapElement.Type.HOME;
                        break;
                    case MARKED_LOCATION:
                        mapElementType = MapElement.Type.MARKED_LOCATION;
                        break;
                    case POI:
                        mapElementType = MapElement.Type.POI;
                        break;
                    case RECENT_DESTINATION:
                        mapElementType = MapElement.Type.RECENT_DESTINATION;
                        break;
                    case WORK:
                        mapElementType = MapElement.Type.WORK;
                        break;
                    default:
                        break;
                }
            }
        }

        return mapElementType;
    }

    /**
     * Recent destinations use the route-context secondary mode and every other type uses the plain
     * secondary mode. The type is read at call time, so the result depends on whether onCreateView
     * has already set or derived it.
     */
    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode()
    {
        return (elementType == MapElement.Type.RECENT_DESTINATION) ? SigBaseMapScreen$MapScreenMode.SECONDARY_ROUTE_CONTEXT :
            SigBaseMapScreen$MapScreenMode.SECONDARY;
    }
}
