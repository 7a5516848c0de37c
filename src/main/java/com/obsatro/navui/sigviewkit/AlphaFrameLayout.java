package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content can be faded as a whole.
 */
public class AlphaFrameLayout extends FrameLayout {

    public AlphaFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fades the layout with its children.
     * @param alpha the opacity, from 0 (transparent) to 1 (opaque)
     */
    public void setViewAlpha(final float alpha) {
        setAlpha(alpha);
    }
}
