/*
 * A CheckBox that keeps its checked state in step with a Model keyed by NavCheckBox$Attributes, in
 * both directions. The constructor reads styled attributes for the hit-area offsets and the button
 * drawable, then attaches StockCheckBox$1, which writes each toggle to CHECKED. setModel registers
 * the box for CHECKED, so model writes come back through onModelChanged into setChecked. The model
 * is created lazily by getModel and stays null until getModel or setModel runs.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;

import java.util.Set;

/**
 * Default implementation of the contract.
 */
@SuppressLint("ViewConstructor")
public class StockCheckBox extends CheckBox implements NavCheckBox, NavExtendedHitAreaControl, Model.ModelChangedListener {
    /**
     * The extended hit area. Used to expand the hit area beyond that of the view bounds.
     */
    private final Rect extendedHitArea = new Rect();
    private ControlContext controlContext;
    /**
     * The model associated with this View.
     */
    Model<NavCheckBox$Attributes> model;

    public StockCheckBox(ControlContext context, android.content.Context androidContext) {
        this(context, androidContext, null);
    }

    public StockCheckBox(ControlContext context, Context androidContext, AttributeSet attributeSet) {
        this(context, androidContext, attributeSet, R.attr.F);
    }

    public StockCheckBox(ControlContext context, android.content.Context androidContext, AttributeSet attributeSet, int defStyle) {
        super(androidContext, attributeSet, defStyle);
        this.controlContext = context;
        TypedArray styledAttributes = androidContext.obtainStyledAttributes(attributeSet, R.styleable.bZ, defStyle, 0);

        // The four styled offsets fill the rect's left, top, right and bottom in that order. Each
        // defaults to 0, so an unstyled box has no extension.
        extendedHitArea.set(styledAttributes.getDimensionPixelOffset(R.styleable.ce, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.cg, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.cf, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.cd, 0));

        final Set<Integer> accents = AccentColorUtils.createSetOfStateListStates(styledAttributes.getInteger(
                R.styleable.cb, 0));
        final int fixedId = styledAttributes.getResourceId(R.styleable.ca, 0);

        // A nonzero fixed drawable resource is used as is, and the accent state set read above
        // goes unused. Only when that id is 0 is an accented state-list drawable built from the
        // other resource id and those states.
        if (fixedId != 0) {
            setButtonDrawable(fixedId);
        } else {
            final int accentId = styledAttributes.getResourceId(R.styleable.cc, 0);

            Drawable puck = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(androidContext, getResources(), accentId, accents);
            setButtonDrawable(puck);
        }

        // Recycled once every attribute has been read; the array must not be used after this.
        styledAttributes.recycle();

        setOnCheckedChangeListener(new StockCheckBox$1(this));

        // Apply the subpixel text rendering setting
        getPaint().setSubpixelText(context.isTextSubpixelRendered());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model<NavCheckBox$Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavCheckBox$Attributes.class));
        }
        return model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(Model<NavCheckBox$Attributes> model) {
        this.model = model;
        // Registering for CHECKED means a toggle stored by StockCheckBox$1 comes back through
        // onModelChanged. CompoundButton's setChecked does nothing when the value is unchanged,
        // which ends that round trip.
        this.model.addModelChangedListener(NavCheckBox$Attributes.CHECKED, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onModelChanged() {
        setChecked(model.getBoolean(NavCheckBox$Attributes.CHECKED));
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExtendedHitArea(Rect hitArea) {
        // A side is replaced only when the new value is zero or more; a negative side keeps the
        // current one. For example, current (4,4,4,4) and argument (-1,10,-1,0) give (4,10,4,0).
        extendedHitArea.set(hitArea.left >= 0 ? hitArea.left : extendedHitArea.left,
                hitArea.top >= 0 ? hitArea.top : extendedHitArea.top,
                hitArea.right >= 0 ? hitArea.right : extendedHitArea.right,
                        hitArea.bottom >= 0 ? hitArea.bottom : extendedHitArea.bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rect getExtendedHitArea() {
        // Returns a copy, so callers cannot change the stored rect.
        return new Rect(extendedHitArea);
    }
}
