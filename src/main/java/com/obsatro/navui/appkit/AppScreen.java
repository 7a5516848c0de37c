package com.obsatro.navui.appkit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemFragment;

/**
 * An application representation of a screen. All intermediates are represented by the name and the
 * properties to go to next screen.
 */
public interface AppScreen {

    // ////////////////////////////////////////////////////////////////////
    // Standard lifecycle methods
    // ////////////////////////////////////////////////////////////////////

    /**
     * Signal to initialize this Application screen.
     * 
     * @param savedInstanceState the previous saved instance state.
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Will trigger that the {@link AppScreen} is displayed.
     * 
     * @param activity The activity that is to be attached on.
     */
    void onAttach(SystemActivity activity);

    /**
     * Create the view for this screen. When inflating the View, it is necessary to turn off attachment because that will
     * be done later in {@link #onAttach}.
     * 
     * @param inflater the LayoutInflater from the extended classes, NL PNL and ANO.
     * @param container The container for this view.
     * @param savedInstanceState the previous saved instance state.
     * @return a View which is created from activity. Created view will not be attached to container, so call
     *         {@link #onAttach} first.
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Save instance state, in case this screen is interrupted and destroyed.
     * 
     * @param outState the Bundle for saving whatever instance state is needed.
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * Will trigger that the {@link AppScreen} is not displayed.
     */
    void onDetach();

    /**
     * Will trigger cleanup of UI resources in the {@link AppScreen}.
     */
    void onDestroyView();

    /**
     * Handles leaving this screen. Called when the screen is actually destroyed.
     */
    void onDestroy();

    /**
     * Prepare this instance to become a new AppScreen instance. This should reset any fields and the like that might
     * have lingering content from a previous use of the same instance as AppScreen. This method completely undoes the
     * use of this instance (but not references!) prior to this call. This method should not clear registered listeners
     * that are received through other interfaces (e.g. <code>AppContext</code> bindings.
     */
    void onPrepareNewScreen();

    /**
     * Resumes this screen. It is called after the activity goes active again after it was on a backstack (e.g. the
     * other activity on top is finished).
     */
    void onResume();

    /**
     * Handles pausing this screen. It is called after the activity goes on background and another task is brought to
     * the foreground.
     */
    void onPause();

    /**
     * Finish this screen.
     */
    void finish();

    /**
     * Get this screen's name.
     * 
     * @return The name of this AppScreen.
     */
    public String getName();

    /**
     * Method to tell the screen that a LFT has pressed on it and will invoke the back action on the corresponding NL or
     * ANO.
     * 
     * @return true if the screen have handled it (override default behavior), false otherwise.
     */
    boolean onBackPressed();

    /**
     * Method to tell the screen that a RIGHT has pressed on it (Down in Drive Mode) and will invoke the Continue action
     * on the corresponding NM.
     * 
     * @return true if the screen have handled it (override default behavior), false otherwise.
     */
    boolean onRightPressed();

    /**
     * Method to tell the screen that a LEFT has pressed on it (Up in Drive Mode) and will invoke the Back action on the
     * corresponding NM or ANO.
     * 
     * @return true if the screen have handled it (override default behavior), false otherwise.
     */
    boolean onLeftPressed();

    /**
     * Method to tell the screen that a DOWN has pressed (Right in Drive Mode) on it
     * 
     * @return true if the screen have handled it (override default behavior), false otherwise.
     */
    boolean onDownPressed();

    /**
     * Method to tell the screen that a UP has pressed on it
     * 
     * @return true if the screen have handled it (override default behavior), false otherwise.
     */
    boolean onUpPressed();

    /**
     * Method to tell the screen that the chrome changed
     * 
     * @param chromeState the chrome state
     */
    void onChromeState(SystemContext.ChromeState chromeState);

    /**
     * Get the bundle associated with this screen.
     * 
     * @return A <code>Bundle</code> associated with this <code>AppScreen</code>. Or null if no Bundle was set.
     */
    Bundle getArguments();

    /**
     * Update the arguments for this screen <code>arguments</code> are null.
     * 
     * @param arguments data of arguments.
     */
    void updateArguments(Bundle arguments);

    /**
     * Sets the results object for this screen.
     * 
     * @param resultDataHandle Parcelable bundle for the results to be set in the results structure.
     */
    void setResults(final Bundle resultDataHandle);

    /**
     * Sets the arguments object for this screen. The arguments are a parcelable bundle this screen can optionally take
     * in and interpret to set certain values or fields. When set after constructing this object, it is best to invoke
     * updateInformation if such method is available to update the correct data in the view with the new arguments.
     * 
     * @param argumentsHandle Parcelable bundle for the arguments.
     */
    void setArguments(final Bundle argumentsHandle);

    /**
     * Sets the fragment that hosts this screen.
     * 
     * @param fragment the hosting fragment.
     */
    void setFragment(SystemFragment fragment);

    /**
     * Get the back token associated with this screen. The cookie is one which is assigned when this screen is stored to
     * the history cache. When the screen is retrieved at some stage because the user has browsed from a different
     * screen, this value is used to determine if the user moved to another screen or that the user has returned.
     * 
     * @return cookie for this screen.
     */
    public String getBackToken();

    /**
     * Set the back token associated with this screen. This is set just before it is put in the history cache.
     * The cookie is one which is assigned when this screen is stored to the history
     * cache. When the screen is retrieved at some stage because the user has browsed from a different screen, this
     * value is used to determine if the user moved to another screen or that the user has returned.
     * 
     * @param cookie
     *            for this screen.
     */
    public void setBackToken(String cookie);

    /**
     * For some screens it's necessary to set some actions associated with the screen's intent-uri. When applied to
     * screen itself, this method can be used to immediately trigger such action. Therefore the argument bundle object
     * containing the action-type, secret, and other action-specific properties can be passed by this method to be
     * applied inside the screen's view.
     */
    void triggerAutoAction();

    /**
     * Handles an auto action for this screen.
     * 
     * @param action the action to handle.
     */
    void onAutoAction(Action action);

    /**
     * For some screens (e.g. list screens) it's necessary to set some actions associated with the screen's intent-uri.
     * When applied to a result screen, this method can be used to pass on the desired resut-action. Therefore the
     * result bundle object containing the action-type, secret, and other action-specific properties can be passed by
     * this method to be applied inside the screen's view.
     * 
     * @param actionUri the uri to attach to the result data of this screen.
     * @param params Additional parameters given to the list, like going into edit mode.
     */
    void setResultsAction(Uri actionUri, AppScreen$AutoActionParameters params);

    /**
     * Signal that the screen is currently visible backstack. This operation is a signal that the AppScreen can start
     * preloading data it needs as it is now at the top of the backstack. This is different from onAttach in very few
     * cases, as a fragment is attached to an activity as soon as the activity is created, even if it not visible.
     */
    void onFullyDisplayed();

    /**
     * Get the screen flags for this screen.
     * 
     * @return The value of the flags associated with this screen and their access properties. For instance, flags help
     *         to determine if this screen is set for the whole app or not, or if this screen belongs to Drive or
     *         ShowMap domain.
     */
    int getFlags();

    /**
     * Set the flags associated with this screen and their access properties. The flags help to determine if this screen
     * is set for the whole app or not, or if this screen belongs to Drive or ShowMap domain.
     * 
     * @param flags the value flags to be set.
     */
    void setFlags(int flags);

    /**
     * Get the context in which this screen is running.
     * 
     * @return an {@link AppContext} object in which this screen is running.
     */
    public AppContext getContext();
}
