package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.graphics.Rect;
import android.view.animation.Animation;
import com.obsatro.navui.core.Model;

/**
 * The interface NavLabel describes a field which displays text.<br><br>
 *
 * The Label interface uses the model/view/controller pattern.
 * The view exposes the following possible property attribute types:
 * <ul>
 * <li>Text (type: CharSequence)</li>
 * <li>Text visibility (type: Visibility)</li>
 * <li>Left drawable (type: Integer)</li>
 * <li>Right drawable (type: Integer)</li>
 * </ul>
 */
public interface NavLabel extends NavControl<NavLabel.Attributes> {

    /**
     * Sets the text color for the view.
     *
     * @param color color for the text.
     */
    public void setTextColor(int color);

    /**
     * Gets the text color for the view.
     *
     * @return color of the text.
     */
    public int getTextColor();

    /**
     * Sets the text size for the view.
     *
     * @param unit The unit to apply the size to
     * @param size The text size.
     */
    public void setTextSize(int unit, float size);

    /**
     * Gets the text size for the view.
     *
     * @return The text size.
     */
    public float getTextSize();

    /**
     * Sets the maximum amount of lines of a text lable
     *
     * @param maxLines How many lines of a lable will be visible
     */
    public void setMaxLines(int maxLines);

    /**
     * Gets the maximum amount of lines of a text lable
     *
     * @return How many lines of a lable will be visible
     */
     public int getMaxLines();

    /**
     * Gets the maximum width of a text lable
     *
     * @return The maximum width of a label
     */
      public int getMaxWidth();

    /**
     * Sets the maximal width for the view.
     *
     * @param maxWidth The maximal width
     */
    public void setMaxWidth(int maxWidth);

    /**
     * Sets a navigation typeface to a textview.
     *
     * @param typeface the navigation typeface to set.
     */
    public void setNavTypeface(NavTypeface typeface);

    /**
     * Returns the navigation typeface of a textview.
     *
     * @return The navigation typeface.
     */
    public NavTypeface getNavTypeface();

   /**
    * Sets Drop shadow to text
     * <p/>
    * Note:
    * <ul>
    * <li>This should be called before <code>setText()</code>, otherwise no text will be apparent.</li>
    * <li>This forces color to apply and disables gradient.</li>
    * </ul>
    * <p/>
    * @param context The Context it is applicable to
    * @param shadowColor The shadow color
    */
    public void setTextDropShadow(Context context, int shadowColor);

    /**
      * Sets Outline text
    * <p/>
     * Note:
     * <ul>
     * <li>This should be called before <code>setText()</code>, otherwise no text will be apparent.</li>
     * <li>This forces color to apply and disables gradient.</li>
     * </ul>
    * <p/>
     * @param context the Context of it's currently applicable
     * @param outlineColor The outline color to apply
     */
    public void setTextOutline(Context context, int outlineColor);

    /**
     * Calculate the width of this text element (of it's font &amp; text.
     * @param text the text to measure
     * @return the width of the control
     */
    public int calculateWidth(CharSequence text);

    /**
     * Starts the given animation on the label.
     *
     * @param animation the animation to start
     */
    public void startAnimation(final Animation animation);

    /**
     * Clears any running animations on the label.
     */
    public void clearAnimation();

    /**
     * Returns the text that have been set to this label
     * @return The text
     */
    public CharSequence getText();

    /**
     * Returns the gravity as Android Gravity bits in a plain int, not as a NavGravity set. For the
     * NavGravity constants the styleable values equal these bits, so NavGravity.fromStyleableValue
     * can split the value again. For example, 51 gives {TOP, LEFT}. A combined center comes back
     * as its two parts, never as CENTER.
     */
    public int getGravity();

    /**
     * Takes Android Gravity bits. Build them with NavGravity.toGravity; for example, {TOP, LEFT}
     * gives 51 and {CENTER} gives 17. For a mirrored layout, pass the set through
     * NavGravity.flipLeftRight before converting. An empty set gives 0.
     */
    public void setGravity(int gravity);

    /**
     * Indicates whether the text was abbreviated (ellipsized).
     * @return true if the text was ellipsized
     */
    public boolean isEllipsized();

    /**
     * Get the number of lines of text in the control.
     * @return The number of text lines.
     */
    public int getLineCount();

    /**
     * Enable performance logging.
     */
    public void enablePerformanceLogging();

    /**
     * Gets the rectangle that is used as padding in which the text effect (like shadows and outlines) is rendered.
     * @return The text effect padding.
     */
    public Rect getTextEffectPadding();

    /**
     * This enumerates possible sets of attributes/properties that can be applied to Text instances.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Property containing the text to be displayed in the text field.
         *
         * Possible type is CharSequence.
         */
        TEXT(CharSequence.class),

        /**
         * Property containing the visibility of this text field.
         *
         * Possible type is Visibility.
         */
        VISIBILITY(com.obsatro.navui.viewkit.Visibility.class),

        /**
         * Property containing the resource id of the drawable left (start) of the text
         *
         * Possible type is Integer.
         */
        LEFT_DRAWABLE(Integer.class),

        /**
         * Property containing the resource id of the drawable right (end) of the text
         *
         * Possible type is Integer.
         */
        RIGHT_DRAWABLE(Integer.class);


        /**
         * Expected value class. LEFT_DRAWABLE and RIGHT_DRAWABLE are Integer resource ids, not
         * Drawables. VISIBILITY is the viewkit Visibility.
         */
        private final Class<?> type;

        /**
         * Each constant must pass its class.
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final so that no constant can change it.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
