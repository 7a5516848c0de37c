/*
 * Shows a horizontal row of up to two road shields, each a text label on a two-layer styled
 * background with an optional direction label beside it. The constructor finds the four labels,
 * reads the text size, spacing and outline from attributes, and builds one shield helper per side.
 * setModel then registers six listeners, one each for the type, text and direction of both
 * shields, and gives each label a filtered view of the model. Model changes flow through those
 * listeners into the shield helpers. The helpers call back into the static styling helpers here
 * and into updateChildMargins, which keeps the spacing between visible children. secondaryAllowed
 * controls whether the secondary shield may appear next to a visible primary one.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavRoadSectionView;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigRoadSectionView extends SigView<NavRoadSectionView$Attributes> implements NavRoadSectionView
{

    /**
     * A copy of it is used as a shield layer when a style gives no drawable for it. It is shared, so
     * it is never tinted or mutated here.
     */
    final Drawable defaultDrawable;

    /**
     * The two text labels must have a LayerDrawable background, which the constructor casts and
     * the shields restyle.
     */
    final NavLabel primaryTextLabel;

    final NavLabel primaryDirectionLabel;

    final NavLabel secondaryTextLabel;

    final NavLabel secondaryDirectionLabel;

    /**
     * Built at the end of the constructor from the labels and backgrounds found there; the
     * listeners below call into them.
     */
    final SigRoadSectionView$PrimaryRoadShield primaryShield;

    final SigRoadSectionView$SecondaryRoadShield secondaryShield;

    /**
     * Left margin given to each visible child after the first; defaults to 0 when the attribute is
     * missing.
     */
    private final int childSpacing;

    /**
     * Allow the secondary road shield to be shown as well? Or if false, only show the primary road shield.
     */
    /* package */boolean secondaryAllowed = true;

    /**
     * Each listener forwards a change of one model attribute to the matching shield; setModel
     * registers them by attribute and removes them again when the model is replaced.
     */
    private final Model.ModelChangedListener primaryTypeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            primaryShield.applyShieldType();
        }
    };

    private final Model.ModelChangedListener secondaryTypeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            secondaryShield.applyShieldType();
        }
    };

    private final Model.ModelChangedListener primaryDirectionListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            primaryShield.updateDirectionVisibility();
        }
    };

    private final Model.ModelChangedListener secondaryDirectionListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            secondaryShield.updateDirectionVisibility();
        }
    };

    private final Model.ModelChangedListener primaryTextListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            primaryShield.updateVisibility();
        }
    };

    private final Model.ModelChangedListener secondaryTextListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            secondaryShield.updateVisibility();
        }
    };

    /**
     * Applies the style of the given road shield type to the label and the layers of its background.
     */
    /* package */static SigRoadSectionView$TextAttributes applyRoadShieldStyle(SigRoadSectionView view,
            NavRoadInfoView$RoadShieldType shieldType, NavLabel label, LayerDrawable layerDrawable)
    {
        // Resolves the theme attribute named by the shield type to a style, then reads the shield
        // values from it. Missing colors default to 0, which means no tint or a transparent text
        // color, and a missing limit or Chinese size defaults to -1.
        final TypedArray style = view.context.obtainStyledAttributes(
                Theme.getResourceId(view.context, shieldType.getStyle()), R.styleable.lD);
        final int bottomTint = style.getColor(R.styleable.lF, 0);
        final int topTint = style.getColor(R.styleable.lK, 0);
        final int textColor = style.getColor(R.styleable.lH, 0);
        final int textLimitSmall = style.getInteger(R.styleable.lI, -1);
        final int chineseFontSize = style.getDimensionPixelSize(R.styleable.lG, -1);
        final Drawable bottomSource = style.getDrawable(R.styleable.lE);

        // Each layer is a fresh mutated copy, so tint and level changes stay on this shield. A
        // missing source falls back to an untinted copy of defaultDrawable.
        final Drawable bottomLayer;
        if (bottomSource == null)
        {
            bottomLayer = view.defaultDrawable.getConstantState().newDrawable().mutate();
        }
        else
        {
            bottomLayer = bottomSource.getConstantState().newDrawable().mutate();
            applyTint(bottomLayer, bottomTint);
        }
        // A relayout is requested when a layer with id 100 was found and replaced, since the new
        // layer can change the label's size.
        if (layerDrawable.setDrawableByLayerId(100, bottomLayer))
        {
            label.getView().requestLayout();
        }

        int paddingLeft = style.getDimensionPixelSize(R.styleable.lM, 0);
        int paddingTop = style.getDimensionPixelSize(R.styleable.lO, 0);
        int paddingRight = style.getDimensionPixelSize(R.styleable.lN, 0);
        int paddingBottom = style.getDimensionPixelSize(R.styleable.lL, 0);
        final Drawable topSource = style.getDrawable(R.styleable.lJ);
        // Recycled only after the last read from the style; topSource is read just before.
        style.recycle();

        final Drawable topLayer;
        if (topSource == null)
        {
            topLayer = view.defaultDrawable.getConstantState().newDrawable().mutate();
        }
        else
        {
            topLayer = topSource.getConstantState().newDrawable().mutate();
            applyTint(topLayer, topTint);

            // The padding of a nine patch comes on top of the configured padding
            if (topLayer instanceof NinePatchDrawable)
            {
                // For example, a configured left padding of 4 plus a nine-patch left padding of 6
                // gives the label a left padding of 10.
                final Rect padding = new Rect();
                topLayer.getPadding(padding);
                paddingLeft += padding.left;
                paddingTop += padding.top;
                paddingRight += padding.right;
                paddingBottom += padding.bottom;
            }
        }
        if (layerDrawable.setDrawableByLayerId(101, topLayer))
        {
            label.getView().requestLayout();
        }
        // The new top layer takes the background's current bounds, so it is sized right before the
        // next bounds change.
        topLayer.setBounds(layerDrawable.getBounds());

        label.setTextColor(textColor);
        label.getView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Uses the same rule as updateText, applied to the label's own text, so a restyled shield
        // matches its text length at once.
        if (textLimitSmall != -1)
        {
            final String text = label.getModel().getString(NavLabel.Attributes.TEXT);
            final int textLength = text != null ? text.length() : 0;
            final int levelForBackgrounds = textLength >= textLimitSmall ? 1 : 0;
            bottomLayer.setLevel(levelForBackgrounds);
            topLayer.setLevel(levelForBackgrounds);
        }

        // Both values, -1 included, are kept for updateText to use on later text changes.
        return new SigRoadSectionView$TextAttributes(textLimitSmall, chineseFontSize);
    }

    /* package */static boolean hasShieldText(SigRoadSectionView view, NavRoadSectionView$Attributes attribute)
    {
        // Lets the shield classes reach the private hasText.
        return view.hasText(attribute);
    }

    public SigRoadSectionView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle)
    {
        super(viewContext, context, NavRoadSectionView$Attributes.class);

        // Inflates into a SigLinearLayout and lays the children out in one vertically centered
        // horizontal row without baseline alignment.
        createView(SigLinearLayout.class, attrs, defStyle, R.attr.nE, R.layout.at);
        final LinearLayout linearLayout = (LinearLayout) rootView;
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBaselineAligned(false);

        primaryTextLabel = (NavLabel) findInterface(R.id.jx);
        View view = primaryTextLabel.getView();
        final LayerDrawable primaryLayerDrawable = (LayerDrawable) view.getBackground();

        primaryDirectionLabel = (NavLabel) findInterface(R.id.jy);
        secondaryTextLabel = (NavLabel) findInterface(R.id.jz);
        view = secondaryTextLabel.getView();
        final LayerDrawable secondaryLayerDrawable = (LayerDrawable) view.getBackground();

        secondaryDirectionLabel = (NavLabel) findInterface(R.id.jA);

        final TypedArray paint = context.obtainStyledAttributes(attrs, R.styleable.lq, R.attr.nF, 0);
        // Pixel text size shared by both shields, 0 when the attribute is missing.
        final float routeShieldTextSize = paint.getDimensionPixelSize(R.styleable.lr, 0);
        paint.recycle();

        // Fallback shield layer taken from the theme; applyRoadShieldStyle copies it whenever a
        // style gives no drawable.
        defaultDrawable = rootView.getResources().getDrawable(Theme.getResourceId(this.context, R.attr.c));

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lz, defStyle, 0);
        childSpacing = a.getDimensionPixelSize(R.styleable.lB, 0);
        final int dropShadowResourceId = a.getResourceId(R.styleable.lC, 0);
        if (dropShadowResourceId != 0)
        {
            // A non-zero resource is applied as a text outline, which the override below passes
            // only to the two direction labels.
            setTextOutline(getView().getContext(), dropShadowResourceId);
        }

        // Apply the RTL layout settings from the theme
        boolean rtlEnabled = a.getBoolean(R.styleable.lA, false);
        setRtlEnabled(rtlEnabled);
        enableRtlContentAdjust();

        a.recycle();

        primaryShield = new SigRoadSectionView$PrimaryRoadShield(this, routeShieldTextSize, primaryLayerDrawable);
        secondaryShield = new SigRoadSectionView$SecondaryRoadShield(this, routeShieldTextSize, secondaryLayerDrawable);
    }

    public boolean hasAnythingToShow()
    {
        // Based on the lengths cached at each shield's last updateText, not on a fresh read of the
        // model.
        return primaryShield.hasAnythingToShow() || secondaryShield.hasAnythingToShow();
    }

    public void allowSecondaryRoadShield()
    {
        // Re-evaluates only the secondary labels from their own text, without looking at the
        // primary shield.
        secondaryAllowed = true;
        updateSecondaryVisibility();
    }

    public void denySecondaryRoadShield()
    {
        secondaryAllowed = false;
        // The secondary labels are hidden only when both texts are present; when one side is empty
        // the lone shield keeps its visibility.
        if (hasText(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT)
                && hasText(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT))
        {
            hideSecondaryLabels();
        }
    }

    @Override
    public void setModel(Model<NavRoadSectionView$Attributes> model)
    {
        // Detaches the listeners from the old model before switching, so a replaced model no
        // longer drives this view; passing null just detaches.
        if (this.model != null)
        {
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, primaryTypeListener);
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, primaryTextListener);
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                    primaryDirectionListener);
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE,
                    secondaryTypeListener);
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                    secondaryTextListener);
            this.model.removeModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                    secondaryDirectionListener);
        }
        this.model = model;

        if (this.model != null)
        {
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, primaryTypeListener);
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, primaryTextListener);
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                    primaryDirectionListener);
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE,
                    secondaryTypeListener);
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                    secondaryTextListener);
            this.model.addModelChangedListener(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                    secondaryDirectionListener);

            // Each label gets a filtered model that maps its TEXT attribute to one shield
            // attribute, so the labels show the model text directly while the shields decide
            // visibility.
            primaryTextLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT)));
            primaryDirectionLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION)));

            secondaryTextLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT)));
            secondaryDirectionLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION)));
        }
    }

    /* package */final void hideSecondaryLabels()
    {
        // Collapses both secondary labels without recomputing margins.
        ViewUtil.setViewVisibility(secondaryTextLabel.getView(), View.GONE);
        ViewUtil.setViewVisibility(secondaryDirectionLabel.getView(), View.GONE);
    }

    /**
     * Only show the secondary road shield when it's text is not empty...
     */
    /* package */final void updateSecondaryVisibility()
    {
        final int secondaryTextVisibility;
        final int secondaryDirectionTextVisibility;
        // Depends only on the model, not on secondaryAllowed or the primary label. For example,
        // non-empty secondary text with an empty direction gives a visible text label and a GONE
        // direction label.
        if (hasText(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT))
        {
            secondaryTextVisibility = View.VISIBLE;
            if (hasText(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION))
            {
                secondaryDirectionTextVisibility = View.VISIBLE;
            }
            else
            {
                secondaryDirectionTextVisibility = View.GONE;
            }
        }
        else
        {
            secondaryTextVisibility = View.GONE;
            secondaryDirectionTextVisibility = View.GONE;
        }

        ViewUtil.setViewVisibility(secondaryTextLabel.getView(), secondaryTextVisibility);
        ViewUtil.setViewVisibility(secondaryDirectionLabel.getView(), secondaryDirectionTextVisibility);

        // Runs unconditionally, even when neither visibility changed.
        updateChildMargins();
    }

    private boolean hasText(NavRoadSectionView$Attributes attribute)
    {
        // Null and empty strings both count as no text.
        return !TextUtils.isEmpty(model.getString(attribute));
    }

    /**
     * Updates the margins on the child views to make sure the spacing is right.
     */
    /* package */final void updateChildMargins()
    {
        // Walks the root's children in order. The first visible child gets a left margin of 0 and
        // every later visible child gets childSpacing; for example, with the first child hidden,
        // the second gets 0 and the third gets childSpacing. Hidden children keep their old
        // margin.
        boolean first = true;
        final int childCount = rootView.getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            final View child = rootView.getChildAt(index);
            if (ViewUtil.isVisible(child))
            {
                if (first)
                {
                    first = false;
                    ViewUtil.setLayoutMargin(child, 0, -2147483647, 0, -2147483647);
                }
                else
                {
                    ViewUtil.setLayoutMargin(child, childSpacing, -2147483647, 0, -2147483647);
                }
            }
        }
    }

    /**
     * Apply the tint or reset it...
     *
     * @param drawable
     *            The drawable to be tinted
     * @param tintColor
     *            The tint color or 0 if we need to reset the tint...
     */
    /* package */static void applyTint(Drawable drawable, final int tintColor)
    {
        // Clears the filter first, so a style without tint removes the tint left by an earlier
        // style; MULTIPLY scales the layer's colors by the tint color.
        drawable.clearColorFilter();
        if (tintColor != 0)
        {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void setTextDropShadow(Context context, int resourceId)
    {
        // Only the direction labels get the drop shadow; the shield text labels are left
        // unchanged.
        primaryDirectionLabel.setTextDropShadow(context, resourceId);
        secondaryDirectionLabel.setTextDropShadow(context, resourceId);

    }

    @Override
    public void setTextOutline(Context context, int inResourceId)
    {
        // As with the drop shadow, only the direction labels receive the outline.
        primaryDirectionLabel.setTextOutline(context, inResourceId);
        secondaryDirectionLabel.setTextOutline(context, inResourceId);

    }

}
