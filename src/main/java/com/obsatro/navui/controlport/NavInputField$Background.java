package com.obsatro.navui.controlport;

/**
 * This interface provides the possible settings of a line under the input field.
 */
public interface NavInputField$Background {

    /**
     * Sets the color of the line under the input field.
     *
     * @param colorResId
     *         The color resource id of the line.
     */
    void setLineColorResource(int colorResId);

    /**
     * Sets the color of the line under the input field.
     *
     * @param color
     *             The color of the line.
     */
    void setLineColor(int color);

    /**
     * Sets the height of the line under the input field.
     *
     * @param unit
     *        The unit in which the size is provided (for example TypedValue#COMPLEX_UNIT_DIP to define the size in dip)
     * @param height
     *        The size of the line accordingly to the given unit
     */
    void setLineHeight(int unit, float height);

    /**
     * Returns the height value of the line.
     *
     * @return the height value of the line.
     */
    float getLineHeight();

    /**
     * Sets a color to the background of the input field.
     *
     * @param colorResId
     *        The color resource id of the background
     */
    void setColorResource(int colorResId);

    /**
     * Sets a color to the background of the input field.
     *
     * @param color
     *         The color for the background of the field
     */
    void setColor(int color);
}
