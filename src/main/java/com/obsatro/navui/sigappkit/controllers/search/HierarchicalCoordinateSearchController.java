/*
 * Coordinate-entry variant for hierarchical search. After the base resume it fixes the location
 * modifier type to USING_COORDINATES_FIXED and reports its own controller type. On back it hides
 * the soft keyboard and returns false.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.rendererkit.RendererContext;

public class HierarchicalCoordinateSearchController extends CoordinateSearchController {
    public HierarchicalCoordinateSearchController(MasterController masterController, AppContext appContext, SearchController.SearchListItemCallback searchController$SearchListItemCallback, RendererContext.MapRenderer mapRenderer) {
        super(masterController, appContext, searchController$SearchListItemCallback, mapRenderer);
    }

    @Override
    final void onResume() {
        super.onResume();
        // Set after super.onResume so that this type is the last value written during resume.
        this.viewModel.setLocationModifierType(LocationModifiers.LocationModifierType.USING_COORDINATES_FIXED);
    }

    @Override
    final MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.HIERARCHICAL_COORDINATE_ENTRY;
    }

    @Override
    public boolean onBackPressed() {
        this.listItemCallback.hideSoftInput();
        return false;
    }
}
