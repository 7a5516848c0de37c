/*
 * Validates the two parameters, opens the export screen, then hands the track details and the
 * format to a location set exchange task and releases it. The result only tells whether the export
 * was handed to the task, not whether it finished.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ExportScreen;
import com.obsatro.navui.appkit.action.ExportRoutesAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.TrackTask;

import java.util.List;

/**
 * Exports routes and tracks (a list of their details as first parameter) in the format given as
 * second parameter, and shows the progress of the export.
 */
public class SigExportRoutesAction extends SigAction implements ExportRoutesAction {

    public SigExportRoutesAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        // Exactly two parameters are accepted; a third parameter, even of a valid type, makes the
        // action throw.
        if (getParameters().size() != 2 || !(getParameters().get(0) instanceof List)
                || !(getParameters().get(1) instanceof LocationSetExchangeTask$RouteFormat)) {
            throw new IllegalArgumentException("Expecting the track details and the format");
        }
        // Only the list itself was checked, not its elements, so this cast is unchecked.
        @SuppressWarnings("unchecked")
        final List<TrackTask.TrackDetails> details = (List<TrackTask.TrackDetails>) getParameters().get(0);
        final LocationSetExchangeTask$RouteFormat format = (LocationSetExchangeTask$RouteFormat) getParameters().get(1);
        // The screen follows the export and tells the result.
        launchIntent(new Intent(ExportScreen.class.getSimpleName()));
        // The export screen is launched before this point, so it opens even when the task cannot
        // be created and the action returns false.
        try {
            final LocationSetExchangeTask exchangeTask = getAppContext().getTaskKit().newTask(LocationSetExchangeTask.class);
            exchangeTask.exportTracks(details, format);
            exchangeTask.release();
            return true;
        } catch (final TaskNotReadyException e) {
            return false;
        }
    }
}
