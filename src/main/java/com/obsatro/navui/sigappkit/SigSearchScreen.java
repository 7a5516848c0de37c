/*
 * A search screen built on the shared search screen base that connects the search view model's
 * listeners and button texts to the search controller and records timing points for a
 * "Menu2Search" measurement, which stops when the keyboard is reported visible. When the screen
 * arguments carry a hierarchical mode, a nested factory is registered with the controller, so a
 * full search is served by an address, POI or coordinate controller chosen from that mode. Typed
 * input that matches one of three command words flips a boolean setting and returns to the home
 * screen. Other input goes to the debug command handlers. The screen also declares which search
 * provider capabilities and location modifiers it offers.
 */
package com.obsatro.navui.sigappkit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mobileappkit.util.MobileDebugCommands;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.sigappkit.controllers.search.BaseSearchController;
import com.obsatro.navui.sigappkit.controllers.search.HierarchicalCoordinateSearchController;
import com.obsatro.navui.sigappkit.controllers.search.HierarchicalPoiSearchController;
import com.obsatro.navui.sigappkit.controllers.search.HierarchicalSearchController;
import com.obsatro.navui.sigappkit.controllers.search.MasterController;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.controllers.search.SearchController;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchControllerFactory;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.sigappkit.util.DebugCommands;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.KpiHelper;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.EnumSet;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.appkit.SearchScreen$HierarchicalSearchType;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

public class SigSearchScreen extends SigBaseSearchScreen implements SearchScreen {

    /**
     * Handed to the search controller in cancelPendingTasks; it reads this screen's arguments each
     * time it builds a controller, not once at construction.
     */
    private final SearchController.SearchControllerFactory controllerFactory;

    /**
     * Added to the system port in onResume and removed in onPause, so keyboard height events reach
     * the timing tracker only between those two calls.
     */
    private final KpiKeyboardVisibilityListener keyboardVisibilityListener;

    protected SigSearchScreen(final SigAppContext context) {
        super(context);

        this.controllerFactory = new FeatureSearchControllerFactory(this);
        keyboardVisibilityListener = new KpiKeyboardVisibilityListener();
    }

