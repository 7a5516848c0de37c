/*
 * Builds action URIs and turns them into Action objects through AppContext.newAction. Every URI
 * starts from initializeActionUriBuilder, which takes the authority from the action class name and
 * the scheme from the menu action prefix. The factory methods then add a path and query
 * parameters, or, for the two report actions, attach the position as an object parameter instead.
 * The search-screen URI also carries a nested URI that forwards to the home screen with a cleared
 * history.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$HierarchicalSearchType;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ActionUriUtils;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.appkit.action.MarkLocationAction;
import com.obsatro.navui.appkit.action.ReportRiskZoneAction;
import com.obsatro.navui.appkit.action.ReportSpeedCameraAction;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.Locale;

/**
 * Util class with methods for URIs of all AppActions.
 */
public final class SigActionUriUtils implements ActionUriUtils {

    @Override
    public final Uri.Builder initializeActionUriBuilder(final Class<? extends Action> action) {

        final Uri.Builder builder = new Uri.Builder();
        // Every "Action" substring is removed, so LaunchScreenAction gives the authority
        // LaunchScreen and MarkLocationAction gives MarkLocation.
        builder.authority(action.getSimpleName().replace("Action", ""));
        builder.scheme(MenuUtils.ActionType.ACTION_TYPE_ACTION.getUrlPrefixValue());

        return builder;
    }

    private Uri.Builder createActionUriBuilder(final Class<? extends Action> action, final String query) {
        Uri.Builder builder = initializeActionUriBuilder(action);

        // The query is set as already encoded, so callers must escape the values themselves; a
        // null or empty query leaves the URI without one.
        if (ComparisonUtil.isNotEmpty(query)) {
            builder.encodedQuery(query);
        }

        return builder;
    }

    @Override
    public final Action createSearchScreenAction(final AppContext appContext, final SearchScreen$SearchMode searchMode,
            final SearchScreen$ScreenMode screenMode, final PoiCategory.CategoryType category,
            final Wgs84Coordinate centerPoint, final String providerKey) {

        // Each factory method rejects a null AppContext with IllegalStateException before building
        // anything.
        if (appContext == null) {
            throw new IllegalStateException("AppContext is null");
        }

        // Hierarchical search: Only POI search.
        final boolean hierarchicalSearch = appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);

        // The search screen is opened through the LaunchScreen action, and the screen name is
        // added as a path segment at the end.
        Uri.Builder builder = createActionUriBuilder(LaunchScreenAction.class, null);

        // POI category to search.
        if (category != null) {
            // The category is sent by its enum constant name.
            builder.appendQueryParameter("navui-search-screen-search-poi-category", category.name());
        }

        // Search location.
        String searchLocation = null;
        if (searchMode != null) {
            searchLocation = searchMode.name();

            // With hierarchical search on, the two movable anchors are swapped for their fixed
            // variants, for example NEAR_DESTINATION becomes NEAR_DESTINATION_FIXED; other modes
            // keep their own name.
            if (hierarchicalSearch) {
                if (searchMode == SearchScreen$SearchMode.NEAR_DESTINATION) {
                    searchLocation = SearchScreen$SearchMode.NEAR_DESTINATION_FIXED.name();
                } else if (searchMode == SearchScreen$SearchMode.NEAR_POINT_ON_MAP) {
                    searchLocation = SearchScreen$SearchMode.NEAR_POINT_ON_MAP_FIXED.name();
                }
            }
        }

        // Screen mode.
        if (screenMode != null) {
            builder.appendQueryParameter("navui-search-screen-screen-mode", screenMode.name());
        }

        // Hierarchical search mode.
        if (hierarchicalSearch) {
            // This is added whenever the feature setting is on, whatever search mode was
            // requested.
            builder.appendQueryParameter("navui-search-screen-hierarchical-mode",
                    SearchScreen$HierarchicalSearchType.POI.toString());
        }

        // Search location.
        if (!TextUtils.isEmpty(searchLocation)) {
            // searchLocation stays null when no search mode is given, so no location parameter is
            // sent.
            builder.appendQueryParameter("navui-search-screen-search-location", searchLocation);
        }

        // Center latitude and longitude.
        if (centerPoint != null) {
            // Both coordinates are written as the plain integers returned by Wgs84Coordinate, with
            // no conversion.
            builder.appendQueryParameter("navui-search-screen-search-center-latitude",
                    Integer.toString(centerPoint.getLatitude()));
            builder.appendQueryParameter("navui-search-screen-search-center-longitude",
                    Integer.toString(centerPoint.getLongitude()));
        }

        // Focus provider key.
        if (providerKey != null) {
            builder.appendQueryParameter("navui-search-screen-screen-focus-provider", providerKey);
        }

        // Close it with returning (forward) to the home screen.
        Uri.Builder forwardBuilder = createActionUriBuilder(LaunchScreenAction.class, null);
        forwardBuilder.appendPath(HomeScreen.class.getSimpleName());
        // Lower-casing with Locale.ENGLISH keeps the value independent of the device locale,
        // giving "clear" from CLEAR.
        forwardBuilder.appendQueryParameter("history",
                MenuUtils.HistoryStackValues.CLEAR.name().toLowerCase(Locale.ENGLISH));

        // The whole forward URI becomes a single query value; appendQueryParameter escapes its
        // reserved characters so it cannot break the outer query.
        builder.appendQueryParameter("forwardsTo", forwardBuilder.build().toString());

        // Uri.Builder keeps the path and query apart, so appending the path after the query
        // parameters still gives an authority followed by /SearchScreen and then the query.
        builder.appendPath(SearchScreen.class.getSimpleName());

        return appContext.newAction(builder.build());
    }

    @Override
    public final Action createMarkLocationAction(final AppContext appContext, final String locationName, final Wgs84Coordinate coordinate) {

        if (appContext == null) {
            throw new IllegalStateException("AppContext is null");
        }

        // The location name is escaped before it is concatenated into the raw query, and the
        // coordinates below are escaped by appendQueryParameter; coordinate must not be null.
        Uri.Builder builder = createActionUriBuilder(MarkLocationAction.class, "location_id="
                + Uri.encode(locationName));
        // appendQueryParameter adds to the raw location_id query set above rather than replacing
        // it.
        builder.appendQueryParameter("rawCoordinatesLatitude",
                Integer.toString(coordinate.getLatitude()));
        builder.appendQueryParameter("rawCoordinatesLongitude",
                Integer.toString(coordinate.getLongitude()));

        return appContext.newAction(builder.build());
    }

    @Override
    public final Action createReportSpeedCameraAction(final AppContext appContext, final Wgs84Coordinate position) {
        if (appContext == null) {
            throw new IllegalStateException("AppContext is null");
        }

        // The URI has no query; the report position is attached below as an object parameter
        // rather than encoded into the URI.
        Uri.Builder builder = createActionUriBuilder(ReportSpeedCameraAction.class, null);

        Action action = appContext.newAction(builder.build());
        action.addParameter(position);

        return action;
    }

    @Override
    public final Action createReportRiskZoneAction(final AppContext appContext, final Wgs84Coordinate position) {
        if (appContext == null) {
            throw new IllegalStateException("AppContext is null");
        }

        Uri.Builder builder = createActionUriBuilder(ReportRiskZoneAction.class, null);

        // This follows the same pattern as the speed camera report, and the position is passed
        // through unchecked.
        Action action = appContext.newAction(builder.build());
        action.addParameter(position);

        return action;
    }
}
