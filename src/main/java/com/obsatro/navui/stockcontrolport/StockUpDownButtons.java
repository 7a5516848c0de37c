/*
 * Shows a pair of up and down NavButtons, inflated from a vertical or horizontal layout chosen by
 * the styled orientation, and passes their clicks and long clicks on as onUp or onDown calls to
 * the NavOnUpDownListener callbacks kept in this view's own model. Listeners registered on that
 * model copy UP_ENABLED, DOWN_ENABLED and FOCUS_MODE onto the two buttons and add or remove the
 * long-click and touch proxies. In vertical orientation each measure pass hides the buttons or
 * swaps in compact or regular backgrounds according to the measured height. The proxies read the
 * model field when a button fires, so a model must be set, or created through getModel, before any
 * input arrives.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavOnTouchListener;
import com.obsatro.navui.controlport.NavOnUpDownListener;
import com.obsatro.navui.controlport.NavUpDownButtons;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.Set;

/**
 * Acts as its own control view: getView returns this, and the model is created lazily on first
 * getModel.
 */
public class StockUpDownButtons extends FrameLayout implements NavUpDownButtons {

    /**
     * The model for this view.
     */

    private Model<NavUpDownButtons.Attributes> model = null;

    /**
     * Filled from the styled accentColor in the vertical branch only, and passed to all four
     * accented backgrounds.
     */
    private int accentColor = -1;
    
    /**
     * Up button.
     */
    NavButton upButton;

    /**
     * Down button.
     */
    NavButton downButton;
    
    /**
     * Decides, once in the constructor, which layout is inflated and whether onMeasure resizes the
     * buttons at all.
     */
    private int orientation = Orientation.VERTICAL.value();
    
    /**
     * Half of the measured height below which the button layout becomes invisible; read only for
     * vertical orientation, so it stays 0 otherwise.
     */
    private float hideHeight;
    /**
     * Half of the measured height below which the compact backgrounds are used instead of the
     * regular ones.
     */
    private float compactHeight;
    
    private Drawable upDrawable;
    private Drawable downDrawable;
    private Drawable upCompactDrawable;
    private Drawable downCompactDrawable;
    
    /**
     * Set only in the vertical branch, so in horizontal orientation it stays null; onMeasure
     * touches it only for vertical orientation.
     */
    private LinearLayout buttonsLayout;
    
    private boolean rtlMargins = false;

