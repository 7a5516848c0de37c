package com.obsatro.navui.appkit.action;

import com.obsatro.navui.taskkit.Location2;

/**
 * Stores an existing location as a favorite.
 */
public interface AddFavoriteLocationAction extends ObservableAction {
    Location2 getLocation();

    Location2 getOldLocation();
}
