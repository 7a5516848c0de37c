package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$InteractiveModeListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

import java.util.EnumSet;
import java.util.List;

/**
 * A controller of a search screen, and the interfaces between the search controllers and the
 * screen they work for.
 */
public interface SearchController {

    // The life of the controller follows its screen: tasks, creation, view, pause and resume,
    // destruction, and the saved state.
    void onCreateTasks(MapRenderer renderer);

    void onCreate(Bundle savedInstance);

    void onCreateView(Model<NavSearchView$Attributes> model, Context ctx, Bundle savedInstance);

    void onDestroyView();

    void onReleaseTasks();

    void setProviderCapabilities(EnumSet<SearchProviderCapability> capabilities, EnumSet<SearchProviderCapability> extraCapabilities);

    void setLocationModifierTypes(EnumSet<LocationModifierType> modifierTypes);

    void setSearchMode(SearchScreen$SearchMode searchMode);

    void setShowPointOnMapMode(Wgs84Coordinate coordinate);

    void setPoiCategoryFilter(PoiCategory.CategoryType category);

    void setPoiCategoryFilter(PoiCategory category);

    void setPoiCategory(PoiCategory category);

    void setUsePoiFilterMode(boolean usePoiFilterMode);

    void setScreenMode(SearchScreen$ScreenMode mode);

    void setDriveOptionList(List<AddressOptions$AddressOptionType> options);

    void setStartupSearchQuery(String searchQuery);

    void addControllerFactory(SearchControllerFactory factory);

    void onPause();

    void onResume();

    void onDestroy(boolean destroyingApp);

    boolean canAddCrossingToDriveToResult();

    void updateMapFocus();

    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);


    /**
     * Creates the search controllers of a given type; a screen adds factories to let its own
     * controllers take the place of the standard ones.
     */
    public interface SearchControllerFactory {

        /**
         * @return the controller, or null when this factory doesn't create the given type.
         */
        BaseSearchController createSearchController(MasterController.ControllerType type, MasterController parentController,
                AppContext appContext, SearchListItemCallback callback, RendererContext.MapRenderer mapRenderer);
    }

    /**
     * What the search controllers ask of the screen they work for.
     */
    public interface SearchListItemCallback {

        /** The user chose a destination. */
        void handleDestination(Location2 driveToLocation);

        /** Moves the focus to the "in city" input. */
        void setInCityFocus();

        /** Moves the focus to the search string input. */
        void setSearchStringFocus();

        /** The destination the user is choosing changed. */
        void onDriveToResultChanged(Location2 newDriveToLocation);

        /** The house number the user entered was not found. */
        void onUnmatchedHouseNumber(String houseNumber);

        /** The search is finished; the screen can close. */
        void finishSearch();

        /** Hides the soft keyboard. */
        void hideSoftInput();

        /** A search is starting. */
        void onStartSearch();

        /** @return the destination the user is choosing, or null. */
        Location2 getDriveToLocation();

        void addOnInteractiveModeListener(MapInteractionController$InteractiveModeListener listener);

        void removeOnInteractiveModeListener(MapInteractionController$InteractiveModeListener listener);

        void postRunnable(Runnable runnable);

        void postRunnable(Runnable runnable, int delayMillis);

        void removeRunnable(Runnable runnable);

        /** Starts another search screen, passing on this screen's parameters when asked. */
        void startSearchScreen(Intent intent, boolean forwardParams);

        /** Shows the results in the given mode. */
        void setMapRenderMode(NavItemScreenMode mode, boolean changingScreens);
    }

    /**
     * Told where the user wants to search.
     */
    public interface SearchModifierListener {

        void onSearchModifierChanged(SearchResult searchResult);

        void onSearchNearMe();

        void onSearchNearPointOnMap(Wgs84Coordinate coordinate);

        void onSearchWholeMap();

        void onSearchAlongRoute();

        void onSearchNearDestination();

        void onSearchNearDeparturePoint();

        void onSearchUsingCoordinate();
    }
}
