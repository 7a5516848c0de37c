/*
 * A text-input screen that lets the user edit a street name for a stored location and report it as
 * a map correction. The name and location come from the screen arguments on first creation, which
 * are then removed, or from the saved instance state afterwards. The view refuses to build without
 * both of them, or without a "forwardsTo" argument. Submitting a non-empty name runs three
 * asynchronous steps on the map correction task: checking the available correction types,
 * selecting the street at the location, and reporting the name. Each listener either starts the
 * next step or ends at the confirmation screen with false, and the report listeners dispose of the
 * location before showing the result.
 */
package com.obsatro.navui.sigappkit;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SendStreetNameCorrectionScreen;
import com.obsatro.navui.appkit.action.StartConfirmationScreenAction;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.CorrectionType;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionAvailabilityListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionReportListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionStreetSelectionListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTextInputView;

import java.util.EnumSet;

/**
 * SigSendStreetNameCorrectionScreen - implementation for sending street name correction information
 *
 */
public class SigSendStreetNameCorrectionScreen extends SigTextInputScreen implements SendStreetNameCorrectionScreen {

    /**
     * Holds the trimmed input text; it is updated on every text change and on submit, and is
     * written to the saved instance state.
     */
    String streetName = null;

    /**
     * The location being corrected, rebuilt from its persisted string through the task kit; it is
     * deleted or released and set to null once a report outcome arrives.
     */
    Location2 location = null;

    /**
     * Created in onCreateTasks and released in onReleaseTasks; onInputFieldAction and the
     * listeners call it, so they expect tasks to have been created.
     */
    MapCorrectionTask mapCorrectionTask = null;

    SigSendStreetNameCorrectionScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle arguments = getArguments();
        final boolean hasScreenArguments = null != arguments && arguments.containsKey("CURRENT_STREET_NAME");
        final boolean hasScreenLocationArguments = null != arguments && arguments.containsKey("navui-appscreen-location");
        final boolean hasSavedInstanceState = null != savedInstanceState && savedInstanceState.containsKey("SCREEN_STREET_NAME");
        final boolean hasSavedInstanceLocationState = null != savedInstanceState && savedInstanceState.containsKey("SCREEN_STREET_NAME_LOCATION");
        // Finding the name, or the location, in both the arguments and the saved state is
        // rejected; the arguments are removed once read below, so a recreated screen should find
        // only the saved copies.
        if ((hasScreenArguments && hasSavedInstanceState) || (hasScreenLocationArguments && hasSavedInstanceLocationState)) {
            throw new IllegalStateException("Got screen arguments and savedInstanceState");
        }
        // Arguments are taken only when they hold both the name and the location, and otherwise
        // the saved state must hold both. A source with just one of the two leaves a field null,
        // and the check below then throws.
        if (hasScreenArguments && hasScreenLocationArguments) {
            streetName = arguments.getString("CURRENT_STREET_NAME");
            location = getContext().getTaskKit().retrieveLocation(arguments.getString("navui-appscreen-location"));
            // Removing the keys and pushing the updated arguments makes a later recreation take
            // the saved-state branch instead of tripping the duplicate check above.
            arguments.remove("CURRENT_STREET_NAME");
            arguments.remove("navui-appscreen-location");
            updateArguments(arguments);
            if (Log.verboseEnabled) {
                new StringBuilder("Got screen args. mCurrentStreetName: ").append(streetName).append(", mLocation: ").append(location);
            }
        } else if (hasSavedInstanceState && hasSavedInstanceLocationState) {
            streetName = savedInstanceState.getString("SCREEN_STREET_NAME");
            location = getContext().getTaskKit().retrieveLocation(savedInstanceState.getString("SCREEN_STREET_NAME_LOCATION"));
            if (Log.verboseEnabled) {
                new StringBuilder("Got savedinstancestate. mCurrentStreetName: ").append(streetName).append(", mLocation: ").append(location);
            }
        }
        if (null == streetName || null == location) {
            throw new IllegalStateException("Invalid args passed to SigSendStreetNameCorrectionScreen");
        }
        // Only the presence of forwardsTo is checked here; its value is not read in this file.
        if ((null == arguments || !arguments.containsKey("forwardsTo"))) {
            throw new IllegalStateException("Not received forward screen name for SigSendStreetNameCorrectionScreen");
        }

        inputModel.putString(NavTextInputView.Attributes.HELP,
                inputContext.getString(R.string.navui_street_name_correction_help));
        inputModel.putString(NavTextInputView.Attributes.HINT,
                inputContext.getString(R.string.navui_name_hint));
        inputModel.putCharSequence(NavTextInputView.Attributes.INPUT_STRING, streetName);
        inputModel.putBoolean(NavTextInputView.Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putEnum(NavTextInputView.Attributes.INPUT_ACTION, NavInputField$InputAction.REPORT);
        // The limit comes from the theme's navui_TextInput style, 0 when the attribute is unset;
        // the TypedArray is recycled right after the value is read.
        int maxLength = 0;
        final TypedArray attrs = inputContext.obtainStyledAttributes(R.styleable.navui_TextInput);
        maxLength = attrs.getInteger(R.styleable.navui_TextInput_navui_maxLength, 0);
        attrs.recycle();
        inputModel.putInt(NavTextInputView.Attributes.MAX_TEXT_LENGTH, maxLength);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SEND_STREET_NAME_CORRECTIONSCREEN_LOADED);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (streetName != null) {
            outState.putString("SCREEN_STREET_NAME", streetName);
        }
        // The location is saved as its persisted string, which onCreateView hands back to
        // retrieveLocation; a null location still writes the key, with a null value.
        final String persistedLocation = (location != null) ? location.persist() : null;
        outState.putString("SCREEN_STREET_NAME_LOCATION", persistedLocation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateTasks(final TaskContext mTaskContext) {
        mapCorrectionTask = mTaskContext.newTask(MapCorrectionTask.class);
        // The TEXT_WATCHER callback makes onTextChanged run on each edit; onReleaseTasks removes
        // it again.
        inputModel.addModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
    }

    @Override
    public void onReleaseTasks() {
        if (mapCorrectionTask != null) {
            mapCorrectionTask.release();
            mapCorrectionTask = null;
        }
        if (null != inputModel) {
            inputModel.removeModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        super.onTextChanged(s, start, before, count);

        // Stored trimmed, so typing "  Main St " keeps "Main St" as the name to report.
        streetName = s.toString().trim();
    }

    @Override
    public void onInputFieldAction(final CharSequence s) {
        streetName = s.toString().trim();

        // Input that is empty or only whitespace trims to empty; the help text is shown in warning
        // mode and nothing is reported.
        if (TextUtils.isEmpty(streetName)) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, inputContext
                    .getString(R.string.navui_street_name_correction_help));
            return;
        }

        // Starts the correction chain; the answer arrives asynchronously in availabilityListener,
        // which needs the location field still set.
        mapCorrectionTask.determineAvailableCorrections(location, availabilityListener);
    }

