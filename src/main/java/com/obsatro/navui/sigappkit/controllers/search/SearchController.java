package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$InteractiveModeListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavItemScreenMode;

/**
 * A controller of a search screen, and the interfaces between the search controllers and the
 * screen they work for.
 */
public interface SearchController {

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
