/*
 * Callback fired when route planning changes from idle to in progress.
 */
package com.obsatro.navui.sigappkit.controllers;

interface NextInstructionController$RoutePlanningProgressListener {
    void onPlanningChangedToInProgress();
}
