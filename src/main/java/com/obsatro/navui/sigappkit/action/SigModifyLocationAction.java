package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.Location2;

/**
 * Base of the actions that change a stored location. While their listeners are told of the
 * completion, the action gives the location as it is now and as it was before.
 */
public abstract class SigModifyLocationAction extends SigObservableAction {

    protected SigModifyLocationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    /**
     * @return the changed location, or null when the change failed. Valid only while the listeners
     *         are told of the completion.
     */
    public abstract Location2 getLocation();

    /**
     * @return the location before the change, or null. Valid only while the listeners are told of
     *         the completion.
     */
    public abstract Location2 getOldLocation();
}
