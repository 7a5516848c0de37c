/*
 * Updates a stored itinerary, chosen by the "name" query parameter of the action URI, without
 * blocking the caller. onAction gets an ItineraryStorageTask and asks it to update by name with
 * this object as listener. The completion callback maps the result to a save state, notifies
 * observers and releases the task. Observers then read saveSuccess, which stays false until a DONE
 * result arrives.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.UpdateRouteAction;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask.ItineraryUpdateLocationsListener;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

/**
 * The SigUpdateRouteAction class is responsible for updating
 * the stored route with the given name.
 */
@SuppressWarnings("javadoc")
public class SigUpdateRouteAction extends SigObservableAction implements UpdateRouteAction,
        ItineraryUpdateLocationsListener {

    /**
     * The state stays INCOMPLETE until the callback runs; saveSuccess reports true only for
     * SUCCESS.
     */
    private enum SaveState { INCOMPLETE, FAILED, SUCCESS }

    /**
     * Kept as a field so the completion callback can release the same task that onAction created.
     */
    private ItineraryStorageTask storageTask = null;
    private SaveState saveState = SaveState.INCOMPLETE;
    private final String routeName;

    public SigUpdateRouteAction(AppContext appContext, Uri intentUri) {
        super(appContext, intentUri);

        routeName = intentUri.getQueryParameter("name");

        // Rejecting a missing name here means onAction never runs with a null route name.
        if (routeName == null) {
            throw new IllegalArgumentException("Action created without specifying 'name' parameter");
        }
    }

    @Override
    protected boolean onAction() {
        storageTask =
                getAppContext().getTaskKit().newTask(ItineraryStorageTask.class);
        // The return value means the request was issued, not that the update finished; the outcome
        // arrives later through the callback.
        storageTask.updateItineraryByName(routeName, this);

        return true;
    }


    @Override
    public void onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result result, ItineraryDescription itinerary) {
        if (Log.entryEnabled) {
            new StringBuilder("onItineraryUpdateLocationsComplete() result=").append(result).append(", description: ")
                    .append(itinerary);
        }

        switch (result) {
        case DONE: {
            saveState = SaveState.SUCCESS;
            break;
        }
        // INVALID_OPERATION and FAILURE both map to FAILED, so observers cannot tell them apart.
        case INVALID_OPERATION:
        case FAILURE: {
            saveState = SaveState.FAILED;
            break;
        }
        default: {
            // Any other result throws here, before listeners are notified or the task is released.
            throw new IllegalStateException("Unknown Result. Got " + result);
        }

        }

        // saveState is already set, so observers that call saveSuccess from this notification see
        // the final outcome.
        notifyListeners();
        storageTask.release();
    }

    @Override
    public boolean saveSuccess() {
        if (Log.entryEnabled) {
            new StringBuilder("saveSuccess(), mSaveState: ").append(saveState);
        }
        return saveState == SaveState.SUCCESS;
    }

}
