/*
 * Map-list screen whose title comes from a string resource and whose cancelPendingTasks opens the
 * home screen through the system port.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapListScreen;
import com.obsatro.navui.library.R;

class SigMapListScreen extends SigBaseMapListScreen implements MapListScreen {

    SigMapListScreen(SigAppContext appContext) {
        super(appContext);
    }

    /***************************
     * Protected Methods
     ***************************/

    @Override
    protected final String updateDirectiveSetActive() {
        return androidContext.getString(R.string.navui_changemap_title);
    }

    @Override
    protected final void cancelPendingTasks() {
        // The intent's action is the home screen's simple class name, and it carries the standard
        // no-history flag before it is passed to startScreen.
        Intent i = new Intent(HomeScreen.class.getSimpleName());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        getContext().getSystemPort().startScreen(i);
    }
}
