/*
 * Holds the state shared by the primary and secondary road shields: the model attribute that holds
 * the shield text, the label that shows it, the label's layered background and the text attributes
 * taken from the style. Subclasses supply the visibility and styling rules. updateText is the
 * common step that measures the current text and adapts the font size and background level to it.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;

/* package */abstract class SigRoadSectionView$RoadShield
{
    /**
     * Model key read by updateText to get the shield text.
     */
    final NavRoadSectionView$Attributes attribute;

    final NavLabel label;

    final LayerDrawable shieldDrawable;

    final SigRoadSectionView roadSectionView;

    final float textSize;

    /**
     * Length of the text last read by updateText, 0 when the model has none; hasAnythingToShow and
     * the subclass visibility checks depend on it.
     */
    int textLength;

    /**
     * Null until applyShieldType has found a type in the model, and until then updateText leaves
     * the size and the levels alone.
     */
    SigRoadSectionView$TextAttributes textAttributes;

    public SigRoadSectionView$RoadShield(SigRoadSectionView sigRoadSectionView, NavRoadSectionView$Attributes attribute,
            NavLabel label, LayerDrawable shieldDrawable, float textSize)
    {
        roadSectionView = sigRoadSectionView;
        this.label = label;
        this.shieldDrawable = shieldDrawable;
        this.attribute = attribute;
        this.textSize = textSize;

        // Tags layer 0 with id 100 and layer 1 with id 101 so that applyRoadShieldStyle can
        // replace them by id. The background therefore needs at least two layers.
        this.shieldDrawable.setId(0, 100);
        this.shieldDrawable.setId(1, 101);
    }

    protected abstract void updateVisibility();

    protected abstract void applyShieldType();

    protected abstract void updateDirectionVisibility();

    public boolean hasAnythingToShow()
    {
        return textLength > 0;
    }

    final void updateText()
    {
        final String label = roadSectionView.model.getString(attribute);
        textLength = label != null ? label.length() : 0;

        if (textAttributes != null)
        {
            final int chineseFontSize = textAttributes.getChineseFontSize();
            final int textLimitSmall = textAttributes.getTextLimitSmall();

            // A value of -1 means the style gave no Chinese size, so the configured text size is
            // used; only text detected as Chinese gets the style's size.
            if ((chineseFontSize != -1)
                    && (NavFontLocale.detectBestFontLocale(label) == NavFontLocale.CHINESE))
            {
                this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, chineseFontSize);
            }
            else
            {
                this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (textLimitSmall != -1)
            {
                // The level becomes 1 once the text reaches the limit, and both layers get the
                // same level. For example, a limit of 4 gives level 0 for 3 characters and level 1
                // for 4.
                final int levelForBackgrounds = textLength >= textLimitSmall ? 1 : 0;
                shieldDrawable.getDrawable(0).setLevel(levelForBackgrounds);
                shieldDrawable.getDrawable(1).setLevel(levelForBackgrounds);
            }
        }
    }

}
