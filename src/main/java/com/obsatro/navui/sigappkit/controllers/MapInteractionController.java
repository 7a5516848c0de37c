package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.viewkit.NavOnPanControlsListener;
import com.obsatro.navui.viewkit.NavOnZoomListener;

/**
 * Controller for the Map's interactions controlled by the user (tapping on map items, etc.).
 */
public interface MapInteractionController extends NavOnPanControlsListener, NavOnZoomListener {

    /**
     * Remove a certain InteractiveModeListener.
     * @param listener The InteractiveModeListener to remove.
     */
    void removeInteractiveModeListener(MapInteractionController.InteractiveModeListener listener);

    /**
     * Add a certain InteractiveModeListener.
     * @param listener The InteractiveModeListener to add.
     */
    void addInteractiveModeListener(MapInteractionController.InteractiveModeListener listener);

    /**
     * Stop the smooth-panning started by a nudge.
     */
    void cancelNudge();

    /**
     * Pan the map with a smooth-pan between two screen coordinates.
     * @param fromX The horizontal screen coordinate to pan from.
     * @param fromY The vertical screen coordinate to pan from.
     * @param toX The horizontal screen coordinate to pan to.
     * @param toY The vertical screen coordinate to pan to.
     * @param duration The time to spend animating the panning movement.
     */
    void nudge(int fromX, int fromY, int toX, int toY, long duration);

    /**
     * Enable interactive (i.e. moving the map using touch) mode for the map.
     */
    void enableInteractiveMode();

    /**
     * Disable interactive (i.e. moving the map using touch) mode for the map.
     * @param includeUserInitiated if true, may be used to disable interactive mode which was initiated by the user
     */
    void disableInteractiveMode(boolean includeUserInitiated);

    /**
     * Returns the current interactive mode state.
     * @return true if we're in interactive mode, false otherwise.
     */
    boolean isInteractiveMode();

    /**
     * Set the timeout duration for the interactive mode state, i.e. the delay after the last interaction within which
     * no interaction must take place to return to non-interactive mode.
     * @param duration The timeout duration.
     */
    void setInteractiveModeTimeoutDuration(long duration);

    /**
     * Notify that a user-interaction with an popup occurred.
     */
    void onMapCtxInteraction();

    /**
     * Interactive mode listener object that will get notified about the entering or leaving of interactive mode.
     */
    public interface InteractiveModeListener {
        /**
         * Called when interactive mode is entered or left.
         * @param enabled true if interactive mode is enabled, false otherwise.
         * @param enable true if entering interactive mode was initiated by the user who wants to enter the interactive mode, otherwise false.
         */
        void onInteractiveModeChanged(boolean enabled, boolean enable);
    }

    /**
     * The MapInteractionProperties contain all model-placeholders used by this controller. The ModelProviders that
     * extend this interface will get the appropriate models, which can then be used by the controller.
     */
    public interface MapInteractionProperties {
        /**
         * Return placeholder for the JourneyItem model which defines the model keys used on tap. <br>
         * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
         * coordinates of the center of the current map view.
         */
        int getTapProperties();

        /**
         * Return placeholder for the JourneyItem model which defines the model keys used on long press.
         * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
         * coordinates of the center of the current map view.
         */
        int getLongPressProperties();

        /**
         * Return placeholder for the JourneyItem model which defines the model keys used on long press
         * released.
         * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
         * coordinates of the center of the current map view.
         */
        int getLongPressReleasedProperties();

        /**
         * Return placeholder for the JourneyItem model which defines the model keys used on doubletap.
         * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
         * coordinates of the center of the current map view.
         */
        int getDoubleTapProperties();
    }

    /**
     * Listener interface for executing an action after an instant (not-smooth-pan) nudge.
     */
    public interface NudgeListener {
        /**
         * When an instant nudge is done, inform the user with the new coordinates (in screen space). This can be used
         * to update for example a crosshair drawn at a certain point.
         * @param x The horizontal coordinates of the new centre of the map.
         * @param y The vertical coordinates of the new centre of the map.
         */
        void nudgedTo(int x, int y);
    }

    /**
     * Listener for receiving UI events as entered by the user. All our listeners regarding UI events
     * need to implement this interface, as this will provide all of them with the same events.
     */
    public interface UserInteractionListener {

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
}
