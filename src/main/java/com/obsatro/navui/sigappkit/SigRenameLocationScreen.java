/*
 * Lets the user rename a stored location. The screen finds the location either from saved state or
 * from the screen arguments. It fills the inherited input model with help text, a hint, the
 * current name and a maximum length, then tracks the user's text. On confirmation, the trimmed
 * name becomes one of two actions, after which the screen finishes. It becomes a special-location
 * action if LocationUtils accepts the name for that, or a RenameMyPlace action carrying the
 * location's persisted key and the new name. The nested listener fills existingLocations, which
 * the duplicate-name check reads. onCreateView has to run before any text or action callback,
 * because those callbacks dereference locationToRename.
 */
package com.obsatro.navui.sigappkit;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.RenameLocationScreen;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.viewkit.NavTextInputView;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;

/**
 * SIG-specific implementation of RenameLocationScreen.
 */
public class SigRenameLocationScreen extends SigBaseLocationScreen implements RenameLocationScreen {
    
    /**
     * Bundle key for the name being edited; it is written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String RENAME_LOCATION_SCREEN_LOCATION_NAME_TO_RENAME_KEY =
            "RENAME_LOCATION_SCREEN_LOCATION_NAME_TO_RENAME_KEY";
    /**
     * Bundle key for the location's persisted key, which onCreateView turns back into a location
     * through the task kit.
     */
    private static final String RENAME_LOCATION_SCREEN_LOCATION_TO_RENAME_KEY =
            "RENAME_LOCATION_SCREEN_LOCATION_TO_RENAME_KEY";
    
    /**
     * Set in onCreateView. It is released and cleared either when a special-location action is
     * issued or on destroy outside a configuration change.
     */
    private Location2 locationToRename;

    /**
     * Constructor for SigRenameLocationScreen
     * @param context A SigAppContext
     */
    SigRenameLocationScreen(SigAppContext context) {
        super(context);
        // Fills the inherited listener field, so retrieved locations end up in existingLocations.
        locationListener = new SigRenameLocationScreen$LocationListenerImpl(this, (byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        // A location still held from before is kept, since onDestroy does not release it during a
        // configuration change. Only a missing location is rebuilt from its key.
        if (savedInstanceState != null) {
            // retrieve from saved instances state
            String locOldKey = savedInstanceState.getString(RENAME_LOCATION_SCREEN_LOCATION_TO_RENAME_KEY);
            // retrieve what we can
            if (locationToRename == null) {
                locationToRename = getContext().getTaskKit().retrieveLocation(locOldKey);
            }
            locationName = savedInstanceState.getString(RENAME_LOCATION_SCREEN_LOCATION_NAME_TO_RENAME_KEY);
        }

        /*
         * Collect arguments
         */
        if (locationToRename == null) {
            // Falls back to the persisted key in the navui-appscreen-location argument; without
            // that argument the location stays null.
            Bundle args = getArguments();
            locationToRename = args != null && args.containsKey("navui-appscreen-location") ? 
                getContext().getTaskKit()
                        .retrieveLocation((String) args.getSerializable("navui-appscreen-location")) : null;
        }
        // The screen cannot work without a location, so creating the view fails.
        if (locationToRename == null) {
            throw new IllegalArgumentException("No location received");
        }

        // A restored edit is kept; otherwise the field starts with the location's current name.
        if (locationName == null) {
            locationName = locationToRename.getName();
        }
        
        // max text length from input field
        int maxTextLength;
        TypedArray a = inputContext.obtainStyledAttributes(R.styleable.inputField);
        // The attribute defaults to 0 when the style does not set it, and recycle must come after
        // the read.
        maxTextLength = a.getInteger(R.styleable.inputField_maxTextLength, 0);
        a.recycle();

        inputModel.putString(NavTextInputView.Attributes.HELP, inputContext.getString(R.string.navui_location_name_help));
        inputModel.putString(NavTextInputView.Attributes.HINT, inputContext.getString(R.string.navui_name_hint));
        if (locationName != null) {
            inputModel.putCharSequence(NavTextInputView.Attributes.INPUT_STRING, locationName);
        }
        inputModel.putBoolean(NavTextInputView.Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putEnum(NavTextInputView.Attributes.INPUT_ACTION, NavInputField$InputAction.RENAME);
        inputModel.putInt(NavTextInputView.Attributes.MAX_TEXT_LENGTH, maxTextLength);

        return v;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.sigappkit.SigBaseLocationScreen#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved once the location has been released for a special-location action.
        if (locationToRename != null) {
            // add the location name and the location itself
            outState.putString(RENAME_LOCATION_SCREEN_LOCATION_NAME_TO_RENAME_KEY, locationName);
            outState.putString(RENAME_LOCATION_SCREEN_LOCATION_TO_RENAME_KEY, locationToRename.persist());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInputFieldAction(CharSequence inputString) {
        // Surrounding spaces are dropped, so " Gym " is checked and sent as "Gym".
        locationName = inputString.toString().trim();

        cancelPendingTasks();

        // A name accepted for a special location takes priority over a plain rename.
        if (LocationUtils.isNameValidForSettingSpecialLocation(inputContext, locationName)) {
            // The key has to be taken before release. Clearing the field afterwards makes
            // onSaveInstanceState and onDestroy skip it.
            String oldKey = locationToRename.persist();
            locationToRename.release();
            locationToRename = null;

            AppScreen$AutoActionParameters param = LocationUtils.buildAutoActionParams(inputContext, oldKey, locationName);
            setResultsAction(Uri.parse("action://SetSpecialLocation"), param);
            finish();
        } else if (!(TextUtils.isEmpty(locationName) ||
                locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_home_location)) ||
                locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_work_location)) ||
                locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_recent_destinations)) ||
                (!locationName.equalsIgnoreCase(locationToRename.getName()) &&
                LocationUtils.containsLocation(existingLocations, locationName)))) {

            // This branch is reached only for a non-empty name that does not match the home, work
            // or recent-destinations labels, ignoring case. The name must also be absent from
            // existingLocations, or be the location's own name in any case. For example, "gym" for
            // a location named "Gym" passes. Any other name leaves the screen open.
            AppScreen$AutoActionParameters param = new SimpleAutoActionParameters();
            // The parameters go in order: the persisted key first, then the new name.
            param.addParameter(locationToRename.persist());
            param.addParameter(locationName);
            setResultsAction(Uri.parse("action://RenameMyPlace"), param);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (locationToRename != null && !isConfigurationChanging()) {
            locationToRename.release();
            locationToRename = null;
        }
        if (existingLocations != null) {
            LocationUtils.releaseLocations(existingLocations);
        }
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Keeping the trimmed text current lets cancelPendingTasks and onSaveInstanceState see
        // what is actually typed.
        locationName = s.toString().trim();
        cancelPendingTasks();
    }

    @Override
    protected final void cancelPendingTasks() {
        // The comparison ignores case, so "HOME" for a location named "Home" counts as unchanged
        // and shows the home/work help in normal mode. Any other name goes to the base handling.
        if (locationName.equalsIgnoreCase(locationToRename.getName())) {
            setInputModeAndHelp(
                NavInputField$InputFieldMode.NORMAL, inputContext.getString(R.string.navui_location_name_help_home_work));
        } else {
            super.cancelPendingTasks();
        }
    }
}
