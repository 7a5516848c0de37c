/*
 * Forwards a click on a verb directive to the screen by asking the current map element for its
 * location. The answer goes to the screen's mapElementLocationListener, which finishes the screen
 * with a copy of that location.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;

class SigBaseSearchScreen$1 implements OnDirectiveClickListener {

    SigBaseSearchScreen$1(final SigBaseSearchScreen screen) {
        this.screen = screen;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.appkit.directive.OnDirectiveClickListener#onDirectiveClick(com.obsatro.navui.appkit
     * .directive.Directive)
     */
    @Override
    public void onDirectiveClick(final Directive directive) {
        screen.getMapElementController().getCurrentMapElement().getLocation(screen.mapElementLocationListener);
    }

    final SigBaseSearchScreen screen;
}
