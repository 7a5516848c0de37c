/*
 * Lets the user name a Location2 and then either set it as a special location or add it as a
 * favorite. The location comes from the saved state or, failing that, from the
 * navui-appscreen-location argument; without one the view is not built. onInputFieldAction picks
 * the action URI from the trimmed name, and applyLocationAction turns the location into a
 * persisted string and releases it. It then puts the action and its parameters on the forwardsTo
 * intent, or sets them as this screen's result. Leaving the screen is deferred to a visible-area
 * listener that waits for the keyboard to disappear; onDestroyView unregisters that listener.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.StoreLocationScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavTextInputView;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;

/**
 * Screen that lets the user name a location and store it as a special
 * location or as a favorite.
 */
public class SigStoreLocationScreen extends SigBaseLocationScreen implements StoreLocationScreen {

    /**
     * Location being named, owned by this screen. It is released either when its action is applied
     * or in onDestroy, and is null afterwards.
     */
    private Location2 locationToStore;
    /**
     * Registered by applyLocationAction and removed in onDestroyView; null until an action has
     * been applied.
     */
    private SystemContext$OnVisibleAreaChangeListener visibleAreaListener;
    /**
     * Optional intent from the forwardsTo argument. When it is set, the chosen action and its
     * parameters are put on it instead of being returned as the screen result.
     */
    Intent forwardIntent;

