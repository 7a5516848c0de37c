package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.mobileappkit.controllers.search.MobileSearchControllerFactory;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigSearchScreen;
import com.obsatro.navui.sigappkit.controllers.search.SearchController;

/**
 * The search screen with the mobile kit's full search, whose results of the mobile search
 * providers, such as the contacts, open as the contact click handler says.
 */
public class MobileSearchScreen extends SigSearchScreen {

    private final SearchController.SearchControllerFactory controllerFactory = new MobileSearchControllerFactory();

    protected MobileSearchScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    protected void cancelPendingTasks() {
        super.cancelPendingTasks();
        // the hierarchical search makes its full search controller with a factory of its own
        if (getArguments().getString("navui-search-screen-hierarchical-mode") == null) {
            searchController.addControllerFactory(controllerFactory);
        }
    }
}
