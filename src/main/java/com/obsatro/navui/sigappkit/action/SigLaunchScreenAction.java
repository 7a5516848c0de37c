package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.sigappkit.menu.MenuUtils;

/**
 * Launches the screen named by the first path segment of the action URI, e.g.
 * "action://LaunchScreen/SettingsScreen?setting=x". The query parameters become extras of the
 * screen ("history" sets how the back stack is kept), as do the extras of Bundle parameters.
 * Listeners are told when the screen was started.
 */
public class SigLaunchScreenAction extends SigObservableAction implements LaunchScreenAction {

    public SigLaunchScreenAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final Intent intent = new Intent();
        MenuUtils.parseScreenUri(getUri(), intent);
        for (final Object parameter : getParameters()) {
            if (parameter instanceof Bundle) {
                intent.putExtras((Bundle) parameter);
            }
        }
        launchIntent(intent);
        notifyListeners();
        return true;
    }
}
