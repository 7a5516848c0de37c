/*
 * Shows a road exit as a horizontal row of up to three children: a text label, a direction image
 * and an exit number label, all from the road exit layout. Style attributes set the spacing, the
 * left and right exit drawables, the number font size, the outline and right-to-left mode once, at
 * construction. After setModel, two listeners follow the model. The exit type listener picks which
 * children show and which drawable the image uses, and the exit number listener copies the number
 * into its label. Both read the shared exitVisible flag, which hasAnythingToShow also returns, and
 * both can respace the visible children through applyChildMargins.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigRoadExitView extends SigView<NavRoadExitView.Attributes> implements NavRoadExitView {

    /**
     * Runs whenever EXIT_NUMBER changes. The number shows only if the current exit type has set
     * exitVisible and the text is non-empty; for example, exitVisible false with number "12"
     * leaves the label GONE. Until the exit type listener has run, exitVisible is still false, so
     * the number stays hidden.
     */
    private final Model.ModelChangedListener exitNumberListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            String exitNumber = model.getString(Attributes.EXIT_NUMBER);

            exitNumberLabel.getModel().putString(NavLabel.Attributes.TEXT, exitNumber);
            boolean visible = exitVisible && !TextUtils.isEmpty(exitNumber);
            // Only a true result from setViewVisibility triggers the margin pass, so number
            // updates that keep the same visibility skip it.
            if (ViewUtil.setViewVisibility(exitNumberLabel.getView(), visible ? View.VISIBLE : View.GONE)) {
                // Visibility changed, so re-apply the margins between the children.
                applyChildMargins();
            }
        }
    };

    /**
     * Runs whenever EXIT_DRAWABLE_TYPE changes and rebuilds the whole row from the type. Each
     * branch sets exitVisible before the number visibility is computed from it.
     */
    private final Model.ModelChangedListener exitTypeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            ExitType exitType = (ExitType) model.getEnum(Attributes.EXIT_DRAWABLE_TYPE);
            // A missing type is handled as EXIT_NONE, which hides all three children and makes
            // hasAnythingToShow return false.
            if (exitType == null) {
                exitType = ExitType.EXIT_NONE;
            }
            switch (exitType) {
                case EXIT_NONE:
                default:
                    exitVisible = false;
                    ViewUtil.setViewVisibility(exitTextLabel.getView(), View.GONE);
                    ViewUtil.setViewVisibility(exitImage.getView(), View.GONE);
                    ViewUtil.setViewVisibility(exitNumberLabel.getView(), View.GONE);
                    break;
                // Text exits show the text label, hide the image and refresh the number the same
                // way the number listener does, so a number already in the model appears without
                // waiting for its own change event.
                case EXIT_TEXT:
                    exitVisible = true;
                    ViewUtil.setViewVisibility(exitTextLabel.getView(), View.VISIBLE);
                    ViewUtil.setViewVisibility(exitImage.getView(), View.GONE);
                    String exitNumber = model.getString(Attributes.EXIT_NUMBER);

                    exitNumberLabel.getModel().putString(NavLabel.Attributes.TEXT, exitNumber);
                    boolean visible = exitVisible && !TextUtils.isEmpty(exitNumber);
                    ViewUtil.setViewVisibility(exitNumberLabel.getView(), visible ? View.VISIBLE : View.GONE);
                    break;
                // Left and right exits share one branch in which the image replaces the text
                // label; only the second switch below tells the two apart.
                case EXIT_LEFT:
                case EXIT_RIGHT:
                    exitVisible = true;
                    ViewUtil.setViewVisibility(exitTextLabel.getView(), View.GONE);
                    ViewUtil.setViewVisibility(exitImage.getView(), View.VISIBLE);
                    String exitNumber2 = model.getString(Attributes.EXIT_NUMBER);

                    exitNumberLabel.getModel().putString(NavLabel.Attributes.TEXT, exitNumber2);
                    boolean visible2 = exitVisible && !TextUtils.isEmpty(exitNumber2);
                    ViewUtil.setViewVisibility(exitNumberLabel.getView(), visible2 ? View.VISIBLE : View.GONE);
                    break;
            }
            // Chooses the image content apart from visibility. Text and none exits clear the image
            // with resource 0, while left and right use whatever ids the style or the setters last
            // stored.
            switch (exitType) {
                case EXIT_LEFT:
                    exitImage.setImageResource(exitDrawableLeft);
                    break;
                case EXIT_RIGHT:
                    exitImage.setImageResource(exitDrawableRight);
                    break;
                case EXIT_TEXT:
                case EXIT_NONE:
                    exitImage.setImageResource(0);
                    break;
                default:
                    throw new IllegalStateException("Exit drawable type invalid");
            }
            // Fix the margin between childs so no elements will move around.
            applyChildMargins();
        }
    };

    /**
     * Pixel gap between adjacent visible children, read from style; 0 when not set.
     */
    private final int childMargin;

    final NavImage exitImage;
    final NavLabel exitNumberLabel;
    final NavLabel exitTextLabel;
    /**
     * True only while the exit type is text, left or right; it gates the exit number and is what
     * hasAnythingToShow reports.
     */
    boolean exitVisible;
    /**
     * Drawable resource ids for right and left exits, 0 when the style sets none. A new id reaches
     * the image only the next time the exit type listener runs.
     */
    int exitDrawableRight;
    int exitDrawableLeft;

    public SigRoadExitView(ViewContext baseContext, Context context, AttributeSet attributeSet) {
        this(baseContext, context, attributeSet, R.attr.roadExitViewStyle);
    }

    /**
     * The parent constructor runs first, then createView builds the root that is cast to
     * LinearLayout; findInterface looks up the children only after that.
     */
    private SigRoadExitView(final ViewContext baseContext, final Context context, final AttributeSet attributeSet,
            final int defStyle) {
        super(baseContext, context, NavRoadExitView.Attributes.class);
        createView(SigLinearLayout.class, attributeSet, defStyle, R.attr.roadExitViewStyle, R.layout.road_exit_view);
        final LinearLayout rootLayout = (LinearLayout) rootView;
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setBaselineAligned(false);

        exitNumberLabel = (NavLabel) findInterface(R.id.roadExitNumber);
        exitTextLabel = (NavLabel) findInterface(R.id.roadExitText);
        exitImage = (NavImage) findInterface(R.id.roadExitImage);

        // Attributes are resolved against roadExitViewStyle as the default style attribute, not
        // the defStyle argument, and with no default style resource.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoadExitView,
                R.attr.roadExitViewStyle, 0);
        childMargin = typedArray.getDimensionPixelSize(R.styleable.RoadExitView_childMargin, 0);

        exitDrawableRight = typedArray.getResourceId(R.styleable.RoadExitView_exitDrawableRight, 0);
        exitDrawableLeft = typedArray.getResourceId(R.styleable.RoadExitView_exitDrawableLeft, 0);

        // Read as whole pixels. A value of 0 means unset, so the label keeps its own size.
        float fontSize = typedArray.getDimensionPixelSize(R.styleable.RoadExitView_exitNumberFontSize, 0);
        if (fontSize != 0) {
            exitNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        // An outline style id of 0 means none; any other id reaches both labels through
        // setTextOutline.
        int outlineStyle = typedArray.getResourceId(R.styleable.RoadExitView_textOutlineStyle, 0);
        if (outlineStyle != 0) {
            setTextOutline(getView().getContext(), outlineStyle);
        }

        boolean isRtl = typedArray.getBoolean(R.styleable.RoadExitView_rtlEnabled, false);
        setRtlEnabled(isRtl);

        enableRtlContentAdjust();
        // Recycled last, after every attribute has been read; a TypedArray can't be read once it
        // is recycled.
        typedArray.recycle();
    }

    @Override
    public void setModel(Model<Attributes> model) {
        // A null model drops the reference and the listeners on the previous model. No listener is
        // registered, and the exit text label keeps the model it had.
        if (this.model != null) {
            this.model.removeModelChangedListener(Attributes.EXIT_NUMBER, exitNumberListener);
            this.model.removeModelChangedListener(Attributes.EXIT_DRAWABLE_TYPE, exitTypeListener);
        }
        this.model = model;
        // The text label's filtered model pairs its TEXT key with this view's EXIT_TEXT, so the
        // exit text follows the model without a listener here.
        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.EXIT_NUMBER, exitNumberListener);
            this.model.addModelChangedListener(Attributes.EXIT_DRAWABLE_TYPE, exitTypeListener);
            // Connect the nested models to the real component.
            exitTextLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT,
                    Attributes.EXIT_TEXT)));
        }
    }

    @Override
    public void setTextDropShadow(Context context, int resourceId) {
        exitNumberLabel.setTextDropShadow(context, resourceId);
        exitTextLabel.setTextDropShadow(context, resourceId);
    }

    @Override
    public void setTextOutline(Context context, int resourceId) {
        exitNumberLabel.setTextOutline(context, resourceId);
        exitTextLabel.setTextOutline(context, resourceId);
        // Remove the vertical padding from the exit number.
        View view = exitNumberLabel.getView();
        // setPadding takes left, top, right and bottom, so only the top and bottom become 0 and
        // the horizontal padding is kept.
        view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
    }

    @Override
    public boolean hasAnythingToShow() {
        return exitVisible;
    }

    @Override
    public void setExitDrawableRight(int resourceId) {
        exitDrawableRight = resourceId;
    }

    @Override
    public void setExitDrawableLeft(int resourceId) {
        exitDrawableLeft = resourceId;
    }

    @Override
    public void setExitNumberFontSize(float fontSize) {
        // A size of 0 is ignored, as it is for the style attribute; any other value is taken as
        // pixels.
        if (fontSize != 0) {
            exitNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    /**
     * Spaces only the visible children. The first visible one gets 0 in the first margin slot and
     * each later one gets childMargin there, with the same fixed constant passed as the second and
     * fourth values. For example, with childMargin 8, a hidden image, visible text and a visible
     * number, the text gets 0 and the number gets 8. Hidden children keep their old margins.
     */
    final void applyChildMargins() {
        boolean first = true;
        int childCount = rootView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = rootView.getChildAt(i);
            // Apply margin if the child is visible
            if (ViewUtil.isVisible(child)) {
                if (first) {
                    // First element, set margin to 0.
                    ViewUtil.setLayoutMargin(child, 0, -2147483647, 0, -2147483647);
                    first = false;
                } else {
                    // Second or more element.
                    ViewUtil.setLayoutMargin(child, childMargin, -2147483647, 0, -2147483647);
                }
            }
        }
    }
}
