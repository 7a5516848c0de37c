package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.core.Model;

/**
 * The NavUI Button interface class.
 */
public interface NavButton extends NavControl<NavButton.Attributes> {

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

    /**
     * This enumerates possible sets of attributes/properties that can be applied to NavButton instances.
     * 
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the button text.<br>
         *
         * Possible type is CharSequence.
         */
        TEXT(CharSequence.class),

        /**
         * Property containing the on click listener of this button.
         *
         * Possible type is {@link NavOnClickListener}.
         */
        CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Property containing the on long click listener of this button.
         *
         * Possible type is {@link NavOnLongClickListener}.
         */
        LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /**
         * Property containing the selection index of this button.<br>
         *
         * Possible type is Integer
         */
        SELECTED_INDEX(Integer.class),

        /**
         * Property containing the state change listener of this button.
         *
         * Possible type is {@link NavOnSelectionChangedListener}.
         */
        SELECTION_CHANGED_LISTENER(NavOnSelectionChangedListener.class),

        /**
         * Property containing the focus mode of this button.
         * If focus mode is true the button is focusable.
         * If false the button is not focusable
         *
         * Possible type is Boolean.
         */
        FOCUS_MODE(Boolean.class),

        /**
         * Property containing the background state of this button.
         * This method is used to set a different background state for the button (normal, pressed or highlight).
         * Possible type is {@link NavButton$ButtonBackgroundState}
         */
        BACKGROUND_STATE(NavButton$ButtonBackgroundState.class),

        /**
         * Property containing the 'next' focusable Views <em>they'll</em> get the focus when the
         * user presses the arrow keys.
         *
         * Possible type is the {@link NextFocusInfo}
         */
        NEXT_FOCUS(NextFocusInfo.class),

        /**
         * Property containing the visibility of this button.
         *
         * Possible type is {@link com.obsatro.navui.viewkit.Visibility}.
         */
        VISIBILITY(com.obsatro.navui.viewkit.Visibility.class);

        /**
         * The value class expected for this key. VISIBILITY names the viewkit Visibility in full, so
         * values must be of that type and not of a Visibility class in this package.
         */
        private final Class<?> type;

        /**
         * Every constant must supply its class. For example, CLICK_LISTENER takes NavOnClickListener
         * and SELECTED_INDEX takes Integer.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that a constant body cannot override the declared type.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