    /**
     * The up click listener proxy.
     */
    private NavOnClickListener upClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            // A click on the up button calls onUp on every callback stored under CLICK_LISTENER;
            // if the list is empty nothing happens.
            for(NavOnUpDownListener listener : model.<NavOnUpDownListener>getModelCallbacks(Attributes.CLICK_LISTENER)) {
                listener.onUp();
            }
        }
    };

    /**
     * The down click listener proxy.
     */
    private NavOnClickListener downClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View view) {
            for(NavOnUpDownListener listener : model.<NavOnUpDownListener>getModelCallbacks(Attributes.CLICK_LISTENER)) {
                listener.onDown();
            }
        }
    };

    /**
     * The down long click listener proxy.
     */
    NavOnLongClickListener downLongClickListener = new NavOnLongClickListener() {

        @Override
        public void onLongClick(View view) {
            // A long click is sent to the same CLICK_LISTENER callbacks as a plain click, not to
            // those under LONG_CLICK_LISTENER; the latter list only decides whether this proxy
            // stays attached.
            for(NavOnUpDownListener listener : model.<NavOnUpDownListener>getModelCallbacks(Attributes.CLICK_LISTENER)) {
                listener.onDown();
            }

        }
    };

    /**
     * The up long click listener proxy.
     */
    NavOnLongClickListener upLongClickListener = new NavOnLongClickListener() {

        @Override
        public void onLongClick(View view) {
            for(NavOnUpDownListener listener : model.<NavOnUpDownListener>getModelCallbacks(Attributes.CLICK_LISTENER)) {
                listener.onUp();
            }

        }
    };

    /**
     * The touch listener proxy.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            for (NavOnTouchListener listener : model.<NavOnTouchListener>getModelCallbacks(Attributes.TOUCH_LISTENER)) {
                listener.onTouch(view, event);
            }
            // Returning false leaves the event unconsumed, so the button's own touch and click
            // handling still runs after the callbacks have seen it.
            return false;
        }
    };

    public StockUpDownButtons(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockUpDownButtons(ControlContext controlContext, Context context, AttributeSet attrs) {
        // With no explicit style, the theme's upDownButtonsStyle attribute supplies the defaults.
        this(controlContext, context, attrs, R.attr.upDownButtonsStyle);
    }

    public StockUpDownButtons(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The defStyle is the default style attribute, and the default style resource is 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StockUpDownButtons, defStyle, 0);
        
        orientation = ta.getInteger(R.styleable.StockUpDownButtons_orientation, Orientation.VERTICAL.value());
        
        if(Orientation.VERTICAL.value() == orientation) {
            
            inflate(context, R.layout.up_down_buttons_vertical, this);
            buttonsLayout = (LinearLayout) findViewById(R.id.upDownButtonsLayout);
            // Must run before the hit-area code below, which tests upButton and downButton and
            // would otherwise see null.
            bindButtons();

            hideHeight = ta.getDimension(R.styleable.StockUpDownButtons_hideHeight, 0);
            compactHeight = ta.getDimension(R.styleable.StockUpDownButtons_compactHeight, 0);

            // The one state set is shared by all four accented backgrounds.
            Set<Integer> stateSets = AccentColorUtils.createSetOfStateListStates(18);
            accentColor = ta.getColor(R.styleable.StockUpDownButtons_accentColor, -1);
            int upDrawableId = ta.getResourceId(R.styleable.StockUpDownButtons_upDrawable, 0);
            upDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context,
                getResources(), upDrawableId, stateSets, -1, accentColor);

            int downDrawableId = ta.getResourceId(R.styleable.StockUpDownButtons_downDrawable, 0);
            downDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context,
                getResources(), downDrawableId, stateSets, -1, accentColor);

            int upDrawableCompactId = ta.getResourceId(R.styleable.StockUpDownButtons_upCompactDrawable, 0);
            upCompactDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context,
                getResources(), upDrawableCompactId, stateSets, -1, accentColor);

            int downDrawableCompactId = ta.getResourceId(R.styleable.StockUpDownButtons_downCompactDrawable, 0);
            downCompactDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context,
                getResources(), downDrawableCompactId, stateSets, -1, accentColor);

            int touchAreaLeft = ta.getDimensionPixelOffset(R.styleable.StockUpDownButtons_touchAreaLeft, 0);
            int touchAreaTop = ta.getDimensionPixelOffset(R.styleable.StockUpDownButtons_touchAreaTop, 0);
            int touchAreaRight = ta.getDimensionPixelOffset(R.styleable.StockUpDownButtons_touchAreaRight, 0);
            int touchAreaBottom = ta.getDimensionPixelOffset(R.styleable.StockUpDownButtons_touchAreaBottom, 0);

            // The up button's extra area leaves out the bottom edge and the down button's leaves
            // out the top edge, so each extends outward from the pair and not into the space
            // between the buttons. For example, with left 10, top 20, right 10 and bottom 30, up
            // gets (10, 20, 10, 0) and down gets (10, 0, 10, 30).
            Rect extraHitArea = new Rect();
            if (upButton instanceof NavExtendedHitAreaControl) {
                extraHitArea.set(touchAreaLeft, touchAreaTop, touchAreaRight, 0);
                ((NavExtendedHitAreaControl) upButton).setExtendedHitArea(extraHitArea);
            }
            if (downButton instanceof NavExtendedHitAreaControl) {
                extraHitArea.set(touchAreaLeft, 0, touchAreaRight, touchAreaBottom);
                ((NavExtendedHitAreaControl) downButton).setExtendedHitArea(extraHitArea);
            }
        } else {
            // The horizontal layout gets no heights, backgrounds or extra hit areas, so onMeasure
            // leaves it to the default measuring.
            inflate(context, R.layout.up_down_buttons_horizontal, this);
            bindButtons();
        }

        // Read in both orientations; it only takes effect in onLayout.
        rtlMargins = ta.getBoolean(R.styleable.StockUpDownButtons_rtlMargins, false);
        
        // Recycled only after every styled value, rtlMargins included, has been read.
        ta.recycle();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The margin adjustment runs after the normal layout, so it starts from positions that
        // FrameLayout has already set.
        if (rtlMargins) {
            ViewUtil.rtlAdjustMargins(this);
        }
    }
    
    /**
     * Receives references to our buttons.
     */
    private void bindButtons() {
        // Both layouts must contain views with the ids upButton and downButton of type NavButton,
        // because the casts and the listener setup that follow depend on them.
        upButton = (NavButton) findViewById(R.id.upButton);
        downButton = (NavButton) findViewById(R.id.downButton);

        upButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, upClickListener);
        downButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, downClickListener);

        // Long-click proxies are attached from the start; the LONG_CLICK_LISTENER listener in
        // setModel later removes or adds them to match that callback list.
        upButton.getModel().addModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, upLongClickListener);
        downButton.getModel().addModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, downLongClickListener);

    }

    @Override
    public void setModel(Model<NavUpDownButtons.Attributes> newModel) {
        this.model = newModel;
        if (this.model != null) {
            // Each listener reads the model field when it fires and treats a missing Boolean as
            // false through Boolean.TRUE.equals.
            this.model.addModelChangedListener(Attributes.UP_ENABLED, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    Boolean upEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.UP_ENABLED));
                    Boolean focusMode = Boolean.TRUE.equals(model.getBoolean(Attributes.FOCUS_MODE));
                    upButton.getView().setEnabled(upEnabled);
                    // Focus mode is passed on only to an enabled button. For example, with
                    // FOCUS_MODE true and UP_ENABLED false, the up button gets false.
                    upButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, focusMode && upEnabled);
                }
            });

            this.model.addModelChangedListener(Attributes.DOWN_ENABLED, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    Boolean downEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.DOWN_ENABLED));
                    Boolean focusMode = Boolean.TRUE.equals(model.getBoolean(Attributes.FOCUS_MODE));
                    downButton.getView().setEnabled(downEnabled);
                    downButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, focusMode && downEnabled);
                }
            });

            // A change of FOCUS_MODE alone works out both buttons again, since each one's focus
            // depends on its own enabled flag.
            this.model.addModelChangedListener(Attributes.FOCUS_MODE, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    Boolean focusMode = Boolean.TRUE.equals(model.getBoolean(Attributes.FOCUS_MODE));
                    Boolean upEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.UP_ENABLED));
                    Boolean downEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.DOWN_ENABLED));
                    upButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, focusMode && upEnabled);
                    downButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE, focusMode && downEnabled);
                }
            });

            this.model.addModelChangedListener(Attributes.LONG_CLICK_LISTENER, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // When the list becomes empty both proxies are detached, so long clicks no
                    // longer produce onUp or onDown at all.
                    if (ComparisonUtil.collectionIsEmpty(model.getModelCallbacks(Attributes.LONG_CLICK_LISTENER))) {
                        upButton.getModel().removeModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, upLongClickListener);
                        downButton.getModel().removeModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, downLongClickListener);
                    } else {
                        upButton.getModel().addModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, upLongClickListener);
                        downButton.getModel().addModelCallback(NavButton.Attributes.LONG_CLICK_LISTENER, downLongClickListener);
                    }
                }
            });

            this.model.addModelChangedListener(Attributes.TOUCH_LISTENER, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // The touch proxy is installed only once the list is non-empty and is not
                    // taken off when it empties; it then just loops over no callbacks.
                    if (!ComparisonUtil.collectionIsEmpty(model.getModelCallbacks(Attributes.TOUCH_LISTENER))) {
                        upButton.getView().setOnTouchListener(touchListener);
                        downButton.getView().setOnTouchListener(touchListener);
                    }
                }
            });

        }
    }

    @Override
    public Model<NavUpDownButtons.Attributes> getModel() {
        if (model == null) {
            // Goes through setModel so that the freshly created model also gets the changed
            // listeners.
            Model<NavUpDownButtons.Attributes> model = Model.<NavUpDownButtons.Attributes> getModel(NavUpDownButtons.Attributes.class);
            setModel(model);
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        // The constructors do not keep the controlContext they are given, so this returns null.
        return null;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        if(orientation == Orientation.HORIZONTAL.value()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            
            // This first pass only gives a measured height to base the choices below on.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
            int height = this.getMeasuredHeight();
            
            // The thresholds apply to the whole height of both buttons, hence the doubling; the
            // product is truncated to int. With hideHeight 24 and compactHeight 48, a height of 40
            // hides the buttons, 80 shows them with compact backgrounds and 100 shows the regular
            // ones.
            if(height < (int) (2*hideHeight)) {
                // INVISIBLE, not GONE, so the layout still takes up its space.
                buttonsLayout.setVisibility(View.INVISIBLE);
            } else {

                buttonsLayout.setVisibility(View.VISIBLE);
                
                if(height < (int) (2*compactHeight)) {
                    
                    upButton.getView().setBackgroundDrawable(upCompactDrawable);
                    downButton.getView().setBackgroundDrawable(downCompactDrawable);
                    
                } else {
                    
                    upButton.getView().setBackgroundDrawable(upDrawable);
                    downButton.getView().setBackgroundDrawable(downDrawable);
                    
                }
            }
            
            // Calling getModel here creates a model if none exists yet, which the direct use of
            // the model field at the DOWN_ENABLED read depends on.
            Boolean enabled = getModel().getBoolean(Attributes.UP_ENABLED);
            
            // A null value leaves the button's current enabled state as it is.
            if(enabled != null) {
                upButton.getView().setEnabled(enabled);
            }
            
            enabled = model.getBoolean(Attributes.DOWN_ENABLED);
            
            if(enabled != null) {
                downButton.getView().setEnabled(enabled);
            }
            
            // Measures again because the visibility and backgrounds set above can change the
            // children's sizes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
