package com.obsatro.navui.appkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;

/**
 * Builds the URIs of the application's actions and creates the common actions from them.
 */
public interface ActionUriUtils {

    /**
     * Creates a URI builder for the given action type; its authority names the action.
     *
     * @param action the action interface.
     * @return the builder, ready for further path and query parts.
     */
    Uri.Builder initializeActionUriBuilder(Class<? extends Action> action);

    /**
     * Creates an action that launches the search screen.
     *
     * @param appContext the application context.
     * @param searchMode where to search, or null.
     * @param screenMode how to show the results, or null.
     * @param category the POI category to search, or null.
     * @param centerPoint the point to search around, or null.
     * @param providerKey the search provider to use, or null.
     * @return the action.
     */
    Action createSearchScreenAction(AppContext appContext, SearchScreen$SearchMode searchMode,
            SearchScreen$ScreenMode screenMode, PoiCategory.CategoryType category, Wgs84Coordinate centerPoint,
            String providerKey);

    /**
     * Creates an action that marks a location.
     *
     * @param appContext the application context.
     * @param locationName the name of the location.
     * @param coordinate the coordinate of the location.
     * @return the action.
     */
    Action createMarkLocationAction(AppContext appContext, String locationName, Wgs84Coordinate coordinate);

    /**
     * Creates an action that reports a speed camera at the given position.
     *
     * @param appContext the application context.
     * @param position the position.
     * @return the action.
     */
    Action createReportSpeedCameraAction(AppContext appContext, Wgs84Coordinate position);

    /**
     * Creates an action that reports a risk zone at the given position.
     *
     * @param appContext the application context.
     * @param position the position.
     * @return the action.
     */
    Action createReportRiskZoneAction(AppContext appContext, Wgs84Coordinate position);
}
