/*
 * Clickable setting row with a title label and a value label that is hidden whenever the value is
 * empty. The constructor picks a style attribute by screen width, then reads from it whether to
 * use the two-column layout and whether to adjust for right-to-left. setModel binds both labels to
 * TITLE and VALUE and moves the value listener to the new model. onLayout mirrors the two column
 * groups only when both options are on, and clicks go to the model's click callbacks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSettingScreenView;
import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Iterator;

public class SigSettingScreenView extends SigView<NavSettingScreenView$Attributes> implements View.OnClickListener, NavSettingScreenView {
    private final boolean adjustRtl;
    private View leftContent = null;
    private View rightContent = null;
    private final NavLabel titleLabel;
    final NavLabel valueLabel;
    private final Model.ModelChangedListener valueListener = new SigSettingScreenView$1(this);
    /**
     * True when the styled mc integer is non-zero. It selects layout aK instead of aJ and enables
     * the two column views.
     */
    private final boolean twoColumn;

    public SigSettingScreenView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle) {
        super(viewContext, context, NavSettingScreenView$Attributes.class);
        int styleAttr = R.attr.us;
        // Narrow screens use style ur instead of us. The chosen attribute serves both as the
        // default style for reading mb and as the style passed to createView.
        if (this.viewContext.getControlContext().isSmallWidthScreen(context)) {
            styleAttr = R.attr.ur;
        }
        int layoutId = R.layout.aJ;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.mb, styleAttr, 0);
        // Any non-zero value, such as 1 or 2, means two columns; a missing value defaults to 0,
        // which means one column.
        this.twoColumn = obtainStyledAttributes.getInt(R.styleable.mc, 0) != 0;
        if (this.twoColumn) {
            layoutId = R.layout.aK;
        }
        createView(SigLinearLayout.class, attributeSet, defStyle, styleAttr, layoutId);
        StateListDrawable createListSelectorDrawable = AccentColorUtils.createListSelectorDrawable(context, R.attr.W);
        this.rootView.setBackgroundDrawable(createListSelectorDrawable);
        this.titleLabel = (NavLabel) findInterface(R.id.kG);
        this.valueLabel = (NavLabel) findInterface(R.id.kH);
        if (this.twoColumn) {
            // leftContent and rightContent stay null in the one-column layout, and onLayout only
            // touches them when twoColumn is true.
            this.leftContent = this.rootView.findViewById(R.id.kJ);
            this.rightContent = this.rootView.findViewById(R.id.kI);
        }
        // The typed array is still open here, so the md flag is read before the recycle below. It
        // is stored for onLayout and also passed to setRtlEnabled.
        boolean rtlAdjust = obtainStyledAttributes.getBoolean(R.styleable.md, false);
        this.adjustRtl = rtlAdjust;
        setRtlEnabled(rtlAdjust);
        obtainStyledAttributes.recycle();
        this.rootView.setClickable(true);
        this.rootView.setOnClickListener(this);
        ((LinearLayout) this.rootView).setGravity(48);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both conditions are needed: the column groups are null in one-column mode, and mirroring
        // is opt-in through the md attribute.
        if (this.adjustRtl && this.twoColumn) {
            ViewUtil.rtlAdjustContent((ViewGroup) this.leftContent, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) this.rightContent, true, null);
        }
    }

    public void setModel(Model<NavSettingScreenView$Attributes> model) {
        // The value listener leaves the old model first, so a replaced model no longer toggles
        // this row's value label.
        if (this.model != null) {
            this.model.removeModelChangedListener(NavSettingScreenView$Attributes.VALUE, this.valueListener);
        }
        this.model = model;
        if (this.model != null) {
            this.titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSettingScreenView$Attributes.TITLE)));
            this.valueLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSettingScreenView$Attributes.VALUE)));
            // The listener is attached only when a model is present, and only for VALUE, matching
            // the removal above.
            this.model.addModelChangedListener(NavSettingScreenView$Attributes.VALUE, this.valueListener);
        }
    }

    public void onClick(View view) {
        if (this.model != null) {
            for (Iterator iterator = ComparisonUtil.emptyIfNull(this.model.getModelCallbacks(NavSettingScreenView$Attributes.CLICK_LISTENER))
                    .iterator(); iterator.hasNext();) {
                NavOnClickListener onClick = (NavOnClickListener) iterator.next();
                // Listeners receive the row root rather than the view argument.
                onClick.onClick(this.rootView);
            }
        }
    }
}
