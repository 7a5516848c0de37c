package com.obsatro.navui.appkit.action;

import com.google.common.base.Optional;

/**
 * Checks whether an update of the application or its maps is available.
 */
public interface UpdateCheckerAction extends ObservableAction {

    /**
     * @return the result of the last check, one optional entry per checked map (absent when a
     *         map has no update); empty before the check has completed
     */
    Optional<?>[] getMapCheckResults();
}