    @Override
    protected void cancelPendingTasks() {
        super.cancelPendingTasks();
        final Bundle args = getArguments();
        // The factory is registered only when the hierarchical mode key is present with a non-null
        // value; createSearchController parses that same value, so without a mode no hierarchical
        // controller is requested.
        if (args.containsKey("navui-search-screen-hierarchical-mode")) {
            final String controllerType = args.getString("navui-search-screen-hierarchical-mode");
            if (null != controllerType) {
                searchController.addControllerFactory(controllerFactory);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        KpiHelper.trackTimestamp("Menu2Search", "SearchScreen:onCreate() start");
        super.onCreate(savedInstanceState);
        KpiHelper.trackTimestamp("Menu2Search", "SearchScreen:onCreate() end");
    }

    @Override
    public void onResume() {
        // Registered ahead of super.onResume(), so a keyboard shown while the base class resumes
        // is already observed; onPause removes it again, keeping add and remove paired.
        getContext().getSystemPort().addOnVisibleAreaChangeListener(keyboardVisibilityListener);
        KpiHelper.trackTimestamp("Menu2Search", "SearchScreen:onResume() start");
        super.onResume();
        KpiHelper.trackTimestamp("Menu2Search", "SearchScreen:onResume() end");
    }

    @Override
    public void onPause() {
        getContext().getSystemPort().removeOnVisibleAreaChangeListener(keyboardVisibilityListener);
        super.onPause();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Call super.
        super.onCreateViewBase(container, savedInstanceState);

        // Setup callbacks for model updates.
        searchModel.addModelCallback(NavSearchView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        searchModel.addModelCallback(NavSearchView$Attributes.ITEM_SCREEN_MODE_LISTENER, this);
        searchModel.addModelCallback(NavSearchView$Attributes.ACTION_LISTENER, this);

        // Set button texts.
        searchModel.putCharSequence(NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_TEXT, viewContext.getString(R.string.navui_search_online));
        searchModel.putCharSequence(NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_TEXT, viewContext.getString(R.string.navui_search_show_subcategories));

        // Init controller.
        searchController.onCreateView(searchModel, container.getContext(), savedInstanceState);
        // The filter and focus provider are applied only after the controller's onCreateView, and
        // only when they are non-null; otherwise the controller keeps whatever it had.
        if (poiCategoryFilter != null) {
            searchController.setPoiCategoryFilter(poiCategoryFilter);
        }

        if (focusProvider != null) {
            searchController.setFocusProviderId(focusProvider);
        }

        return searchView.getView();
    }

    @Override
    public void onDestroyView() {
        // Removes the three callbacks added in onCreateView and then drops the model; the null
        // check makes a repeated call, or one without a created view, skip the removal.
        if (null != searchModel) {
            searchModel.removeModelCallback(NavSearchView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            searchModel.removeModelCallback(NavSearchView$Attributes.ITEM_SCREEN_MODE_LISTENER, this);
            searchModel.removeModelCallback(NavSearchView$Attributes.ACTION_LISTENER, this);
            searchModel = null;
        }
        super.onDestroyViewBase();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        super.setupMapForSearch();
    }

    @Override
    public void onReleaseTasks() {
        super.onReleaseTasksBase();
    }

    @Override
    public void onInputFieldAction(final CharSequence inputString) {
        // The command text is read from the model's SEARCH_STRING attribute rather than from the
        // inputString parameter.
        final String string = searchModel.getString(NavSearchView$Attributes.SEARCH_STRING);
        if (!TextUtils.isEmpty(string)) {
            // Matching is case-insensitive but covers the whole string, so "NightDrive" matches
            // while "nightdrive " with a trailing space falls through to the debug commands.
            if (string.compareToIgnoreCase("nightdrive") == 0) {
                // The value written is the opposite of the menu item's current visibility: a
                // visible item stores false, a hidden one stores true, so repeating the command
                // toggles it.
                final boolean visible = isMenuItemVisible("com.obsatro.navui.stocknavapp/nightdrive");
                settings.putBoolean("com.obsatro.navui.setting.feature.nightdrive", !visible);
                startHomeScreen();
                return; // Don't do debug commands
            } else if (string.compareToIgnoreCase("touristroute") == 0) {
                final SystemContext systemPort = getContext().getSystemPort();
                final boolean visible = isMenuItemVisible("com.obsatro.navui.stocknavapp/touristroute");
                // Unlike the other commands, this one also publishes the new value on the pub/sub
                // manager as well as storing it in the settings.
                systemPort.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.touristroute", !visible);
                settings.putBoolean("com.obsatro.navui.setting.feature.touristroute", !visible);
                startHomeScreen();
                return;
            } else if (string.compareToIgnoreCase("letsgodutch") == 0) {
                // Starts at false, so a setting that is absent, or stored with another type (which
                // throws ClassCastException), ends up written as true.
                boolean visible = false;

                try {
                    visible = settings.getBoolean("com.obsatro.navui.setting.theme.secret.unlocked", false);
                } catch (ClassCastException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Invalid setting type: ").append(e);
                    }
                }

                settings.putBoolean("com.obsatro.navui.setting.theme.secret.unlocked", !visible);
                startHomeScreen();
                return;
            }

            // Reached only by non-empty strings that matched no command above: the mobile "*!"
            // commands first, then the debug commands that report whether they took the input,
            // and the simple ones only for an input that none of them took.
            if (!MobileDebugCommands.handleMobileDebugCommand(string, getContext())
                    && !DebugCommands.debugCommand(string, getSigAppContext(), viewContext)) {
                DebugCommands.simpleDebugCommand(string, getSigAppContext(), viewContext);
            }
        }
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getCapabilities() {
        // Capabilities for offline search: query text, area search and results through an adapter;
        // the online set below is kept separate.
        return EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY, SearchProviderCapability.SEARCH_BY_AREA, SearchProviderCapability.RESULTS_VIA_ADAPTER);
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getOnlineCapabilities() {
        return EnumSet.of(SearchProviderCapability.SEARCH_ONLINE, SearchProviderCapability.BACKGROUND_SEARCH_RESULTS);
    }

    @Override
    protected final EnumSet<LocationModifierType> reapplyViewableArea() {
        // Every modifier except MAP_AREA is always offered; MAP_AREA joins only when the map-area
        // feature setting is true, and an absent setting counts as false.
        EnumSet<LocationModifierType> set = EnumSet.of(LocationModifierType.WHOLE_MAP, LocationModifierType.NEAR_ME, LocationModifierType.IN_CITY,
                LocationModifierType.ALONG_ROUTE, LocationModifierType.NEAR_DESTINATION, LocationModifierType.USING_COORDINATES);

        if (getContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.setting.feature.map.area.search", false)) {
            set.add(LocationModifierType.MAP_AREA);
        }

        return set;
    }

    /**
     * Static nested class, so it reaches the screen only through its explicit field and reads the
     * arguments lazily from there.
     */
    private static final class FeatureSearchControllerFactory implements SearchControllerFactory {
        final SigSearchScreen screen;

        FeatureSearchControllerFactory(final SigSearchScreen screen) {
            this.screen = screen;
        }

        @Override
        public final BaseSearchController createSearchController(final ControllerType type, final MasterController controller, final AppContext context,
                final SearchListItemCallback itemCallback, final MapRenderer mapRenderer) {
            BaseSearchController searchController = null;
            // Only FULL_SEARCH gets a hierarchical controller; every other controller type returns
            // null from this factory.
            if (type == ControllerType.FULL_SEARCH) {
                final Bundle screenArguments = screen.getArguments();

                // valueOf throws NullPointerException for a missing mode and
                // IllegalArgumentException for a name that matches no constant; a constant other
                // than the three tested below leaves the result null.
                final String hierarchicalMode = screenArguments.getString("navui-search-screen-hierarchical-mode");

                if (SearchScreen$HierarchicalSearchType.valueOf(hierarchicalMode) == SearchScreen$HierarchicalSearchType.ADDRESS) {
                    searchController = new HierarchicalSearchController(controller, context, itemCallback, screenArguments);
                } else if (SearchScreen$HierarchicalSearchType.valueOf(hierarchicalMode) == SearchScreen$HierarchicalSearchType.POI) {
                    searchController = new HierarchicalPoiSearchController(controller, context, itemCallback, screenArguments);
                } else if (SearchScreen$HierarchicalSearchType.valueOf(hierarchicalMode) == SearchScreen$HierarchicalSearchType.LATLONG) {
                    // The coordinate controller takes the map renderer instead of the screen
                    // arguments that the address and POI controllers receive.
                    searchController = new HierarchicalCoordinateSearchController(controller, context, itemCallback, mapRenderer);
                }
            }

            return searchController;
        }
    }

    /**
     * Inner (non-static) class, so each instance belongs to one screen; the screen creates exactly
     * one in its constructor.
     */
    class KpiKeyboardVisibilityListener implements SystemContext$OnVisibleAreaChangeListener {
        /**
         * Called when the height of the visible(not the keyboard area) view has changed.
         * @param height - the height of the visible area.
         * @param keyboardVisible - is the keyboard visible? otherwise hidden.
         */
        @Override
        public void onHeightChanged(int height, boolean keyboardVisible) {
            if (Log.entryEnabled) {
                new StringBuilder("onHeightChanged( ").append(height).append(", ").append(keyboardVisible).append(" )");
            }
            // A shown keyboard records a timestamp taken with System.nanoTime() and stops the
            // Menu2Search tracking; height changes with the keyboard hidden record nothing.
            if (keyboardVisible) {
                KpiHelper.trackTimestamp("Menu2Search", "Keyboard shown", System.nanoTime());
                KpiHelper.stopTracking("Menu2Search");
            }
        }
    }
}
