/*
 * Runs the launch main menu action: when mapAppContext starts the no-maps screen, it returns false
 * and that screen stays active; otherwise it opens the main menu with the single-top flag and
 * returns true.
 */
package com.obsatro.navui.sigmapappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.MainMenuScreen;
import com.obsatro.navui.appkit.action.LaunchMainMenuAction;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.sigmapappkit.SigMapAppContext;

public class SigMapLaunchMainMenuAction extends SigAction implements LaunchMainMenuAction
{
    final SigMapAppContext mapAppContext;

    public SigMapLaunchMainMenuAction(final AppContext gContext, final SigMapAppContext mapAppContext, final Uri uri)
    {
        super(gContext, uri);
        this.mapAppContext = mapAppContext;
    }

    @Override
    protected boolean onAction()
    {
        final boolean result;
        if (mapAppContext.startNoMapsScreenIfPossible())
        {
            // Do nothing. Just return and keep the NoMapsScreen active
            result = false;
        }
        else
        {
            final Intent intent = new Intent(MainMenuScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Single-top reuses a main menu that is already on top instead of stacking another.
            launchIntent(intent);
            result = true;
        }
        return result;
    }
}
