package com.obsatro.navui.controlport;

/**
 * The NavUI CombinedButton interface class.
 */
public interface NavCombinedButton extends NavControl<NavCombinedButton$Attributes> {

    /**
     * This method sets the images of the buttons, when one button is 'on'
     * and the other is 'off'. This is a convenience method of the general 'setImages' method.
     *
     * @param onImage the ON (when toggle is active) image
     * @param offImage the OFF (when toggle is inactive) image
     */
    public void setImages(int onImage, int offImage);

    /**
     * This method sets the images of the buttons, but depending on whether
     * the toggle is on, off or in it's disabled state.
     *
     * @param onImage the ON (when toggle is active) image
     * @param offImage the OFF (when toggle is inactive) image
     * @param disabledImage the DISABLED (when toggle is disabled) image
     */
    public void setImages(int onImage, int offImage, int disabledImage);

    /**
     * This method sets the icon insets of the buttons.
     *
     * @param inset Icon insets size in pixels
     */
    public void setIconInset(int inset);

    /**
     * Takes a NavCombinedButton$Enabled and not a boolean, so the argument picks LEFT or RIGHT.
     * SELECTED in the model uses the same enum.
     */
    void setEnabled(NavCombinedButton$Enabled enabled);
}
