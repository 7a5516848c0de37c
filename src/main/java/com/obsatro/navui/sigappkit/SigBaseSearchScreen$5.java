/*
 * Mirrors changes of the visible screen area into the search view's model as two attributes: the
 * available height and whether an input method is active. Changes that arrive before the screen
 * has created its search model are dropped, because the guard skips them.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigBaseSearchScreen$5 implements SystemContext$OnVisibleAreaChangeListener {

    SigBaseSearchScreen$5(final SigBaseSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onHeightChanged(final int visibleAreaHeight, final boolean isInputMethodActive) {
        if (screen.searchModel != null) {
            screen.searchModel.putInt(NavSearchView$Attributes.AVAILABLE_SCREEN_HEIGHT, visibleAreaHeight);
            screen.searchModel.putBoolean(NavSearchView$Attributes.INPUT_METHOD_ACTIVE, isInputMethodActive);
        }
    }

    final SigBaseSearchScreen screen;
}
