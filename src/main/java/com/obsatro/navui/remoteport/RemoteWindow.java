package com.obsatro.navui.remoteport;

/**
 * Interface to handle window parameters.
 */
public interface RemoteWindow {

    /**
     * Listener for changes of the additional UI colors.
     */
    interface AdditionalColorsListener {
        /**
         * Called when the additional colors have changed.
         */
        void onColorsChanged();
    }

    /**
     * Registers an object to listen to the additional colors.
     */
    void addAdditionalColorsListener(final AdditionalColorsListener additionalColorsListener);

    /**
     * Removes a registered object from listening to the additional colors.
     */
    void removeAdditionalColorsListener(final AdditionalColorsListener additionalColorsListener);

    /**
     * Provides the current additional colors set.
     */
    int[] getAdditionalUIColors();

    /**
     * Set the additional colors.
     */
    void setAdditionalUIColors(final int[] uiColors);
}
