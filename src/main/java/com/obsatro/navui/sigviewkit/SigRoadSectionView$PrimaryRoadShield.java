/*
 * Keeps the primary road shield label and its direction label in step with the model, and the
 * secondary labels as well where the primary text decides them. The owning view's listeners call
 * updateVisibility when the primary text changes, applyShieldType when its type changes and
 * updateDirectionVisibility when its direction changes. Each path asks the owner to recompute
 * child margins after a style is applied or a visibility actually changes.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;

/* package */class SigRoadSectionView$PrimaryRoadShield extends SigRoadSectionView$RoadShield
{
    /**
     * Same object as the base class's roadSectionView, used for the owner's labels, its
     * secondaryAllowed flag and its margin updates.
     */
    final SigRoadSectionView owner;

    public SigRoadSectionView$PrimaryRoadShield(SigRoadSectionView sigRoadSectionView, float routeShieldTextSize,
                                                LayerDrawable layerDrawable)
    {
        super(sigRoadSectionView, NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT,
                sigRoadSectionView.primaryTextLabel, layerDrawable, routeShieldTextSize);
        owner = sigRoadSectionView;
    }

    @Override
    protected final void updateVisibility()
    {
        // Refreshes textLength, the text size and the background level first, because every branch
        // below reads textLength.
        updateText();
        if (textLength > 0)
        {
            /*
             * If there is a primary text, the secondary text is only shown as well when it is allowed...
             */
            if (!owner.secondaryAllowed)
            {
                // Secondary labels are only hidden here, never shown, so with secondaryAllowed
                // true they keep whatever visibility they already had.
                owner.hideSecondaryLabels();
            }

            // Refresh the visibility of the direction text...
            if (SigRoadSectionView.hasShieldText(owner, NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION))
            {
                // The direction label is only switched on here. When its text is empty nothing
                // happens in this method, and hiding it is left to updateDirectionVisibility.
                if (ViewUtil.setViewVisibility(owner.primaryDirectionLabel.getView(), View.VISIBLE))
                {
                    owner.updateChildMargins();
                }
            }
        }
        else
        {
            /*
             * The primary text is empty, and maybe we need to show the secondary text as well. This is taken care of by a method of the
             * SigRoadSectionView class...
             */
            owner.updateSecondaryVisibility();
        }

        // Empty or missing text collapses the label with GONE, so it takes no space in the row.
        final int visibility = textLength <= 0 ? View.GONE : View.VISIBLE;
        if (ViewUtil.setViewVisibility(label.getView(), visibility))
        {
            owner.updateChildMargins();
        }
    }

    @Override
    protected final void applyShieldType()
    {
        // A null type keeps the previous style and textAttributes.
        final NavRoadInfoView$RoadShieldType roadShieldStyle = (NavRoadInfoView$RoadShieldType) owner.model
                .getEnum(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE);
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
        // The direction label shows only beside a visible shield label whose direction text is
        // non-empty. With a hidden shield label the result is GONE whatever the direction text
        // holds.
        if (ViewUtil.isVisible(label.getView())
                && SigRoadSectionView.hasShieldText(owner, NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION))
        {
            visibility = View.VISIBLE;
        }
        else
        {
            visibility = View.GONE;
        }

        if (ViewUtil.setViewVisibility(owner.primaryDirectionLabel.getView(), visibility))
        {
            owner.updateChildMargins();
        }
    }
}
