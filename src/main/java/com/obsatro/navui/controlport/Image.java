package com.obsatro.navui.controlport;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * The NavUI Image interface.
 */
public interface Image {

    /**
     * Flip the image horizontally.
     *
     * @param autoLayoutDir If set to true the image will only be flipped in RTL layout
     */
    public void flipHorizontal(final boolean autoLayoutDir);

    /**
     * Set the drawable to use for the for the image.
     *
     * @param drawable
     *        the drawable to use for the image
     */
    public void setImageDrawable(Drawable drawable);

    /**
     * Set the drawable resource to use for the image.
     *
     * @param drawable
     *        the resource id of the drawable to use for the image
     */
    public void setImageResource(int drawable);

    /**
     *
     * @param imgOn Image when button is on/down/..
     * @param defaultImage Image when button is default state
     */
    public void setImageResources(int imgOn, int defaultImage);

    /**
     * Set a color filter on the image.
     *
     * @param cf
     *       The color filter to apply
     */
    public void setImageColorFilter(ColorFilter cf);

    /**
     * Set a coloring mode on the image of PorterDuff. PorterDuff modes can be applied with incoming color as fg/src,
     * existing button color as bg/destination.
     *
     * @param color
     *            The color of which PorterDuff operation will be applied on
     * @param mode
     *            The blending mode of the incoming color and existing button color bitmap
     */
    public void setImagePorterDuffColorFilter(int color, PorterDuff.Mode mode);

    /**
     * Returns the drawable used as content of the image.
     *
     * @return The drawable used as content of the image
     */
    public Drawable getImageDrawable();

    /**
     * Returns the resource id which refers a drawable uses as content of the image.
     *
     * @return The resource id which refers a drawable used as content of the image
     */
    public int getImageResource();

    /**
     * Returns the color filter that can be applied to the content of the image.
     *
     * @return The color filter that can be applied to the content of the image
     */
    public ColorFilter getColorFilter();

    /**
     * Set the drawable to use as background for the image.
     *
     * @param backgroundDrawable
     *        the drawable to use for the image
     */
    public void setBackgroundImageDrawable(Drawable backgroundDrawable);

    /**
     * Set the drawable resource to use as background for the image.
     *
     * @param backgroundDrawable
     *        the resource id of the drawable to use for the image
     */
    public void setBackgroundImageResource(int backgroundDrawable);

    /**
     * Set a color filter on the background of the image.
     *
     * @param backgroundColorFilter
     *      The color filter to apply
     */
    public void setBackgroundImageColorFilter(ColorFilter backgroundColorFilter);

    /**
     * Set a coloring mode on the background of the image of PorterDuff. PorterDuff modes can be applied with incoming
     * color as fg/src, existing button color as bg/destination.
     *
     * @param color
     *            The color of which PorterDuff operation will be applied on
     * @param mode
     *            The blending mode of the incoming color and existing button color bitmap
     */
    public void setBackgroundImagePorterDuffColorFilter(int color, PorterDuff.Mode mode);

    /**
     * Return the drawable used as the background of the image.
     *
     * @return The drawable used as the background of the image
     */
    public Drawable getBackgroundImageDrawable();

    /**
     * Returns the resource id of a the drawable used as the background of the image.
     *
     * @return The resource id of a drawable used as the background of the image
     */
    public int getBackgroundImageResource();

    /**
     * Returns the color filter that can be applied to the background of the image.
     *
     * @return The color filter that can be applied to the content of the background of the image
     */
    public ColorFilter getBackgroundColorFilter();
}
