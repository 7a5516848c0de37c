/*
 * Combines a road section with shields, an exit view and a signpost into one horizontal row,
 * inflated from the road info layout. setModel gives each child a filtered model that pairs each
 * child attribute key with a key here, and registers four listeners on the shared model. Those
 * listeners show or hide children based on the street name, secondary arrival address, shield
 * texts and exit number, and decide whether the road section may show its secondary shield. After
 * each change they walk the root's direct children so that only gaps between visible children get
 * childMargin. Style attributes are read once in the constructor and forwarded to the children.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavRoadInfoView$Attributes;
import com.obsatro.navui.viewkit.NavRoadSectionView$Attributes;
import com.obsatro.navui.viewkit.NavSignpostView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadInfoView;
import com.obsatro.navui.viewkit.NavRoadSectionView;
import com.obsatro.navui.viewkit.NavSignpostView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigRoadInfoView
        extends SigView<NavRoadInfoView$Attributes> implements NavRoadInfoView {

    /**
     * Runs on STREET_NAME_TEXT changes. A non-empty name shows the signpost and its parent and
     * denies the secondary shield, while an empty name hides both and allows it. The shield
     * listener also decides this from the street name and the primary shield, so whichever of the
     * two runs last sets the final state. For example, street "Main St" with secondary shield "B2"
     * and no primary shield is denied here but allowed by the shield listener.
     */
    private final Model.ModelChangedListener streetNameListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            View signpostView = SigRoadInfoView.this.signpostView.getView();
            // Hide the signpost if there's no street name
            if (!TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.STREET_NAME_TEXT))) {
                roadSectionView.denySecondaryRoadShield();
                ViewUtil.setViewVisibility(signpostView, View.VISIBLE);
                ViewUtil.setViewVisibility((View) signpostView.getParent(),
                        View.VISIBLE);
            } else {
                ViewUtil.setViewVisibility((View) signpostView.getParent(),
                        View.GONE);
                ViewUtil.setViewVisibility(signpostView, View.GONE);
                roadSectionView.allowSecondaryRoadShield();
            }

            // Re-apply the margins between the visible children.
            boolean first = true;
            // Spacing pass shared in form by every listener: the first visible direct child of the
            // root gets 0 and each later one gets childMargin in the first margin slot. Hidden
            // children are skipped and keep their margins.
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = rootView.getChildAt(i);
                // Apply margin if the child is visible
                if (ViewUtil.isVisible(child)) {
                    if (first) {
                        // First element, set margin to 0.
                        ViewUtil.setLayoutMargin(child, 0,
                                -2147483647, 0, -2147483647);
                        first = false;
                    } else {
                        // Second or more element.
                        ViewUtil.setLayoutMargin(child, childMargin,
                                -2147483647, 0, -2147483647);
                    }
                }
            }

        }
    };

    /**
     * Runs on SECONDARY_ARRIVAL_ADDRESS_TEXT changes and toggles only the signpost itself, not its
     * parent, so the parent stays as the street name listener left it. A non-empty address also
     * hides the signpost divider; the empty branch leaves the divider as it is.
     */
    private final Model.ModelChangedListener secondaryArrivalListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            View signpostView = SigRoadInfoView.this.signpostView.getView();
            if (!TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT))) {
                ViewUtil.setViewVisibility(signpostView, View.VISIBLE);
                setDividerVisibility(View.GONE);
            } else {
                ViewUtil.setViewVisibility(signpostView, View.GONE);
            }

            // Re-apply the margins between the visible children.
            boolean first = true;
            // Repeats the spacing pass, because a signpost shown or hidden here changes which
            // children get a gap.
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = rootView.getChildAt(i);
                // Apply margin if the child is visible
                if (ViewUtil.isVisible(child)) {
                    if (first) {
                        // First element, set margin to 0.
                        ViewUtil.setLayoutMargin(child, 0,
                                -2147483647, 0, -2147483647);
                        first = false;
                    } else {
                        // Second or more element.
                        ViewUtil.setLayoutMargin(child, childMargin,
                                -2147483647, 0, -2147483647);
                    }
                }
            }
        }
    };

    /**
     * Registered for both the primary and the secondary shield text, so a change to either
     * re-evaluates the road section. The section is hidden only when both texts are empty.
     */
    private final Model.ModelChangedListener roadShieldListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            View roadSectionView = SigRoadInfoView.this.roadSectionView.getView();
            boolean hasFirstShield = !TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TEXT));
            boolean hasSecondShield = !TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TEXT));

            // Hide the road section view if neither shield has text.
            if (!hasFirstShield && !hasSecondShield) {
                ViewUtil.setViewVisibility(roadSectionView, View.GONE);
            } else {
                ViewUtil.setViewVisibility(roadSectionView, View.VISIBLE);

                // Hide the secondary shield if there is a street name and a primary shield.
                if (TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.STREET_NAME_TEXT))
                        || !hasFirstShield) {
                    SigRoadInfoView.this.roadSectionView.allowSecondaryRoadShield();
                } else {
                    SigRoadInfoView.this.roadSectionView.denySecondaryRoadShield();
                }
            }

            // Re-apply the margins between the visible children.
            boolean first = true;
            // Runs after visibility is settled, so a section that was just hidden no longer
            // receives a gap.
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = rootView.getChildAt(i);
                // Apply margin if the child is visible
                if (ViewUtil.isVisible(child)) {
                    if (first) {
                        // First element, set margin to 0.
                        ViewUtil.setLayoutMargin(child, 0,
                                -2147483647, 0, -2147483647);
                        first = false;
                    } else {
                        // Second or more element.
                        ViewUtil.setLayoutMargin(child, childMargin,
                                -2147483647, 0, -2147483647);
                    }
                }
            }
        }
    };

    /**
     * Runs on EXIT_NUMBER changes and shows the whole exit view only when the number is non-empty.
     * The exit view still applies its own rules to its children through the model it gets in
     * setModel.
     */
    private final Model.ModelChangedListener exitNumberListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            View exitView = SigRoadInfoView.this.exitView.getView();
            if (!TextUtils.isEmpty(model.getString(NavRoadInfoView$Attributes.EXIT_NUMBER))) {
                ViewUtil.setViewVisibility(exitView, View.VISIBLE);
            } else {
                ViewUtil.setViewVisibility(exitView, View.GONE);
            }

            // Re-apply the margins between the visible children.
            boolean first = true;
            // Same spacing pass, needed because the exit view may have just appeared or gone.
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = rootView.getChildAt(i);
                // Apply margin if the child is visible
                if (ViewUtil.isVisible(child)) {
                    if (first) {
                        // First element, set margin to 0.
                        ViewUtil.setLayoutMargin(child, 0,
                                -2147483647, 0, -2147483647);
                        first = false;
                    } else {
                        // Second or more element.
                        ViewUtil.setLayoutMargin(child, childMargin,
                                -2147483647, 0, -2147483647);
                    }
                }
            }
        }
    };

    /**
     * Child components found in the layout. The road section is held as the concrete class because
     * the shield allow and deny calls are made on it.
     */
    final NavSignpostView signpostView;
    final NavRoadExitView exitView;
    final SigRoadSectionView roadSectionView;
    /**
     * Pixel gap between visible children, from style and 0 when unset; it is set in the
     * constructor, before any listener is registered.
     */
    final int childMargin;

    /**
     * Unlike the exit view, this constructor is public and takes defStyle directly. createView
     * must run before rootView and findInterface are used.
     */
    public SigRoadInfoView(final ViewContext baseContext, final Context context,
                           final AttributeSet attributeSet, final int defStyle) {
        super(baseContext, context, NavRoadInfoView$Attributes.class);
        createView(SigLinearLayout.class, attributeSet, defStyle, R.attr.roadInfoViewStyle, R.layout.road_info_view);
        final LinearLayout rootLayout = (LinearLayout) rootView;
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setBaselineAligned(false);

        roadSectionView = (SigRoadSectionView) findInterface(R.id.roadInfoRoadSection);
        exitView = (NavRoadExitView) findInterface(R.id.roadInfoExit);
        signpostView = (NavSignpostView) findInterface(R.id.roadInfoSignpost);

        // Resolved against roadInfoViewStyle as the default style attribute, not against the
        // defStyle argument.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoadInfoView,
                R.attr.roadInfoViewStyle, 0);
        childMargin = typedArray.getDimensionPixelSize(R.styleable.RoadInfoView_childMargin, 0);

        // Applied through setTextOutline, which needs all three children already found above.
        int outlineStyle = typedArray.getResourceId(R.styleable.RoadInfoView_textOutlineStyle, 0);
        if (outlineStyle != 0) {
            setTextOutline(getView().getContext(), outlineStyle);
        }

        // Drawable ids and the font size are forwarded only when non-zero, so an unset attribute
        // leaves the exit view's current value in place; for example, a style with only a right
        // drawable changes the right one and keeps the left.
        int exitRightDrawable = typedArray.getResourceId(R.styleable.RoadInfoView_exitDrawableRight, 0);
        if (exitRightDrawable != 0) {
            exitView.setExitDrawableRight(exitRightDrawable);
        }

        int exitLeftDrawable = typedArray.getResourceId(R.styleable.RoadInfoView_exitDrawableLeft, 0);
        if (exitLeftDrawable != 0) {
            exitView.setExitDrawableLeft(exitLeftDrawable);
        }

        float fontSize = typedArray.getDimensionPixelSize(R.styleable.RoadInfoView_exitNumberFontSize, 0);
        if (fontSize != 0) {
            exitView.setExitNumberFontSize(fontSize);
        }

        boolean isRtl = typedArray.getBoolean(R.styleable.RoadInfoView_rtlEnabled, false);
        setRtlEnabled(isRtl);

        enableRtlContentAdjust();
        // Recycled after the last read.
        typedArray.recycle();
    }

    @Override
    public void setModel(Model<NavRoadInfoView$Attributes> model) {
        // A null model only clears the reference; no listener is registered and the children keep
        // the models they had.
        this.model = model;
        if (this.model != null) {
            // Each listener is tied to the keys it reads, and the shield listener is added once
            // for each of the two shield text keys.
            this.model.addModelChangedListener(NavRoadInfoView$Attributes.STREET_NAME_TEXT, streetNameListener);
            this.model.addModelChangedListener(NavRoadInfoView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT,
                    secondaryArrivalListener);
            this.model.addModelChangedListener(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TEXT,
                    roadShieldListener);
            this.model.addModelChangedListener(
                    NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, roadShieldListener);
            this.model.addModelChangedListener(NavRoadInfoView$Attributes.EXIT_NUMBER, exitNumberListener);
            // Connect the nested models to the real components.
            roadSectionView.setModel(Model.filter(this.model, Model.map(
                    NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TYPE,
                    NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT,
                            NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadSectionView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION,
                            NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_DIRECTION),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TYPE,
                            NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_TEXT,
                            NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadSectionView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION,
                            NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_DIRECTION)));
            // The signpost sees only the street name and the secondary arrival address, the same
            // two keys whose listeners here toggle its visibility.
            signpostView.setModel(Model.filter(this.model, Model.map(
                    NavSignpostView$Attributes.STREET_NAME_TEXT,
                    NavRoadInfoView$Attributes.STREET_NAME_TEXT),
                    Model.map(NavSignpostView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT,
                            NavRoadInfoView$Attributes.SECONDARY_ARRIVAL_ADDRESS_TEXT)));
            // The exit view gets the type, text and number, so its own listeners choose between
            // image and text inside it, while exitNumberListener above only shows or hides it as a
            // whole.
            exitView.setModel(Model.filter(this.model, Model.map(
                    NavRoadExitView.Attributes.EXIT_DRAWABLE_TYPE,
                    NavRoadInfoView$Attributes.EXIT_DRAWABLE_TYPE),
                    Model.map(NavRoadExitView.Attributes.EXIT_TEXT,
                            NavRoadInfoView$Attributes.EXIT_TEXT),
                    Model.map(NavRoadExitView.Attributes.EXIT_NUMBER,
                            NavRoadInfoView$Attributes.EXIT_NUMBER)));
        }
    }

    @Override
    public void setDividerVisibility(int visibility) {
        // Delegates to the signpost; the secondary arrival listener calls this to hide the
        // divider.
        signpostView.setDividerVisibility(visibility);
    }

    @Override
    public void setTextDropShadow(Context context, int resourceId) {
        // Applies the same shadow to each of the three child components in turn.
        roadSectionView.setTextDropShadow(context, resourceId);
        exitView.setTextDropShadow(context, resourceId);
        signpostView.setTextDropShadow(context, resourceId);
    }

    @Override
    public void setTextOutline(Context context, int resourceId) {
        // Also called from the constructor, so all three children must be found before it runs.
        roadSectionView.setTextOutline(context, resourceId);
        exitView.setTextOutline(context, resourceId);
        signpostView.setTextOutline(context, resourceId);
    }

}
