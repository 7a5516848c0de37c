package com.obsatro.navui.sigappkit.controllers;

/**
 * Listener for receiving UI events as entered by the user. All our listeners regarding UI events
 * need to implement this interface, as this will provide all of them with the same events.
 */
public interface MapInteractionController$UserInteractionListener {

    /**
     * Invoked when the user interacts with the map (i.e. press, swipe, drag).
     *
     * @param isValid is the interaction valid
     */
    void onUserInteraction(boolean isValid);

    /**
     * Invoked when a valid interaction with the screen occurred (i.e. tap on the map, or in the ctxpopup).
     */
    void onValidUserInteraction();

}
