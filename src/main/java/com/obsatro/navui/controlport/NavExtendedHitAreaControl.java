package com.obsatro.navui.controlport;

import android.graphics.Rect;

/**
 * This interface allows extension of the hit area of gestureable
 * controls, such as buttons.
 */
public interface NavExtendedHitAreaControl {

    /**
     * Sets the extended hit area of a control in pixels.
     *
     * @param hitArea The extended hit area
     */
    public void setExtendedHitArea(final Rect hitArea);

    /**
     * Returns the extended hit area of a control in pixels
     *
     * @return the extended hit area of this control in pixels.
     */
    public Rect getExtendedHitArea();

}
