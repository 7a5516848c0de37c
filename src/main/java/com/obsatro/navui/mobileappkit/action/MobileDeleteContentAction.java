package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DeleteContentAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobileappkit.content.task.InstalledCountContentTask;
import com.obsatro.navui.mobileappkit.util.Locations;
import com.obsatro.navui.sigappkit.action.SigObservableAction;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * implementation class for action to delete content.
 * 
 */

public class MobileDeleteContentAction extends SigObservableAction implements DeleteContentAction {

    /**
     * content to be deleted
     */
    List<Content> contentsToDelete;

    /**
     * Type of the content to be deleted
     */
    Content.Type contentType;

    /**
     * Context to access content kit
     */
    ContentContext contentContext;

    /**
     * 
     * @param appContext
     *            access to the app context
     * @param actionId
     *            action id
     */
    public MobileDeleteContentAction(AppContext appContext, Uri actionId) {
        super(appContext, actionId);
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
    }

    @Override
    protected boolean onAction() {
        // Expects two parameters: index 0 is the list of content to delete, and index 1 is its
        // Content.Type.
        List<Object> parameters = getParameters();
        int nrParameters = parameters.size();
        Preconditions.checkArgument(nrParameters == 2, "Expecting " + 1 + " arguments. Got " + nrParameters);

        Object paramContentToDelete = parameters.get(0);
        Object paramContentType = parameters.get(1);

        if ((Predicates.instanceOf(List.class)).apply(paramContentToDelete)) {
            contentsToDelete = (List<Content>) paramContentToDelete;
        }

        if ((Predicates.instanceOf(Content.Type.class)).apply(paramContentType)) {
            contentType = (Content.Type) paramContentType;
        }
        Preconditions.checkArgument(!contentsToDelete.isEmpty(), "Delete list should not be empty");

        /* Count the installed content of the type to delete */
        InstalledCountContentTask installedCount = new InstalledCountContentTask(contentContext, contentType,
                new MobileDeleteContentAction$1(this));

        // The installed count decides the flow in MobileDeleteContentAction$1. The result is
        // reported through notifyListeners in the callbacks, not through this return value.
        installedCount.run();
        return true;
    }

    /**
     * Supplies the position for choosing a replacement when deleted content is active.
     */
    protected final Optional<Wgs84Coordinate> getLastLocation() {
        return Locations.getLastLocation(getAppContext());
    }

    /**
     * Declared here so that the request listeners of this action, in this package, can notify.
     */
    @Override
    protected void notifyListeners() {
        super.notifyListeners();
    }

    @Override
    protected boolean hasListeners() {
        return super.hasListeners();
    }
}
