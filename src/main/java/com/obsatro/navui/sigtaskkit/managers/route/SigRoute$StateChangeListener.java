/*
 * Callback receiving a SigRoute together with its new or current state.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.Route;

public interface SigRoute$StateChangeListener {

    void onStateChange(SigRoute route, Route.State state);

}
