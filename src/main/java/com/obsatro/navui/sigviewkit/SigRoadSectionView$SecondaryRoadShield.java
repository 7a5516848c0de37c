/*
 * Decides whether the secondary road shield label and its direction label are shown. The secondary
 * text label appears when its text is non-empty and either the primary text label is not visible
 * or the owner's secondaryAllowed flag is set; otherwise it is collapsed. Like the primary shield,
 * it reacts to type, text and direction changes through the owner's listeners, and asks the owner
 * to recompute margins when a visibility changes.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;

/* package */class SigRoadSectionView$SecondaryRoadShield extends SigRoadSectionView$RoadShield
{

    /**
     * Same object as the base class's roadSectionView, used for the owner's labels, flag and
     * margins.
     */
    final SigRoadSectionView owner;

    public SigRoadSectionView$SecondaryRoadShield(SigRoadSectionView sigRoadSectionView, float routeShieldTextSize,
            LayerDrawable layerDrawable)
    {
        super(sigRoadSectionView, NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                sigRoadSectionView.secondaryTextLabel, layerDrawable, routeShieldTextSize);
        owner = sigRoadSectionView;
    }

    @Override
    protected final void updateVisibility()
    {
        updateText();

        final int visibility;
        // This reads the primary label's current visibility, so the outcome depends on the primary
        // shield's last update. For example, with the primary label visible and secondaryAllowed
        // false, non-empty secondary text stays hidden; with the primary label hidden it shows
        // whatever the flag is.
        if (textLength > 0 && (!ViewUtil.isVisible(owner.primaryTextLabel.getView()) || owner.secondaryAllowed))
        {
            visibility = View.VISIBLE;

            // Refresh the visibility of the direction text...
            if (SigRoadSectionView.hasShieldText(owner, NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION))
            {
                // Only switched on here. In the hidden case the direction label is not touched,
                // and updateDirectionVisibility handles it.
                if (ViewUtil.setViewVisibility(owner.secondaryDirectionLabel.getView(), View.VISIBLE))
                {
                    owner.updateChildMargins();
                }
            }
        }
        else
        {
            visibility = View.GONE;
        }

        // Margins are recomputed only when setViewVisibility reports a real change.
        if (ViewUtil.setViewVisibility(label.getView(), visibility))
        {
            owner.updateChildMargins();
        }
    }

    @Override
    protected final void applyShieldType()
    {
        // Same as the primary shield but reads SECONDARY_ROAD_SHIELD_TYPE; a null type keeps the
        // current style.
        final NavRoadInfoView$RoadShieldType roadShieldStyle = (NavRoadInfoView$RoadShieldType) owner.model
                .getEnum(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE);
        if (roadShieldStyle != null)
        {
            textAttributes = SigRoadSectionView.applyRoadShieldStyle(owner, roadShieldStyle, label, shieldDrawable);
            owner.updateChildMargins();
        }
    }

    @Override
    protected final void updateDirectionVisibility()
    {
        final int visibility;
        // Visible only when the secondary text label is visible and its direction text is
        // non-empty.
        if (ViewUtil.isVisible(label.getView())
                && SigRoadSectionView.hasShieldText(owner, NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION))
        {
            visibility = View.VISIBLE;
        }
        else
        {
            visibility = View.GONE;
        }

        if (ViewUtil.setViewVisibility(owner.secondaryDirectionLabel.getView(), visibility))
        {
            owner.updateChildMargins();
        }
    }

}
