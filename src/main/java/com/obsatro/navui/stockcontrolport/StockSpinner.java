/*
 * An ImageView that shows the frame animation from the style's animation attribute as a busy
 * indicator and runs it only while the view is attached to a window. Its measured size is the
 * exact size from the parent when one is given and otherwise the current frame's intrinsic size.
 * The attributes model is only stored; getModel creates it lazily and no listeners are attached to
 * it.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;

public class StockSpinner extends ImageView implements NavSpinner {
    private ControlContext controlContext;
    private AnimationDrawable spinnerAnimation;
    private Model<NavSpinner.Attributes> attributesModel;

    public StockSpinner(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockSpinner(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.spinnerControlStyle);
    }

    public StockSpinner(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StockSpinner, defStyle, 0);
        // The style must supply an animation-list drawable: the cast requires one, and the attach,
        // detach and measure methods all use this field.
        this.spinnerAnimation = (AnimationDrawable)styledAttributes.getDrawable(R.styleable.StockSpinner_animation);
        this.setImageDrawable(this.spinnerAnimation);
        styledAttributes.recycle();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts on attach and stops before detach, so the animation runs only while the view is
        // in a window.
        this.spinnerAnimation.start();
    }

    protected void onDetachedFromWindow() {
        this.spinnerAnimation.stop();
        super.onDetachedFromWindow();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable aDrawable = this.spinnerAnimation.getCurrent();
        // 1073741824 is MeasureSpec.EXACTLY; otherwise use the frame's own size
        int width;
        // With EXACTLY 200 the width is 200; with AT_MOST 100 and a 48-pixel frame it is 48,
        // because non-exact modes use the frame size without clamping.
        if(MeasureSpec.getMode(widthMeasureSpec) == 1073741824) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = aDrawable.getIntrinsicWidth();
        }

        int height;
        if(MeasureSpec.getMode(heightMeasureSpec) == 1073741824) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = aDrawable.getIntrinsicHeight();
        }

        this.setMeasuredDimension(width, height);
    }

    public void setModel(Model<Attributes> attributesModel) {
        // Only stores the model; unlike StockSpecialButton, no change listeners are registered.
        this.attributesModel = attributesModel;
    }

    public Model<Attributes> getModel() {
        if(this.attributesModel == null) {
            this.setModel(Model.getModel(Attributes.class));
        }
        return this.attributesModel;
    }

    public View getView() {
        return this;
    }

    public ControlContext getControlContext() {
        return this.controlContext;
    }
}
