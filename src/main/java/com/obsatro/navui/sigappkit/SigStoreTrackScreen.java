/*
 * Lets the user name a track after recording stops. A StopTrackRecordingAction arriving through
 * onAutoAction supplies the proposed name and registers this screen for completion.
 * onActionComplete then takes the TrackDetails from a SigStopTrackRecordingAction and finishes the
 * screen when there are none. TrackTask delivers the stored tracks, and the field warns while
 * another track already uses the trimmed name. On confirm, a unique name hides the keyboard and
 * starts the home screen with a RenameTrack auto action that carries the name and the track
 * details. onCreateView must run before onCreateTasks, because it sets context and rootView.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.StoreTrackScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.action.StopTrackRecordingAction;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.action.SigStopTrackRecordingAction;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTextInputView;

import java.util.List;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;

/**
 * Dialog used to name a track before it is saved.
 */

public class SigStoreTrackScreen extends SigTextInputScreen implements StoreTrackScreen, ObservableAction$ActionCompleteListener, TrackTask.TrackRetrievalListener {

    /**
     * Name proposed by the stop-recording action and shown as the field's initial text.
     */
    private String defaultTrackName;
    /**
     * Trimmed current name, compared against stored tracks and passed to the rename action.
     */
    private String newTrackName;
    private InputMethodManager inputMethodManager;
    private TrackTask trackTask;
    /**
     * Track being named, set by onActionComplete or restored from the saved state. The duplicate
     * check skips it, so the track may keep its own name.
     */
    private TrackDetails trackDetails = null;
    /**
     * Delivered by onTracks. While it is still null, no name counts as taken.
     */
    private List<TrackDetails> tracks;
    /**
     * Taken from the container in onCreateView. onCreateTasks and the input handlers use it, so
     * they depend on onCreateView having run first.
     */
    private Context context;
    private View rootView;

    SigStoreTrackScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onTracks(List<TrackDetails> tracks) {
        if (Log.debugEnabled) {
            new StringBuilder("onTracks() got ").append(tracks.size()).append(" tracks");
        }
        // Replaces any earlier list and rechecks the current name against it.
        this.tracks = tracks;
        updateDirectiveSetActive();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        context = container.getContext();
        getArguments();

        // The name and the track are restored only when both were saved, then removed from the
        // bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("DEFAULT_NAME") && savedInstanceState.containsKey("TRACK_DETAILS")) {
            newTrackName = savedInstanceState.getString("DEFAULT_NAME");
            trackDetails = (TrackDetails) savedInstanceState.getSerializable("TRACK_DETAILS");
            savedInstanceState.remove("DEFAULT_NAME");
            savedInstanceState.remove("TRACK_DETAILS");

            if (Log.verboseEnabled) {
                new StringBuilder("Got track name from savedInstanceState: ").append(newTrackName);
            }
        }

        // The maximum input length comes from a styled attribute and defaults to 0 when the theme
        // does not define it.
        final TypedArray inputAttributes = context.obtainStyledAttributes(R.styleable.pr);
        final int maxLength = inputAttributes.getInteger(R.styleable.pv, 0);
        inputAttributes.recycle();

