/*
 * Lets the user pick a point on the map and hands it back as the result of a configured action.
 * onCreateView checks its required arguments and stops with an exception if any is missing: the
 * forward intent, the title, the search verb and the action URI. It then wires the view's model,
 * through a FilterModel, to the shared map-screen attributes. onCreateTasks takes a route guidance
 * task, sets up map controllers and puts the camera in FREE mode. onUpdateDirectives enables the
 * directive for the verb, and a click on it asks the current map element for its location, which
 * onMapElementLocation packages as the result before finishing. The search button opens a search
 * screen with the same forward intent, action and verb instead.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.HierarchicalSearchSelectionScreen;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.controllers.PanControlsVisibilityController$ControllerCapabilities;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLocationSelectionView;
import com.obsatro.navui.viewkit.NavLocationSelectionView$Attributes;

import java.io.Serializable;
import java.util.EnumSet;
import com.obsatro.navui.appkit.SearchScreen$Verb;

/**
 * Screen for selecting a location on the map.
 *
 */
public class SigLocationSelectionScreen extends SigBaseMapScreen implements LocationSelectionScreen, MapElementLocationListener,
        ActiveRouteListener {

    /**
     * Static, so every instance shares it. The tap, double-tap, long-press and release values go
     * to the base screen unchanged through the constructor.
     */
    private static final MapInteractionController$MapInteractionProperties interactionProperties = MapInteractionPropertiesEditor.build()
            .setTap(33).setDoubleTap(5)
            .setLongPress(9).setLongPressReleased(17);

    /**
     * Passed to the base screen with the interaction properties. Every place kind gets the same
     * value and the popup timeout property is zero.
     */
    private static final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build().setFavorite(1)
            .setHome(1).setWork(1)
            .setDeparture(1).setDestination(1)
            .setWayPoint(1).setLocation(1)
            .setPopupTimeoutProperties(0);

    /**
     * Set in onCreateView and cleared in onDestroyView. It wraps the view's model so that base
     * map-screen attributes map onto view attributes through the filters added there.
     */
    private FilterModel<SigBaseMapScreen$MapScreenAttributes, NavLocationSelectionView$Attributes> mFilteredModel;

    /**
     * Read from the "forwardsTo" argument. After onCreateView returns it is never null, because a
     * missing value throws. It goes back out to the search screen when the search button is used.
     */
    private Intent mForwardIntent;

    /**
     * Action URI that setResultsAction receives with the chosen location. It is also forwarded to
     * the search screen.
     */
    private Uri mActionId;

    /**
     * Chooses the screen mode, the directive to enable, whether the search screen is reused and
     * whether the result carries the verb. It stays null until onCreateView reads it, and a switch
     * on null throws NullPointerException, so directives must not update before then.
     */
    private SearchScreen$Verb mSearchVerb;

    /**
     * Created in onCreateTasks and released in onReleaseTasks. Here it only delivers active-route
     * changes to onActiveRoute.
     */
    private RouteGuidanceTask mRouteGuidance;

    /**
     * Bundle.getBoolean gives false for a missing key, and then the screen stays open when the
     * route is lost.
     */
    private boolean mFinishOnNoRoute;

    private NavLocationSelectionView mLocationSelectionView;

    /**
     * Null before onCreateView and after onDestroyView; the null check in onDestroyView relies on
     * this.
     */
    private Model<NavLocationSelectionView$Attributes> mLocationSelectionModel = null;

    /**
     * Constructor for this screen. 
     */
    protected SigLocationSelectionScreen(SigAppContext appContext) {
        super(appContext, false, interactionProperties, mapCtxPopupProperties);
    }

    @Override
    protected final EnumSet<PanControlsVisibilityController$ControllerCapabilities> getPanControlsCapabilities() {
        return EnumSet.of(PanControlsVisibilityController$ControllerCapabilities.HIDE_CONTROLS_ON_MAP_CONTEXT_POPUP_ACTIVE);
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        // TRAVEL_VIA gets SECONDARY. Every other verb, and a still-null verb, gets
        // SECONDARY_LOCATION_CONTEXT.
        return mSearchVerb == SearchScreen$Verb.TRAVEL_VIA ? SigBaseMapScreen$MapScreenMode.SECONDARY
                : SigBaseMapScreen$MapScreenMode.SECONDARY_LOCATION_CONTEXT;
    }

    /**
     * Opens a search screen carrying this screen's forward intent, action URI and verb, so a
     * result picked there leads to the same action. It is the search button listener's handler.
     */
    protected void cancelPendingTasks() {
        // The setting is read on every call. It defaults to false when absent, which selects the
        // plain search screen.
        boolean hierarchicalSearchEnabled = getContext().getSystemPort()
                .getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
        Intent searchIntent;
        if (hierarchicalSearchEnabled) {
            // The screen to open is named only by the simple class name of its type, used as the
            // intent action.
            searchIntent = new Intent(HierarchicalSearchSelectionScreen.class.getSimpleName());
        } else {
            searchIntent = new Intent(SearchScreen.class.getSimpleName());
        }

        // Except for thrill destinations, reuse the search screen if it is already on top.
        if (mSearchVerb != SearchScreen$Verb.SET_THRILL_DESTINATION) {
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // The keys match those onCreateView reads from its own arguments.
        searchIntent.putExtra("forwardsTo", mForwardIntent);
        searchIntent.putExtra("navui-appscreen-action", mActionId);
        searchIntent.putExtra("navui-search-screen-verb", mSearchVerb);
        getContext().getSystemPort().startScreen(searchIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String searchButtonText;

        attachContext(container.getContext(), savedInstanceState);

        searchButtonText = viewContext.getString(R.string.navui_search);

        mLocationSelectionView = getContext().getViewKit().newView(NavLocationSelectionView.class, container.getContext(), null);

        mLocationSelectionModel = mLocationSelectionView.getModel();
        // Viewable-area changes reach onViewableAreaChanged, which keeps mapPopupRect current, and
        // the search button runs cancelPendingTasks. onDestroyView removes both callbacks.
        mLocationSelectionModel.addModelCallback(NavLocationSelectionView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        mLocationSelectionModel.addModelCallback(NavLocationSelectionView$Attributes.SEARCH_BUTTON_CLICK_LISTENER, searchClickListener);
        mLocationSelectionModel.putCharSequence(NavLocationSelectionView$Attributes.SEARCH_BUTTON_TEXT, searchButtonText);

        // Each addFilter pairs a base map-screen attribute with the same-named view attribute.
        // This lets the shared map-screen code drive this view's pan controls, zoom, context popup
        // and scale bar.
        mFilteredModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavLocationSelectionView$Attributes>(mLocationSelectionModel, SigBaseMapScreen$MapScreenAttributes.class);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavLocationSelectionView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavLocationSelectionView$Attributes.PAN_CONTROLS_VISIBILITY);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavLocationSelectionView$Attributes.ZOOM_LISTENER);

        // Add the map context popup filters.
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_ACTIVE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, NavLocationSelectionView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER);

        // Add the map scale filters.
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavLocationSelectionView$Attributes.MAP_SCALE_VALUE);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavLocationSelectionView$Attributes.MAP_SCALE_UNIT);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavLocationSelectionView$Attributes.MAP_SCALE_INDICATOR_LENGTH);
        mFilteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavLocationSelectionView$Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // Get the forwardTo Intent
        Bundle arguments = getArguments();
        // Each required argument fails fast with IllegalStateException, in this order: arguments,
        // forward intent, title, verb, action. All of these checks come before onCreateViewBase,
        // so a screen missing one never gets its base view.
        if (arguments == null) {
            throw new IllegalStateException("Location selection screen started without any arguments");
        }

        mForwardIntent = arguments.getParcelable("forwardsTo");
        if (mForwardIntent == null) {
            throw new IllegalStateException("Location selection screen started without a FORWARD_TAG");
        }

        // Get title strings for the location selection screen.
        String locationSelectionTitle = arguments.getString("navui-location-selection-screen-title");
        if (locationSelectionTitle == null) {
            throw new IllegalStateException("Location selection screen started without title argument");
        }

        // The model was assigned from the new view earlier in this method. The check guards the
        // putString that follows.
        ComparisonUtil.checkNotNull(mLocationSelectionModel, "mLocationSelectionModel is null");
        mLocationSelectionModel.putString(NavLocationSelectionView$Attributes.TITLE_TEXT, locationSelectionTitle);

        mFinishOnNoRoute = arguments.getBoolean("navui-location-selection-screen-finish-on-no-route");

        // Get information on what to do when the user selects a search result.
        if (arguments.getSerializable("navui-search-screen-verb") instanceof SearchScreen$Verb) {
            // The verb arrives either as the enum or as a String. Exactly "Home" maps to SET_HOME,
            // and any other String, for example "Work" or "home", maps to SET_WORK. Any other type
            // or a missing key leaves mSearchVerb as it was, and if it is still null the check
            // below throws.
            mSearchVerb = (SearchScreen$Verb) arguments.getSerializable("navui-search-screen-verb");
        } else if (arguments.getSerializable("navui-search-screen-verb") instanceof String) {
            Serializable serializable = arguments.getSerializable("navui-search-screen-verb");
            ComparisonUtil.checkNotNull(serializable, "serializable is null");
            mSearchVerb = serializable.equals("Home") ? SearchScreen$Verb.SET_HOME
                    : SearchScreen$Verb.SET_WORK;
        }

        if (mSearchVerb == null) {
            throw new IllegalStateException("Location selection screen started without a search screen verb argument");
        }

        mActionId = arguments.getParcelable("navui-appscreen-action");
        if (mActionId == null) {
            throw new IllegalStateException("No Action to perform when location is selected");
        }

        // Base setup runs only after every argument is checked. It receives the filtered model,
        // not the view's own model.
        super.onCreateViewBase(mFilteredModel);

        return mLocationSelectionView.getView();
    }

    @Override
    public void onDestroyView() {

        // Removes the same listener instances added in onCreateView. Nulling the model makes a
        // second call skip this block.
        if (mLocationSelectionModel != null) {
            mLocationSelectionModel.removeModelCallback(NavLocationSelectionView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            mLocationSelectionModel.removeModelCallback(NavLocationSelectionView$Attributes.SEARCH_BUTTON_CLICK_LISTENER, searchClickListener);
            mLocationSelectionModel = null;
        }

        mFilteredModel = null;
        mLocationSelectionView = null;

        releaseTasks();
        super.onDestroyViewBase();
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {

        final SigDefaultMap map;

        // Held until onReleaseTasks. Registering this screen as listener routes active-route
        // changes to onActiveRoute.
        mRouteGuidance = taskContext.newTask(RouteGuidanceTask.class);
        mRouteGuidance.addActiveRouteListener(this);

        // No guidance or planning task is handed to the map controllers; the casts fix the
        // parameter types of the null arguments.
        initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);

        // The returned map has its route track hidden while a location is being picked.
        map = updateDirectiveSetActive();
        map.setTrackVisibility(false);

        // Ensure the camera is in FREE mode.
        MapCameraControl mapCameraControl = map.getMapRenderer().getMapCameraControl();

        // Skips the call when the camera is already FREE.
        if (mapCameraControl.getCameraMode() != MapCameraControl.CameraMode.FREE) {
            mapCameraControl.setCameraMode(MapCameraControl.CameraMode.FREE);
        }
    }

    @Override
    protected void onUpdateDirectives(DirectiveSet directiveSet) {
        super.onUpdateDirectives(directiveSet);

        // There is one case per verb. Every case except DRIVE_TO first disables each directive
        // that has a context affinity, then enables the verb's own directive with
        // directiveClickListener, so a click resolves the chosen location. DRIVE_TO only disables
        // the home, work and update directives and sets no listener. Any verb without a case
        // throws.
        switch (mSearchVerb) {
            case TRAVEL_VIA:
                disableAffinityDirectives(directiveSet);

                directiveSet.find(R.id.directive_travel_via).setType(Directive$Type.PRIMARY)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;

            case SET_HOME:
                disableAffinityDirectives(directiveSet);

                // Enabling comes after the disabling loop, so the loop cannot switch this
                // directive off even though it now carries an affinity.
                directiveSet.find(R.id.directive_set_home).setContextAffinity(34147136)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;

            case SET_WORK:
                disableAffinityDirectives(directiveSet);

                directiveSet.find(R.id.directive_set_work).setContextAffinity(34147136)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;

            case DRIVE_TO:
                directiveSet.find(R.id.directive_set_home).setEnabled(false);
                directiveSet.find(R.id.directive_set_work).setEnabled(false);
                directiveSet.find(R.id.directive_update).setEnabled(false);
                break;

            case ADD_FAVORITE:
                disableAffinityDirectives(directiveSet);

                directiveSet.find(R.id.directive_add_new_place).setContextAffinity(34081600)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;
            case SET_THRILL_DESTINATION:
                disableAffinityDirectives(directiveSet);

                directiveSet.find(R.id.directive_set_thrill_destination).setContextAffinity(34540352)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;

            case UPDATE:
                disableAffinityDirectives(directiveSet);

                directiveSet.find(R.id.directive_update).setContextAffinity(64)
                        .setClickListener(directiveClickListener).setEnabled(true);
                break;

            default:
                throw new IllegalArgumentException("Unknown search verb. Got " + mSearchVerb);
        }
    }

    // Disable any directive that has some context affinity set.
    private static void disableAffinityDirectives(final DirectiveSet set) {
        // A directive counts as having affinity when any of the low 28 bits of its affinity is
        // set; higher bits are ignored. For example, an affinity of 64 has a low bit set, so that
        // directive is disabled, while 0 leaves it alone.
        if (!set.isEmpty()) {
            for (final Directive directive : set) {
                if ((directive.getContextAffinity() & 0xfffffff) != 0) {
                    directive.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onReleaseTasks() {
        // The null check makes a repeated release, or a release without onCreateTasks, skip the
        // task.
        if (mRouteGuidance != null) {
            mRouteGuidance.removeActiveRouteListener(this);
            mRouteGuidance.release();
            mRouteGuidance = null;
        }

        // The push pin is cleared last, after the map controllers are released.
        SigDefaultMap map = updateDirectiveSetActive();
        releaseMapControllers((RouteGuidanceTask) null);
        map.clearPushPin();
    }

    @Override
    public void onViewableAreaChanged(int left, int bottom, int right, int top) {
        super.onViewableAreaChanged(left, bottom, right, top);

        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }

        // Rect.set takes left, top, right, bottom, while this callback supplies left, bottom,
        // right, top, so the arguments are reordered. For example, (0, 800, 480, 100) stores top
        // 100 and bottom 800.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.LOCATION_SELECTIONSCREEN_SHOWN);
        }
    }
    
    /**
     * Created with the screen, so the same instance is both added in onCreateView and removed in
     * onDestroyView.
     */
    private final NavOnClickListener searchClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            cancelPendingTasks();
        }
    };

    private final OnDirectiveClickListener directiveClickListener = new OnDirectiveClickListener() {

        @Override
        public void onDirectiveClick(Directive dir) {
            // The location is not returned here. It arrives in onMapElementLocation, with this
            // screen passed as the listener.
            getMapController().getCurrentMapElement().getLocation(SigLocationSelectionScreen.this);
        }

    };

    @Override
    public void onMapElementLocation(MapElement element, Location2 location2) {
        // The location is copied before the element is released, so the result never uses the
        // original after release. The element is released in both branches.
        if (location2 != null) {
            Location2 location= location2.copy();
            element.release();
            if(Log.entryEnabled) {
                new StringBuilder("finishWithResultLocation(), location: ").append(location);
            }

            final AppScreen$AutoActionParameters parameters = new SimpleAutoActionParameters();
            // The persisted location is always the first parameter. The verb follows as a second
            // parameter only for SET_HOME and SET_WORK.
            parameters.addParameter(location.persist());

            if (mSearchVerb == SearchScreen$Verb.SET_HOME || mSearchVerb == SearchScreen$Verb.SET_WORK) {
                parameters.addParameter(mSearchVerb);
            }

            // The result is set before finish, so it is in place when the screen closes.
            setResultsAction(mActionId, parameters);
            finish();
        } else {
            // A null location sets no result and the screen stays open for another try.
            element.release();
            if (Log.errorEnabled) {
                new StringBuilder("Failed to get location for element type: ").append(element.getType());
            }
        }
    }

    @Override
    public void onActiveRoute(Route route) {

        // Only a null route with the flag set closes the screen, clearing the arguments first. A
        // non-null route, or the flag left false, does nothing.
        if (route == null && mFinishOnNoRoute) {
            updateArguments(null);
            finish();
        }
    }

    /**
     * Filled by onViewableAreaChanged. getMapPopupRect returns this same object, so callers see
     * later updates.
     */
    private final Rect mapPopupRect = new Rect();

    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

}
