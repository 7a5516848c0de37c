package com.obsatro.navui.controlport;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * Control context for creating NavControl objects. An interface for methods that need information from other controls at creation
 * like text box needs the font size. The font size is dependent on the screen dpi and screen configuration.
 */
public interface ControlContext {

    /**
     * This flag indicates that the screensize has the width of a small screen.
     *
     * @param context    The Context in which the navcore is running in. Normally this is the Android environment.
     * @return boolean, if width is small screen
     */
    public boolean isSmallWidthScreen(Context context);

    /**
     * This flag indicates that the screensize has the height of a small screen.
     *
     * @param context    The Context
     * @return boolean, if height is small screen
     */
    public boolean isSmallHeightScreen(Context context);

    /**
     * Returns the flag last given to setAnimationEnabled. Controls created through this context
     * can read it before starting an animation.
     */
    public boolean isAnimationEnabled();

    /**
     * Applies to the whole context, not to one control, so a change is seen by every control that
     * reads isAnimationEnabled afterwards.
     */
    public void setAnimationEnabled(final boolean enabled);

    // *****************************
    // Text properties
    // *****************************

    /**
     * Sets if the text on the screen should be antialiased or not.
     *
     * @param enable Set to true if text should be AA
     */
    public void setTextAntiAliased(final boolean enable);

    /**
     * Gets if the text should be anti-aliased or not.
     *
     * @return The current text anti-aliasing state
     */
    public boolean isTextAntiAliased();

    /**
     * Sets the flag if text should be rendered subpixel(LCD type) or not.
     *
     * @param enable Set to true if text should be subpixel
     */
    public void setTextSubpixelRendered(final boolean enable);

    /**
     * Gets if the text should be rendered subpixel(LCD type) or not.
     *
     * @return The current text subpixel state
     */
    public boolean isTextSubpixelRendered();

    /**
     * Gets the typeface object for the given font type
     *
     * @param context The Context used to load the font
     * @param fontType FontType that has to be returned
     * @param locale The font locale
     * @return Typeface object that points to the font on this system.
     */
    public Typeface getTypeface(final Context context, final NavTypeface fontType, NavFontLocale locale);

    /**
     * Gets the font type based on given typeface object
     *
     * @param font Typeface object that points to the font on this system.
     * @return FontType that has to be returned
     */
    public NavTypeface getNavTypeface(final Typeface font);

    /**
     * Factory handed to LayoutInflater so that layout tags can be turned into NavUI controls. If
     * the factory returns null for a tag, the inflater falls back to its own view creation.
     */
    LayoutInflater.Factory getViewFactory();

    /**
     * Sets if input text fields should be allowed to select text or not.
     *
     * @param enable Set to true if text should be selected.
     */
    void setInputTextIsSelectable(boolean enable);

    /**
     * Gets if input text fields should be allowed to select text or not.
     *
     * @return The current state if input text fields should be allowed to select text or not
     */
    boolean isInputTextSelectable();

    /**
     * Declared next to setSmallWidthScreen. Check the implementation for how the two interact
     * before changing the order in which they are called.
     */
    void disableSetSmallWidthScreen();

    /**
     * Takes the small-width state directly, whereas isSmallWidthScreen works it out from a
     * Context.
     */
    void setSmallWidthScreen(final boolean force);

    /**
     * Sets if the text cursor should flash
     *
     * @param enableFlash Set to true to enable cursor flashing
     */
    public void setTextCursorFlashEnabled(final boolean enableFlash);

    /**
     * Gets if the text cursor should flash
     *
     * @return The current text cursor flash state
     */
    public boolean isTextCursorFlashEnabled();

    /**
     * Creates a new control of the given type.
     *
     * @param viewType control view type
     * @param context the Context
     * @param attrs the attributes
     * @return the new control
     */
    <T extends NavControl<?>> T newControl(final Class<T> viewType, Context context, AttributeSet attrs);

    /**
     * Creates a new control of the given type with the given style.
     *
     * @param viewType control view type
     * @param context the Context
     * @param attrs the attributes
     * @param style style identifier
     * @return the new control
     */
    <T extends NavControl<?>> T newControl(final Class<T> viewType, Context context, AttributeSet attrs, int style);
}
