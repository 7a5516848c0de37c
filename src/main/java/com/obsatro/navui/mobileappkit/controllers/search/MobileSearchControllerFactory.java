/*
 * Implements the mobile search controller factory: given a controller type plus the parent
 * controller, app context and item callback, it builds the matching controller. Only FULL_SEARCH
 * is mapped, to a new MobileFullSearchController on each call. The map renderer argument is not
 * used.
 */
package com.obsatro.navui.mobileappkit.controllers.search;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.sigappkit.controllers.search.BaseSearchController;
import com.obsatro.navui.sigappkit.controllers.search.MasterController;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchControllerFactory;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.util.Log;

/**
 * This is the Factory class to create different types of SearchControllers.
 */
public final class MobileSearchControllerFactory implements SearchControllerFactory {

    @Override
    public final BaseSearchController createSearchController(ControllerType type, MasterController parentController, AppContext appContext,
            SearchListItemCallback callback, MapRenderer mapView) {
        if (Log.entryEnabled) {
            final StringBuilder stringBuilder = new StringBuilder("createSearchController type = ");
            stringBuilder.append(type);
        }
        BaseSearchController searchController = null;

        // Every type other than FULL_SEARCH goes to default and leaves searchController null, so
        // callers get null for those types and must check for it.
        switch (type) {
        case FULL_SEARCH:
            searchController = new MobileFullSearchController(parentController, appContext, callback);
            break;

        default:
            break;
        }

        return searchController;
    }

}
