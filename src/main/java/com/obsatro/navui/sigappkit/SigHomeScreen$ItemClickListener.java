/*
 * Every click on the view is passed straight to the menu item's onAction, with no checks.
 */
package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.appkit.menu.MenuItem;

final class SigHomeScreen$ItemClickListener implements View.OnClickListener {

    private final MenuItem menuItem;

    public SigHomeScreen$ItemClickListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
            menuItem.onAction();
    }
}