    /**
     * Shows the confirmation screen with the correction result: true marks a successful report,
     * false shows that no correction was possible or the report failed.
     */
    private void showCorrectionResult(final boolean reported) {
        final StartConfirmationScreenAction confirmationScreenAction = (StartConfirmationScreenAction) getContext().newAction(
                Uri.parse("action://StartConfirmationScreen"));
        // The boolean parameter tells the confirmation screen whether the report succeeded (true)
        // or not (false).
        confirmationScreenAction.addParameter(reported);
        confirmationScreenAction.dispatchAction();
    }

    private final MapCorrectionAvailabilityListener availabilityListener = new MapCorrectionAvailabilityListener() {

        @Override
        public void onMapCorrectionSession(final EnumSet<CorrectionType> availableCorrections,
                final CountryId correctionMapLocation, final int errorCode) {
            // Only an available STREET correction continues to street selection; any other set of
            // available types ends with a failed result.
            if (availableCorrections.contains(CorrectionType.STREET)) {
                mapCorrectionTask.selectStreetForCorrection(location, streetSelectionListener);
            } else {
                showCorrectionResult(false);
            }
        }
    };

    final MapCorrectionStreetSelectionListener streetSelectionListener = new MapCorrectionStreetSelectionListener() {

        @Override
        public void onStreetSelected(final boolean isCorrectionPossible, final String streetName) {
            if (Log.entryEnabled) {
                new StringBuilder("onStreetSelected(), isValid? ").append(isCorrectionPossible).append(", streetName: ").append(streetName);
            }

            if (isCorrectionPossible) {
                // Reports the screen's own field, the user's trimmed text, not the streetName
                // parameter, which shadows the field inside this method.
                mapCorrectionTask.reportStreetNameCorrection(location, SigSendStreetNameCorrectionScreen.this.streetName, reportListener);
            } else {
                showCorrectionResult(false);
            }
        }
    };

    final MapCorrectionReportListener reportListener = new MapCorrectionReportListener() {

        @Override
        public void onMapCorrectionReported(final Location2 location, final CorrectionType type) {
            if (Log.entryEnabled) {
                new StringBuilder("onMapCorrectionReported(), location: ").append(location).append(", type: ").append(type);
            }
            // A location in the "/Marked/" folder is deleted and an event is logged, any other
            // location is only released; clearing the field afterwards keeps it from being
            // disposed twice.
            if (SigSendStreetNameCorrectionScreen.this.location != null) {
                if ("/Marked/".equals(SigSendStreetNameCorrectionScreen.this.location.getFolder())) {
                    SigSendStreetNameCorrectionScreen.this.location.delete();
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
                    }
                } else {
                    SigSendStreetNameCorrectionScreen.this.location.release();
                }
                SigSendStreetNameCorrectionScreen.this.location = null;
            }

            // A type other than STREET is only logged; the result is still shown as a success.
            if (!type.equals(CorrectionType.STREET)) {
                if (Log.errorEnabled) {
                    new StringBuilder("Unexpected CorrectionType in StreetNameCorrectionScreen. Got ").append(type.toString());
                }
            }

            // The location passed to the callback is a separate reference from the field and is
            // released here as well.
            if (location != null) {
                location.release();
            }

            showCorrectionResult(true);
        }

        @Override
        public void onMapCorrectionReportFailure(final Location2 location, final CorrectionType type) {
            if (Log.entryEnabled) {
                new StringBuilder("onMapCorrectionReportFailure(), location: ").append(location).append(", type: ").append(type);
            }
            // Same disposal of the screen's location as on success: marked locations are deleted,
            // others released, and the field is cleared.
            if (SigSendStreetNameCorrectionScreen.this.location != null) {
                if ("/Marked/".equals(SigSendStreetNameCorrectionScreen.this.location.getFolder())) {
                    SigSendStreetNameCorrectionScreen.this.location.delete();
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
                    }
                } else {
                    SigSendStreetNameCorrectionScreen.this.location.release();
                }
                SigSendStreetNameCorrectionScreen.this.location = null;
            }

            if (!type.equals(CorrectionType.STREET)) {
                if (Log.errorEnabled) {
                    new StringBuilder("Unexpected CorrectionType in StreetNameCorrectionScreen. Got ").append(type.toString());
                }
            }

            if (location != null) {
                location.release();
            }

            // Unlike the success path, the confirmation screen is told the report failed.
            showCorrectionResult(false);
        }
    };
}
