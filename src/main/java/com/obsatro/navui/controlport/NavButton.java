package com.obsatro.navui.controlport;

import android.graphics.drawable.Drawable;

/**
 * The NavUI Button interface class.
 */
public interface NavButton extends NavControl<NavButton$Attributes> {

    /**
     * @return the image resid which can be used in the image attributes of this component
     */
    int getImage();

    /**
     * Set which image is drawn next to the text
     * @param resId the resource identifier of the drawable.
     */
    void setImage(int resId);

    /**
     * Sets the text size.
     * @param unit The unit to apply the size to
     * @param size The size to apply.
     */
    void setTextSize(int unit, float size);

    /**
     * Gets the text size.
     * @return The text size.
     */
    float getTextSize();

    /**
     * Sets the text color.
     * @param color The color to apply.
     */
    void setTextColor(int color);

    /**
     * Gets the text color.
     * @return The text color.
     */
    int getTextColor();

    /**
     * Font for the button text as a NavTypeface. ControlContext.getTypeface turns a NavTypeface
     * into an Android Typeface, and getNavTypeface maps it back.
     */
    public void setNavTypeface(NavTypeface navTypeface);

    /**
     * Returns the NavTypeface rather than an Android Typeface, so it can be passed straight back
     * to setNavTypeface.
     */
    public NavTypeface getNavTypeface();

    /**
     * Set the gravity of this button's image. This determines where the
     * image is drawn in relation to the text.
     * @param imageGravity the gravity to apply
     */
    public void setImageGravity(NavButton$ImageGravity imageGravity);

    /**
     * Get the gravity of this button's image.
     * @return the gravity being applied to this button's image
     */
    public NavButton$ImageGravity getImageGravity();

    /**
     * Gets the image drawable assigned to this button (if there is one).
     * @return the image drawable assigned to this button (or null)
     */
    public Drawable getImageDrawable();
}
