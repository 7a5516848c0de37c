package com.obsatro.navui.mobilecontentkit.internals.useridentity;

import com.obsatro.navui.contentkit.ContentContext;

/**
 * An interface that manages the user sign-in state for the MobileContentKit.
 */
public interface UserStateManager {

    /**
     * Shutdown the UserStateManager.
     */
    void shutdown();

    /**
     * Returns whether the user was last known to be signed in.
     *
     * @return True if user is or might be signed in, false otherwise.
     */
    boolean isSignedIn();

    /**
     * Used to get the last valid username
     * @return Last signed in username
     */
    String getLastValidUsername();

    /**
     * Add a {@link com.obsatro.navui.contentkit.ContentContext.SignedInOrOutListener}
     *
     * @param listener {@link com.obsatro.navui.contentkit.ContentContext.SignedInOrOutListener} instance
     */
    void addSignedInOrOutListener(ContentContext.SignedInOrOutListener listener);

    /**
     * Remove a previously added {@link com.obsatro.navui.contentkit.ContentContext.SignedInOrOutListener}
     *
     * @param listener previously added listener
     */
    void removeSignedInOrOutListener(ContentContext.SignedInOrOutListener listener);
}
