package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The ViewFlipper is used to cycle through {@link NavControl}'s.
 * 
 * @see NavControl
 */
public interface NavViewFlipper extends NavControl<NavViewFlipper.Attributes> {

    /**
     * The Attributes for the NavViewFlipper.
     * <p>
     * <i>No Attributes</i>
     */
    enum Attributes implements Model$Attributes {
        /** No Attributes. */;

        /**
         * The enum declares no constants, so no instance exists on which this field or getType
         * could be read.
         */
        private Class<?> type;

        /**
         * implements Model.Attributes.getType().
         * 
         * @return the type
         */
        @Override
        public final Class<?> getType() {
            return this.type;
        }
    }

    /***
     * Checks if there is a flipping in progress.
     * 
     * @return true if there is a flipping in progress.
     */
    boolean isFlipping();

    /***
     * Starts flipping.
     */
    void startFlipping();

    /***
     * Stops ongoing flipping (if any).
     */
    void stopFlipping();

    /**
     * Sets the flipper to display a specific view.
     * 
     * @param whichChild the index of the control to be shown, which must be assigned earlier
     */
    void setDisplayedChild(int whichChild);

    /**
     * Gets the index of the currently displayed child view.
     * 
     * @return the index of the currently displayed view.
     */
    int getDisplayedChild();

}
