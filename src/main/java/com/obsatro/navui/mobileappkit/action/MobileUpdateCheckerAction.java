package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.UpdateCheckerAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.lifecycle.UpdateChecker;
import com.obsatro.navui.sigappkit.action.SigObservableAction;

/**
 * Checks whether the active content of the type given as parameter (the map when none is given)
 * has an update, and tells the listeners when the check has ended. The result is the type, then,
 * when an update is available, the update and its disk space requirements.
 */
public class MobileUpdateCheckerAction extends SigObservableAction implements UpdateCheckerAction, UpdateChecker.OnFinishListener {

    private Optional<?>[] mapCheckResults = new Optional<?>[0];

    public MobileUpdateCheckerAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        Content.Type type = Content.Type.MAP;
        for (final Object parameter : getParameters()) {
            if (parameter instanceof Content.Type) {
                type = (Content.Type) parameter;
                break;
            }
        }
        new UpdateChecker(getAppContext(), type, this).execute();
        return true;
    }

    @Override
    public void onFinish(final Optional<?>... resources) {
        mapCheckResults = resources;
        notifyListeners();
    }

    /**
     * The result of the last check: the content type, the update and its disk space requirements
     * when an update is available, the content type alone otherwise.
     */
    public Optional<?>[] getMapCheckResults() {
        return mapCheckResults;
    }
}
