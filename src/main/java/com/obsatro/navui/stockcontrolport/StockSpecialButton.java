/*
 * A RelativeLayout that behaves as one clickable, focusable button: its children are made inert,
 * and click, long-click and focus events go to callbacks registered on its attributes Model. The
 * constructor reads styled attributes into two accent-tinted state-list backgrounds (normal and
 * pressed), alpha settings, an extended hit area and RTL flags. setModel, called directly or
 * lazily through getModel, subscribes to focus-mode and next-focus changes. Focus mode decides
 * whether the Enter key swaps between the pressed and normal backgrounds. Each call to
 * setBackgroundDrawable reapplies the enabled or disabled alpha, and each background swap restores
 * the padding the new drawable could replace.
 */
package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnFocusListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AccentStateListDrawable;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class StockSpecialButton extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, NavExtendedHitAreaControl, NavSpecialButton {
    /**
     * Stays null until setModel or getModel runs; the click, long-click and focus handlers check
     * for null and then do nothing.
     */
    Model<NavSpecialButton.Attributes> attributesModel = null;
    private Matrix mirrorMatrix;
    private AccentStateListDrawable normalDrawable;
    private ControlContext controlContext;
    /**
     * Fraction from 0 to 1, scaled to 0 to 255 when the button is disabled; the default of 1.0
     * makes a disabled button look the same as an enabled one.
     */
    private float disabledAlpha;
    private int baseColor = Color.WHITE;
    /**
     * When true, applyAlpha leaves the background alpha untouched whatever the enabled state.
     */
    private boolean alphaFixed = false;
    private int normalColor = Color.WHITE;
    /**
     * Boxed so the model's getBoolean result can be stored directly; the FOCUS_MODE listener
     * replaces null with false, so the key handlers can unbox it safely.
     */
    Boolean focusMode = false;
    private int pressedColor = Color.WHITE;
    private AccentStateListDrawable pressedDrawable = null;
    /**
     * Per-side pixel offsets, not absolute bounds; the field is never handed out, because
     * getExtendedHitArea returns a copy.
     */
    private final Rect extendedHitArea = new Rect();
    private boolean rtlAdjustMargins = false;
    private boolean rtlAdjustContent = false;
    private boolean mirrorInRtl = false;

    public StockSpecialButton(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockSpecialButton(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.specialButtonStyle);
    }

    public StockSpecialButton(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        // Values come from the layout attributes first, then from the theme style named by
        // defStyle, which by default is specialButtonStyle.
        TypedArray stockSpecialButtonAttrs = context.obtainStyledAttributes(attrs, R.styleable.StockSpecialButton, defStyle, 0);
        this.alphaFixed = stockSpecialButtonAttrs.getBoolean(R.styleable.StockSpecialButton_alphaFixed, false);
        this.disabledAlpha = stockSpecialButtonAttrs.getFloat(R.styleable.StockSpecialButton_disabledAlpha, 1.0F);
        // The default -1 is 0xFFFFFFFF as an int, the same value as Color.WHITE used in the field
        // initialisers.
        this.baseColor = stockSpecialButtonAttrs.getColor(R.styleable.StockSpecialButton_baseColor, -1);
        this.normalColor = stockSpecialButtonAttrs.getColor(R.styleable.StockSpecialButton_normalColor, -1);
        this.pressedColor = stockSpecialButtonAttrs.getColor(R.styleable.StockSpecialButton_pressedColor, -1);
        int bgResId = stockSpecialButtonAttrs.getResourceId(R.styleable.StockSpecialButton_background, 0);
        if(bgResId != 0) {
            // State 16 is always in the mask, and any backgroundStates flags from the style are
            // ORed onto it before the mask is turned into a set of drawable states.
            int stateMask = 16;
            stateMask |= stockSpecialButtonAttrs.getInteger(R.styleable.StockSpecialButton_backgroundStates, 0);
            Set<Integer> stateSet = AccentColorUtils.createSetOfStateListStates(stateMask);
            // Both drawables come from the same resource and state set and differ only in the
            // accent color, so swapping them on Enter changes only the tint.
            this.normalDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, this.getResources(), bgResId, stateSet, this.baseColor, this.normalColor);
            this.pressedDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, this.getResources(), bgResId, stateSet, this.baseColor, this.pressedColor);
            // Padding is read before the background is set, because setting a background can
            // replace the view's padding with the drawable's own padding.
            int paddingRight = this.getPaddingRight();
            int paddingLeft = this.getPaddingLeft();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            this.setBackgroundDrawable(this.normalDrawable);
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        this.applyAlpha(this.isEnabled());
        // Each side defaults to 0 pixels, so with no attributes the hit area is not extended.
        this.extendedHitArea.set(stockSpecialButtonAttrs.getDimensionPixelOffset(R.styleable.StockSpecialButton_extendedHitAreaLeft, 0), stockSpecialButtonAttrs.getDimensionPixelOffset(R.styleable.StockSpecialButton_extendedHitAreaTop, 0), stockSpecialButtonAttrs.getDimensionPixelOffset(R.styleable.StockSpecialButton_extendedHitAreaRight, 0), stockSpecialButtonAttrs.getDimensionPixelOffset(R.styleable.StockSpecialButton_extendedHitAreaBottom, 0));
        this.rtlAdjustMargins = stockSpecialButtonAttrs.getBoolean(R.styleable.StockSpecialButton_rtlAdjustMargins, false);
        this.rtlAdjustContent = stockSpecialButtonAttrs.getBoolean(R.styleable.StockSpecialButton_rtlAdjustContent, false);
        this.mirrorInRtl = stockSpecialButtonAttrs.getBoolean(R.styleable.StockSpecialButton_mirrorInRtl, false);
        // Recycled only after the last attribute read; reading from the TypedArray after this
        // point is not allowed.
        stockSpecialButtonAttrs.recycle();
        // The view is its own listener for click, long click and focus, so each event reaches the
        // model callbacks through the methods below.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        this.setOnFocusChangeListener(this);
        ViewUtil.setLayerTypeToSoftwareIfNeeded(this.getView());
    }

    public void setModel(Model<Attributes> attrs) {
        this.attributesModel = attrs;
        if(this.attributesModel != null) {
            // Keeps focusability in step with the model: when FOCUS_MODE changes, the button
            // becomes focusable or not, which also enables the Enter-key background swap in
            // onKeyDown and onKeyUp.
            this.attributesModel.addModelChangedListener(Attributes.FOCUS_MODE, new Model.ModelChangedListener() {
                public void onModelChanged() {
                    StockSpecialButton.this.focusMode = StockSpecialButton.this.attributesModel.getBoolean(Attributes.FOCUS_MODE);
                    if(StockSpecialButton.this.focusMode == null) {
                        StockSpecialButton.this.focusMode = false;
                    }

                    StockSpecialButton.this.setFocusable(StockSpecialButton.this.focusMode.booleanValue());
                }
            });
            // Hands the view to the NextFocusInfo object stored under NEXT_FOCUS so it can
            // configure where focus moves next; a null object is ignored.
            this.attributesModel.addModelChangedListener(Attributes.NEXT_FOCUS, new Model.ModelChangedListener() {
                public void onModelChanged() {
                    NextFocusInfo nextFocusInfo = (NextFocusInfo)StockSpecialButton.this.attributesModel.getObject(Attributes.NEXT_FOCUS);
                    if(nextFocusInfo != null) {
                        nextFocusInfo.setUpNextFocus(StockSpecialButton.this.getView());
                    }

                }
            });
        }

    }

    /**
     * Lazily creates a model for the Attributes class and passes it through setModel, so the focus
     * listeners are registered on first access.
     */
    public Model<Attributes> getModel() {
        if(this.attributesModel == null) {
            this.setModel(Model.getModel(Attributes.class));
        }

        return this.attributesModel;
    }

    public void draw(Canvas canvas) {
        // Mirrors the whole drawing horizontally in RTL when mirrorInRtl is set. The canvas is
        // moved right by the width and then scaled by -1, so with width 100 a point drawn at x=10
        // lands at x=90.
        if(this.mirrorInRtl && ViewUtil.isRtl((View)this)) {
            // The mirror matrix is built once and reused on later frames because it does not
            // depend on size; the width is applied separately through translate.
            if(this.mirrorMatrix == null) {
                this.mirrorMatrix = new Matrix();
                this.mirrorMatrix.preScale(-1.0F, 1.0F);
            }

            // Saving and restoring to this count undoes the translate and scale, so drawing after
            // this method is not mirrored.
            int checkpoint = canvas.save();
            canvas.translate((float)this.getWidth(), 0.0F);
            canvas.concat(this.mirrorMatrix);
            super.draw(canvas);
            canvas.restoreToCount(checkpoint);
        } else {
            super.draw(canvas);
        }

    }

    public View getView() {
        return this;
    }

    public ControlContext getControlContext() {
        return this.controlContext;
    }

    public void onClick(View view) {
        if(this.attributesModel != null) {
            // Callbacks are cast to NavOnClickListener and called in the order the model returns
            // them, each receiving the view that was clicked.
            Iterator callBackIterator = ComparisonUtil.emptyIfNull(this.attributesModel.getModelCallbacks(Attributes.CLICK_LISTENER)).iterator();

            while(callBackIterator.hasNext()) {
                NavOnClickListener listener = (NavOnClickListener)callBackIterator.next();
                listener.onClick(view);
            }
        }

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean state = super.onKeyUp(keyCode, event);
        // 66 is the enter key
        if(this.focusMode.booleanValue() && keyCode == 66) {
            // Key up restores the normal background that key down replaced with the pressed one;
            // both swaps happen only in focus mode.
            this.applyBackgroundDrawable(this.normalDrawable);
        }

        return state;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = super.onKeyDown(keyCode, event);
        // 66 is the enter key
        if(this.focusMode.booleanValue() && keyCode == 66) {
            this.applyBackgroundDrawable(this.pressedDrawable);
        }

        return state;
    }

    private void applyAlpha(boolean enabled) {
        if(!this.alphaFixed) {
            Drawable bg = this.getBackground();
            if(bg != null) {
                // mutate keeps the alpha change from reaching other drawables that share state
                // with this background. With disabledAlpha 0.4 a disabled button gets alpha
                // (int)(0.4 * 255) = 102; an enabled one always gets 255.
                bg.mutate().setAlpha(enabled?255:(int)(this.disabledAlpha * 255.0F));
            }
        }

    }

    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Reapplies alpha so any new background, including the ones swapped in on Enter, matches
        // the current enabled state.
        this.applyAlpha(this.isEnabled());
    }

    public void setEnabled(boolean enabled) {
        // Runs before super.setEnabled so isEnabled still returns the old state; alpha is then
        // changed only on a real transition.
        if(enabled != this.isEnabled()) {
            this.applyAlpha(enabled);
        }

        super.setEnabled(enabled);
        int count = this.getChildCount();

        // Only direct children are changed here; their own descendants are left to each child.
        for(int i = 0; i < count; ++i) {
            this.getChildAt(i).setEnabled(enabled);
        }

    }

    public boolean onLongClick(View v) {
        boolean state = false;
        Iterator callBackIterator;
        if(this.attributesModel != null) {
            Collection listeners = this.attributesModel.getModelCallbacks(Attributes.LONG_CLICK_LISTENER);
            // The result is true only when at least one long-click callback is registered;
            // returning true consumes the long press, so no click follows it.
            state = listeners != null && !listeners.isEmpty();
            callBackIterator = ComparisonUtil.emptyIfNull(listeners).iterator();

            while(callBackIterator.hasNext()) {
                NavOnLongClickListener listener = (NavOnLongClickListener)callBackIterator.next();
                listener.onLongClick((View)this);
            }
        }

        return state;
    }

    // Swaps the background while keeping the current padding
    private void applyBackgroundDrawable(AccentStateListDrawable drawable) {
        int paddingRight = this.getPaddingRight();
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        this.setBackgroundDrawable(drawable);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void onFocusChange(View view, boolean focused) {
        if(this.attributesModel != null) {
            // Focus changes go to the callbacks registered under the FOCUS_MODE key, the same key
            // whose value setModel watches to set focusability.
            Iterator callBackIterator = ComparisonUtil.emptyIfNull(this.attributesModel.getModelCallbacks(Attributes.FOCUS_MODE)).iterator();

            while(callBackIterator.hasNext()) {
                NavOnFocusListener listener = (NavOnFocusListener)callBackIterator.next();
                listener.onFocusChange(view, focused);
            }
        }

    }

    public void setExtendedHitArea(Rect hitArea) {
        // A negative side keeps its current value, so one side can change alone: current (4,4,4,4)
        // with input (-1,8,-1,0) becomes (4,8,4,0).
        this.extendedHitArea.set(hitArea.left >= 0?hitArea.left:this.extendedHitArea.left, hitArea.top >= 0?hitArea.top:this.extendedHitArea.top, hitArea.right >= 0?hitArea.right:this.extendedHitArea.right, hitArea.bottom >= 0?hitArea.bottom:this.extendedHitArea.bottom);
    }

    public Rect getExtendedHitArea() {
        // Returns a copy so callers cannot change the stored hit area.
        return new Rect(this.extendedHitArea);
    }

    public void addView(View child, Map<LayoutType, Integer> layout) {
        // The child is added first so that it gets default RelativeLayout params, which the rules
        // below then extend.
        this.addView(child);
        if(layout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
            boolean customLayout = false;
            Iterator state = layout.entrySet().iterator();

            while(state.hasNext()) {
                Map.Entry miniMapImageDimension = (Map.Entry)state.next();
                // Each layout type adds the matching RelativeLayout rule constant; the centering
                // types ignore the map value, and the relative types use it as the id of the
                // anchor view.
                switch((LayoutType)miniMapImageDimension.getKey()) {
                    case CENTER_HORIZONTAL:
                        lp.addRule(14);
                        customLayout = true;
                        break;
                    case CENTER_VERTICAL:
                        lp.addRule(15);
                        customLayout = true;
                        break;
                    case CENTER:
                        lp.addRule(13);
                        customLayout = true;
                        break;
                    case ABOVE:
                        lp.addRule(2, ((Integer)miniMapImageDimension.getValue()).intValue());
                        customLayout = true;
                        break;
                    case LEFT_OF:
                        lp.addRule(0, ((Integer)miniMapImageDimension.getValue()).intValue());
                        customLayout = true;
                        break;
                    case RIGHT_OF:
                        lp.addRule(1, ((Integer)miniMapImageDimension.getValue()).intValue());
                        customLayout = true;
                        break;
                    case BELOW:
                        lp.addRule(3, ((Integer)miniMapImageDimension.getValue()).intValue());
                        customLayout = true;
                }
            }

            // Params are set back only when at least one rule was added, so a map with no matching
            // entries leaves the child untouched.
            if(customLayout) {
                child.setLayoutParams(lp);
            }
        }

    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, so children added after construction also lose their click
        // and focus handling.
        this.disableChildInteraction((ViewGroup)this);
        // Margin and content adjustments each need their own flag and an RTL layout direction; in
        // LTR layouts both are skipped.
        if(this.rtlAdjustMargins && ViewUtil.isRtl((View)this)) {
            ViewUtil.rtlAdjustMargins((View)this);
        }

        if(this.rtlAdjustContent && ViewUtil.isRtl((View)this)) {
            ViewUtil.rtlAdjustContent(this, true, (Set)null);
        }

    }

    // Makes the button itself the only target for clicks and focus
    private void disableChildInteraction(ViewGroup parent) {
        // Recurses before changing each child, so nested groups are cleared to the deepest level
        // and only this view stays interactive.
        int childCount = parent.getChildCount();

        for(int childPosition = 0; childPosition < childCount; ++childPosition) {
            View child = parent.getChildAt(childPosition);
            if(child instanceof ViewGroup) {
                this.disableChildInteraction((ViewGroup)child);
            }

            child.setClickable(false);
            child.setLongClickable(false);
            child.setFocusable(false);
            child.setFocusableInTouchMode(false);
        }

    }
}