        inputModel.putString(NavTextInputView.Attributes.HELP, context.getString(R.string.navui_track_name_help));
        inputModel.putString(NavTextInputView.Attributes.HINT, context.getString(R.string.navui_name_hint));
        // The field starts with the name proposed by the stop-recording action.
        inputModel.putCharSequence(NavTextInputView.Attributes.INPUT_STRING, defaultTrackName);
        inputModel.putBoolean(NavTextInputView.Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putEnum(NavTextInputView.Attributes.INPUT_ACTION, NavInputField$InputAction.ADD);
        inputModel.putInt(NavTextInputView.Attributes.MAX_TEXT_LENGTH, maxLength);
        // Runs the duplicate check now; it runs again when onTracks delivers the list.
        updateDirectiveSetActive();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.STORETRACKSCREEN_LOADED);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The name and the track details are saved together, so onCreateView restores them as a
        // pair.
        outState.putString("DEFAULT_NAME", newTrackName);
        outState.putSerializable("TRACK_DETAILS", trackDetails);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the track task and requests the existing tracks.
     *
     * @param taskContext
     *            the context to create the task in
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // The keyboard service, the text watcher and the track request are set up only when a task
        // was created.
        trackTask = taskContext.newTask(TrackTask.class);
        if (trackTask != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputModel.addModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
            // Integer.MAX_VALUE requests all stored tracks; they arrive through onTracks.
            trackTask.getTracks(Integer.MAX_VALUE, this);
            if (trackDetails == null) { // no track details yet: hide the keyboard
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                rootView.clearFocus();
            }
        }
    }

    @Override
    public void onReleaseTasks() {
        if (trackTask != null) {
            trackTask.release();
            trackTask = null;
        }
        if (inputModel != null) {
            inputModel.removeModelCallback(NavTextInputView.Attributes.TEXT_WATCHER, this);
        }
        inputMethodManager = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Keeps newTrackName current and refreshes the warning as the user types.
        newTrackName = s.toString().trim();
        updateDirectiveSetActive();
    }

    @Override
    public void onInputFieldAction(CharSequence inputString) {
        newTrackName = inputString.toString().trim();
        if (Log.debugEnabled) {
            new StringBuilder("onInputFieldAction(): mNewTrackName: ").append(newTrackName);
        }
        if (TextUtils.isEmpty(newTrackName)) {
            // An empty name cannot be used, so the field only switches to a warning.
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, context.getString(R.string.navui_track_name_help));
        } else {
            // Only a name that no other track uses goes ahead; a duplicate shows the
            // already-exists warning instead.
            if (!cancelPendingTasks()) {
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                // The intent action is the simple name of the HomeScreen class, and
                // FLAG_ACTIVITY_NO_HISTORY keeps the started screen out of the history stack.
                final Intent homeScreenIntent = new Intent(HomeScreen.class.getSimpleName());
                homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                homeScreenIntent.putExtra("navui-appscreen-auto-action", Uri.parse("action://RenameTrack"));
                // The parameters are positional: the new name first, then the track details.
                final AppScreen$AutoActionParameters parameters = new SimpleAutoActionParameters();
                parameters.addParameter(newTrackName);
                parameters.addParameter(trackDetails);
                homeScreenIntent.putExtra("navui-appscreen-auto-action-params", parameters);
                startIntent(homeScreenIntent);
            } else {
                setInputModeAndHelp(NavInputField$InputFieldMode.WARN, context.getString(R.string.navui_name_already_exists));
            }
        }
    }

    @Override
    public void onAutoAction(Action action) {
        // Only a stop-recording action is handled. Its completion listener is held as a weak
        // reference, so the action does not keep this screen alive.
        if (action instanceof StopTrackRecordingAction) {
            final StopTrackRecordingAction sta = (StopTrackRecordingAction) action;
            sta.addListenerAsWeakReference(this);
            defaultTrackName = sta.getDefaultTrackName();
            newTrackName = defaultTrackName;
        }
    }

    @Override
    public void onActionComplete(final Action action) {
        // A stop-recording action that yields no track details, or any other completed action,
        // closes the screen because there is nothing to rename.
        if (action instanceof SigStopTrackRecordingAction) {
            final SigStopTrackRecordingAction sta = (SigStopTrackRecordingAction) action;
            trackDetails = sta.getTrackDetails();
            if (trackDetails == null) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Returns true when a track other than trackDetails has exactly newTrackName. For example,
     * track A keeping "Drive" gives false, but typing "Drive" while track B is named "Drive" gives
     * true.
     */
    private boolean cancelPendingTasks() {
        if (tracks != null) {
            for (TrackDetails track : tracks) {
                if (!track.equals(trackDetails) && track.getName().equals(newTrackName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps the duplicate check onto the field: WARN with the already-exists text, otherwise NORMAL
     * with the track-name help.
     */
    private void updateDirectiveSetActive() {
        if (cancelPendingTasks()) {
            setInputModeAndHelp(NavInputField$InputFieldMode.WARN, context.getString(R.string.navui_name_already_exists));
        } else {
            setInputModeAndHelp(NavInputField$InputFieldMode.NORMAL, context.getString(R.string.navui_track_name_help));
        }
    }
}
