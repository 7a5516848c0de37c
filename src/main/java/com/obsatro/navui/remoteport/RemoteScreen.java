package com.obsatro.navui.remoteport;

import android.animation.Animator;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A screen shown on the remote device, holding its RemoteView.
 */
public interface RemoteScreen {

    /**
     * Returns the view of this RemoteScreen.
     *
     * @return the RemoteView created for this RemoteScreen. Can be null if it is not created.
     */
    RemoteView<? extends Model$Attributes> getRemoteView();

    /**
     * Provides the context to allow access to the platform services.
     *
     * @return the context.
     */
    AppContext getContext();

    /**
     * Sets the result code for the RemoteScreen.
     *
     * @param resultCode the result code.
     */
    void setResult(int resultCode);

    /**
     * Called when the view of this RemoteScreen has to be created.
     *
     * @param savedInstanceState the saved state
     */
    void onCreateRemoteView(Bundle savedInstanceState);

    /**
     * Called to create the animation for this screen.
     *
     * @param enter whether the screen is entering.
     * @param transit the transition.
     * @return the animator, or null.
     */
    Animator onCreateAnimator(boolean enter, int transit);

    /**
     * Called when the view of this RemoteScreen is destroyed.
     */
    void onDestroyRemoteView();

    /**
     * Called when the screen is resumed.
     */
    void onResume();

   /**
   * Called when the screen is paused.
   */
    void onPause();

    /**
     * Save the state of this screen.
     *
     * @param outState Bundle to save state.
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * Called before a new screen is prepared.
     */
    void onPrepareNewScreen();

    /**
     * Receive the result from a screen started for a result.
     *
     * @param requestCode The integer request code originally supplied when starting the screen.
     * @param resultCode The integer result code returned by the started screen.
     */
    void onScreenResult(int requestCode, int resultCode);

    /**
     * The RemoteScreen screen flags.
     *
     * @return The flags of this screen.
     */
    int getFlags();

    /**
     * Set the RemoteScreen screen flags.
     *
     * @param flags the new flags.
     */
    void setFlags(int flags);

    /**
     * The arguments of this RemoteScreen.
     *
     * @return the arguments as a Bundle.
     */
    Bundle getArguments();

    /**
     * Set the arguments of this RemoteScreen.
     *
     * @param arguments new arguments for this RemoteScreen.
     */
    void setArguments(Bundle arguments);

    /**
     * Finish this RemoteScreen.
     */
    void finish();
}
