/*
 * Base screen for naming a location to add or edit. When tasks are created it opens a location
 * storage task, asks it for the locations in folder "/" through the subclass's listener, and
 * watches the input text. cancelPendingTasks then checks locationName and sets the field to WARN
 * or NORMAL with matching help text, and onReleaseTasks undoes the setup.
 */
package com.obsatro.navui.sigappkit;

import android.text.TextUtils;

import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.viewkit.NavTextInputView;

import java.util.List;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

/**
 * This SIG app screen is the base input screen to add or edit location
 */
abstract class SigBaseLocationScreen extends SigTextInputScreen {

    protected String locationName;
    protected List<Location2> existingLocations;
    protected LocationStorageTask locationTask;
    /**
     * Passed to the storage task in onCreateTasks as it stands at that moment, so a subclass
     * assigns it before tasks are created.
     */
    protected LocationStorageTask$LocationListener locationListener;

    /**
     * Initializes a new instance of the SigBaseLocationScreen class.
     * @param moduleContext The context of the application this module belongs to.
     */
    SigBaseLocationScreen(final SigAppContext moduleContext) {
        super(moduleContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        locationTask = getContext().getTaskKit().newTask(LocationStorageTask.class);
        locationTask.getLocationsByFolder("/", this.locationListener);
        inputModel.addModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
    }

    @Override
    public void onReleaseTasks() {
        if (locationTask != null) {
            locationTask.release();
            // Clearing the field makes a second onReleaseTasks call skip release.
            locationTask = null;
        }

        if (inputModel != null) {
            inputModel.removeModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
        }
    }

    /**
     * Checks run in order and the first match wins, with name comparisons ignoring case; a name
     * equal to the home or work string gets update help before the existing-locations check, so it
     * is never flagged as a duplicate.
     */
    protected void cancelPendingTasks() {
        // A null or empty name warns with the same help text the final branch shows without a
        // warning.
        if (TextUtils.isEmpty(locationName)) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext.getString(R.string.navui_location_name_help_home_work));
        } else if (locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_home_location))) {
            setInputModeAndHelp(NavInputField$InputFieldMode.NORMAL, inputContext.getString(R.string.navui_location_name_help_home_update));
        } else if (locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_work_location))) {
            setInputModeAndHelp(NavInputField$InputFieldMode.NORMAL, inputContext.getString(R.string.navui_location_name_help_work_update));
        } else if (locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_recent_destinations))) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext.getString(R.string.navui_name_already_exists));
        } else if (LocationUtils.containsLocation(existingLocations, locationName)) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext.getString(R.string.navui_name_already_exists));
        } else {
            setInputModeAndHelp(NavInputField$InputFieldMode.NORMAL, inputContext.getString(R.string.navui_location_name_help_home_work));
        }
    }

}
