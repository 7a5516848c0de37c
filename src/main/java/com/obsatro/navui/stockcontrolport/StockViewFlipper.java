package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavViewFlipper;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;

/**
 * The Class StockViewFlipper.
 */
public class StockViewFlipper extends FrameLayout implements NavViewFlipper {

    /** The model. */
    private Model<NavViewFlipper.Attributes> model = null;

    /** The flip interval. */
    int flipInterval = -1;

    /** The in animation. */
    private Animation inAnimation = null;

    /** The out animation. */
    private Animation outAnimation = null;

    /** The displayed index. */
    int displayedIndex = 0;

    /** The flipping. */
    boolean flipping = false;

    /** Whether or not this {@code View} instance has been attached to its window. */
    boolean attached = false;

    /**
     * Posted to the UI thread to run rotations.
     */
    Runnable flipRunnable = new Runnable() {

        @Override
        public void run() {

            // Wraps to the first child, e.g. with 3 children index 2 goes to 0. This requires at
            // least one child.
            int nextIndex = (displayedIndex + 1) % getChildCount();
            View v = getChildAt(nextIndex);
            // Selection goes by view ID, so children need distinct IDs for the rotation to step
            // one at a time.
            setDisplayedChild(v.getId());

            // The chain of posts continues only while flipping and attached. stopFlipping or a
            // detach ends it.
            if (flipping && attached) {
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    private ControlContext controlContext;
    /**
     *
     * 
     * @param controlContext
     *            The {@link com.obsatro.navui.controlport.ControlContext}
     *            through which the {@link StockViewFlipper} should access other control port ports.
     * @param context
     *            The context (or activity).
     */
    public StockViewFlipper(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    /**
     *
     * 
     * @param controlContext
     *            The {@link com.obsatro.navui.controlport.ControlContext}
     *            through which the {@link StockViewFlipper} should access other control port ports.
     * @param context
     *            The context (or activity).
     * @param attrs
     *            The attrs.
     */
    public StockViewFlipper(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, 0);
    }

    /**
     * Instantiates a new stock view flipper.
     * 
     * @param controlContext
     *            The {@link com.obsatro.navui.controlport.ControlContext}
     *            through which the {@link StockViewFlipper} should access other control port ports.
     * @param context
     *            The context (or activity).
     * @param attrs
     *            The attrs.
     * @param defStyle
     *            The def style.
     */
    public StockViewFlipper(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StockViewFlipper, defStyle, 0);
        try {
            // -1 means no interval, and startFlipping then refuses to start.
            flipInterval = ta.getInteger(R.styleable.StockViewFlipper_flipInterval, -1);

            int resource = ta.getResourceId(R.styleable.StockViewFlipper_inAnimation, 0);
            // Left null when the resource is missing or animations are disabled, and children then
            // switch without animating.
            if (resource != 0 && controlContext.isAnimationEnabled()) {
                inAnimation = AnimationUtils.loadAnimation(context, resource);
            }

            resource = ta.getResourceId(R.styleable.StockViewFlipper_outAnimation, 0);
            if (resource != 0 && controlContext.isAnimationEnabled()) {
                outAnimation = AnimationUtils.loadAnimation(context, resource);
            }
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Resumes rotation after reattach. The pending post was removed on detach.
        if (flipping) {
            postDelayed(flipRunnable, flipInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(flipRunnable);
    }

    @Override
    public void setModel(Model<NavViewFlipper.Attributes> newModel) {
        model = newModel;
    }

    @Override
    public Model<NavViewFlipper.Attributes> getModel() {
        if (model == null) {
            setModel(Model.<NavViewFlipper.Attributes> getModel(NavViewFlipper.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setDisplayedChild(final int ID) {

        int count = getChildCount();
        int index;
        for (index = 0; index < count; index++) {
            View v = getChildAt(index);
            if (v.getId() == ID) {
                // The in-animation starts only on a child that was not already shown, so
                // reselecting the current child does not replay it.
                if (v.getVisibility() != View.VISIBLE) {
                    if (inAnimation != null) {
                        v.startAnimation(inAnimation);
                    }
                    v.setVisibility(View.VISIBLE);
                }
                // With duplicate IDs every match is shown and displayedIndex ends at the last
                // match.
                displayedIndex = index;
                if (Log.debugEnabled) {
                    new StringBuilder().append("setDisplayedChild() index ").append(displayedIndex);
                }
            } else {
                // The out-animation plays only on a child that is leaving. Otherwise a leftover
                // in-animation is cleared so a hidden child does not keep running it.
                if (outAnimation != null && v.getVisibility() == View.VISIBLE) {
                    v.startAnimation(outAnimation);
                } else if (v.getAnimation() == inAnimation) {
                    v.clearAnimation();
                }
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getDisplayedChild() {
        // Returns the child's ID, not its index.
        return getChildAt(displayedIndex).getId();
    }

    @Override
    public void startFlipping() {
        // Repeated calls do not post a second runnable.
        if (!flipping && flipInterval != -1) {
            flipping = true;
            // When detached, onAttachedToWindow posts the first flip instead.
            if (attached) {
                postDelayed(flipRunnable, flipInterval);
            }
        }
    }

    @Override
    public void stopFlipping() {
        removeCallbacks(flipRunnable);
        flipping = false;
    }

    @Override
    public boolean isFlipping() {
        return flipping;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child starts visible, matching displayedIndex 0.
        if (getChildCount() == 1) {
            child.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.INVISIBLE);
        }
    }
}