    SigStoreLocationScreen(final SigAppContext appContext) {
        super(appContext);
        // Installs the listener that stores a copy of retrieved locations in existingLocations.
        this.locationListener = new SigStoreLocationScreen$LocationListenerImpl(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the state from the bundle.
        if (savedInstanceState != null) {
            // Rebuilds the location from the persisted string written by onSaveInstanceState, so
            // onCreateView does not fall back to the argument.
            locationToStore = getContext().getTaskKit().retrieveLocation(savedInstanceState.getString("STORE_LOCATION_SCREEN_LOCATION_TO_STORE"));
            locationName = savedInstanceState.getString("STORE_LOCATION_SCREEN_LOCATION_NAME");
        }
        final Bundle args = getArguments();
        if (args != null && args.containsKey("forwardsTo")) {
            forwardIntent = args.getParcelable("forwardsTo");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View ret = super.onCreateView(inflater, container, savedInstanceState);

        // The location argument is read only when no location was restored from the saved state.
        if (locationToStore == null) {
            final Bundle args = getArguments();
            locationToStore = null;
            if (args != null) {
                if (args.containsKey("navui-appscreen-location")) {
                    // The argument holds a persisted location string, which the task kit turns
                    // back into a Location2.
                    locationToStore = getContext().getTaskKit().retrieveLocation(args.getString("navui-appscreen-location"));
                }
            }
        }

        if (locationToStore == null) {
            // Without a location there is nothing to store, so the view is not returned.
            throw new IllegalArgumentException("No location received");
        }

        // The maximum input length comes from a styled attribute and defaults to 0 when the theme
        // does not define it.
        final TypedArray inputAttributes = inputContext.obtainStyledAttributes(R.styleable.pr);
        final int maxLength = inputAttributes.getInteger(R.styleable.pv, 0);
        inputAttributes.recycle();

        inputModel.putString(NavTextInputView.Attributes.HELP, inputContext.getString(R.string.navui_location_name_help_home_work));
        inputModel.putString(NavTextInputView.Attributes.HINT, inputContext.getString(R.string.navui_name_hint));
        // A restored or typed name wins. Otherwise DEFAULT_NAME from the arguments is used, and a
        // missing one gives an empty string rather than null.
        if (TextUtils.isEmpty(locationName)) {
            final Bundle args = getArguments();
            String defaultName = args != null ? args.getString("DEFAULT_NAME") : null;
            locationName = (defaultName == null) ? "" : defaultName;
        }
        inputModel.putCharSequence(NavTextInputView.Attributes.INPUT_STRING, locationName);
        inputModel.putBoolean(NavTextInputView.Attributes.INPUT_TEXT_SELECTED, true);
        inputModel.putInt(NavTextInputView.Attributes.MAX_TEXT_LENGTH, maxLength);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.STORELOCATIONSCREEN_LOADED);
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means a later visible-area change can no longer start the forward
        // intent or finish this screen once its view is gone.
        if (visibleAreaListener != null) {
            getContext().getSystemPort().removeOnVisibleAreaChangeListener(visibleAreaListener);
        }
        super.onDestroyView();
        // Releases each copied location and empties the list; the field itself is not set to null.
        if (existingLocations != null) {
            LocationUtils.releaseLocations(existingLocations);
            existingLocations.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // applyLocationAction may already have released and nulled the location, so it is released
        // here only if it is still held.
        if (locationToStore != null) {
            locationToStore.release();
            locationToStore = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Both keys are written only while a location is held. After applyLocationAction nulls it,
        // a recreated screen falls back to the navui-appscreen-location argument.
        if (locationToStore != null) {
            outState.putString("STORE_LOCATION_SCREEN_LOCATION_NAME", locationName);
            outState.putString("STORE_LOCATION_SCREEN_LOCATION_TO_STORE", locationToStore.persist());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInputFieldAction(CharSequence inputString) {
        // The name is trimmed before it is stored, so surrounding spaces never reach the name
        // checks or the action parameters.
        locationName = inputString.toString().trim();
        cancelPendingTasks();
        // A name accepted for a special location takes precedence. Otherwise a favorite is added
        // only when the name is non-empty, differs case-insensitively from the recent-destinations
        // label and is not found in existingLocations. Any other name leaves the screen as it is.
        if (LocationUtils.isNameValidForSettingSpecialLocation(inputContext, locationName)) {
            applyLocationAction("action://SetSpecialLocation");
        } else if (!TextUtils.isEmpty(locationName) && !locationName.equalsIgnoreCase(inputContext.getString(R.string.navui_recent_destinations)) && !LocationUtils.containsLocation(existingLocations, locationName)) {
            applyLocationAction("action://AddFavoriteLocation");
        }
    }

    private void applyLocationAction(final String locationActionUri) {
        // Makes a second call a no-op, because the location is released and nulled below.
        if (locationToStore == null) {
            return;
        }
        // The location is persisted before release, so the parameters carry a string form that
        // outlives the released object.
        String persistedLocation = locationToStore.persist();
        locationToStore.release();
        locationToStore = null;

        final AppScreen$AutoActionParameters parameters = LocationUtils.buildAutoActionParams(inputContext, persistedLocation, locationName);
        final Uri uri = Uri.parse(locationActionUri);
        // In both branches the listener acts on the first height change reported with
        // keyboardVisible false. It is registered before the soft input is hidden below, so that
        // change is not missed.
        if (forwardIntent != null) {
            // forward to next request
            forwardIntent.putExtra("navui-appscreen-auto-action", uri);
            forwardIntent.putExtra("navui-appscreen-auto-action-params", parameters);
            /* Start the forward intent once the visible area changes without the keyboard */
            visibleAreaListener = new SystemContext$OnVisibleAreaChangeListener() {

                @Override
                public void onHeightChanged(final int newHeight, final boolean keyboardVisible) {
                    if (!keyboardVisible) {
                        startIntent(forwardIntent);
                    }
                }
            };
        } else {
            // No forward to next request. Finish action
            setResultsAction(uri, parameters);
            /* Finish once the visible area changes without the keyboard */
            visibleAreaListener = new SystemContext$OnVisibleAreaChangeListener() {

                @Override
                public void onHeightChanged(final int newHeight, final boolean keyboardVisible) {
                    if (!keyboardVisible) {
                        finish();
                    }
                }
            };
        }
        getContext().getSystemPort().addOnVisibleAreaChangeListener(visibleAreaListener);

        // Hide the keyboard
        inputView.hideSoftInputIfShowing();

    }

    /**
     * Updates the Location name on each text change
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Keeps locationName in step with the field, so onSaveInstanceState saves what was typed
        // even before the action key is pressed.
        locationName = s.toString().trim();
        cancelPendingTasks();
    }

}
