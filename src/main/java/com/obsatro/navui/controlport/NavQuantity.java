package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.content.Context;
import android.graphics.Rect;

import com.obsatro.navui.core.Model;

/**
 * The NavUI quantity interface: a value with its unit (e.g. "12" and "km"), each with its own text
 * style.
 */
public interface NavQuantity extends NavControl<NavQuantity.Attributes> {

    /**
     * Sets the color of the value text.
     * @param color the color
     */
    void setValueTextColor(int color);

    /** @return the color of the value text */
    int getValueTextColor();

    /**
     * Sets the size of the value text.
     * @param unit the unit of the size, see {@link android.util.TypedValue}
     * @param size the size
     */
    void setValueTextSize(int unit, float size);

    /** @return the value text shown */
    CharSequence getValueText();

    /** @return the unit text shown */
    CharSequence getUnitText();

    /** @return the size of the value text in pixels */
    float getValueTextSize();

    /**
     * Sets the font of the value text.
     * @param navTypeface the font
     */
    void setValueNavTypeface(NavTypeface navTypeface);

    /** @return the font of the value text */
    NavTypeface getValueNavTypeface();

    /**
     * Sets the color of the unit text.
     * @param color the color
     */
    void setUnitTextColor(int color);

    /** @return the color of the unit text */
    int getUnitTextColor();

    /**
     * Sets the size of the unit text as a percentage of the value text size.
     * @param percentage the percentage
     */
    void setUnitPercentageSize(float percentage);

    /** @return the size of the unit text as a percentage of the value text size */
    float getUnitPercentageSize();

    /**
     * Sets the font of the unit text.
     * @param navTypeface the font
     */
    void setUnitNavTypeface(NavTypeface navTypeface);

    /** @return the font of the unit text */
    NavTypeface getUnitNavTypeface();

    /**
     * Sets the maximum number of lines.
     * @param maxLines the maximum number of lines
     */
    void setMaxLines(int maxLines);

    /**
     * Sets the margin between value and unit.
     * @param pixels the margin in pixels
     */
    void setValueUnitMargin(int pixels);

    /** @return the margin between value and unit in pixels */
    int getValueUnitMargin();

    /**
     * Gives the value text a drop shadow.
     * @param context the context
     * @param resId the style of the shadow
     */
    void setValueTextDropShadow(Context context, int resId);

    /**
     * Gives the value text an outline.
     * @param context the context
     * @param resId the style of the outline
     */
    void setValueTextOutline(Context context, int resId);

    /** @return the padding that the effects of the value text need */
    Rect getValueTextEffectPadding();

    /**
     * Gives the unit text a drop shadow.
     * @param context the context
     * @param resId the style of the shadow
     */
    void setUnitTextDropShadow(Context context, int resId);

    /**
     * Gives the unit text an outline.
     * @param context the context
     * @param resId the style of the outline
     */
    void setUnitTextOutline(Context context, int resId);

    /** @return the padding that the effects of the unit text need */
    Rect getUnitTextEffectPadding();

    /**
     * Sets the maximum width of the value.
     * @param maxWidth the maximum width in pixels
     */
    void setValueMaxWidth(int maxWidth);

    /** @return the maximum width of the value in pixels */
    int getValueMaxWidth();

    /**
     * Sets the maximum width of the unit.
     * @param maxWidth the maximum width in pixels
     */
    void setUnitMaxWidth(int maxWidth);

    /** @return the baseline of the texts */
    int getBaseline();

    /**
     * Measures the width the quantity needs for the given texts.
     * @param valueText the value text
     * @param unitText the unit text
     * @return the width in pixels
     */
    int calculateWidth(CharSequence valueText, CharSequence unitText);

    /** The keys of the model of a NavQuantity, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The value. */
        VALUE(String.class),

        /** The unit. */
        UNIT(String.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
