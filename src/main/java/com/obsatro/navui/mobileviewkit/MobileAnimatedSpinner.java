package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavAnimatedSpinner;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A {@link com.obsatro.navui.viewkit.NavAnimatedSpinner} implementation for MobileViewKit.
 */
public class MobileAnimatedSpinner extends ImageView implements NavAnimatedSpinner {

    private Model<Attributes> model;

    private ViewContext viewContext;
    private int durationMs;
    private RotateAnimation rotateAnimation;
    private boolean progressDisabled;
    private boolean animationStarted;

    /**
     * Constructor to create a MobileAnimatedSpinner view from code.
     * @param viewContext The bound {@link ViewContext}
     * @param context The {@link Context} to use.
     */
    public MobileAnimatedSpinner(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Constructor to create a MobileAnimatedSpinner view with the default style.
     * @param viewContext The bound {@link ViewContext}
     * @param context The {@link Context} to use.
     * @param attrs A set of attributes from xml.
     */
    public MobileAnimatedSpinner(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, R.attr.mobileAnimatedSpinnerStyle);
    }

    /**
     * Constructor to create a MobileAnimatedSpinner view.
     *
     * @param viewContext
     *            The bound {@link ViewContext}
     * @param context
     *            The {@link Context} to use.
     * @param attrs
     *            A set of attributes from xml.
     * @param defStyle
     *            Defines the default style to use.
     */
    public MobileAnimatedSpinner(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MobileAnimatedSpinner, defStyle, 0);

        // The style must supply spinnerDrawable, otherwise getDrawable returns null. mutate keeps
        // changes to this drawable from reaching other users of the same resource.
        Drawable drawable = array.getDrawable(R.styleable.MobileAnimatedSpinner_spinnerDrawable).mutate();
        // Duration of one full turn, 1500 ms unless the style sets it.
        durationMs = array.getInteger(R.styleable.MobileAnimatedSpinner_rotationDuration, 1500);
        progressDisabled = array.getBoolean(R.styleable.MobileAnimatedSpinner_progressAnimationDisabled, false);
        array.recycle();
        setImageDrawable(drawable);
    }

    private void startRotation(float px, float py) {
        // This only builds the animation and does not start it. 0 to 359 keeps the first and last
        // frames of each repeat from showing the same angle.
        rotateAnimation = new RotateAnimation(0, 359, px, py);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE); // run animations infinitely
        rotateAnimation.setDuration(durationMs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The pivot is taken from the final measured size. A 48x48 spinner pivots at 24,24.
        float px = getMeasuredWidth() / 2.0f;
        float py = getMeasuredHeight() / 2.0f;

        // When enabled, rotation starts once, on the first measure. When disabled, every measure
        // pass rebuilds the animation without starting it, so enableProgressAnimation has one to
        // start.
        if (!progressDisabled) {
            if (!animationStarted) {
                animationStarted = true;
                startRotation(px, py);
                startAnimation(rotateAnimation);
            }
        } else {
            startRotation(px, py);
        }
    }

    @Override
    public void setModel(Model<NavAnimatedSpinner.Attributes> model) {
        this.model = model;
    }

    @Override
    public Model<NavAnimatedSpinner.Attributes> getModel() {
        if (model == null) {
            setModel(new BaseModel<NavAnimatedSpinner.Attributes>(NavAnimatedSpinner.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void disableProgressAnimation() {
        progressDisabled = true;
        if (rotateAnimation != null) {
            // A repeat count of 0 lets the current turn finish and then stops.
            rotateAnimation.setRepeatCount(0);
        }
    }

    @Override
    public void enableProgressAnimation() {
        progressDisabled = false;
        if (rotateAnimation != null) {
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            // A null rotateAnimation means no measure has happened yet. onMeasure will then start
            // rotation, since progressDisabled is now false.
            startAnimation(rotateAnimation);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
