/*
 * A CheckBox presented as a two-sided control whose checked state maps to
 * NavCombinedButton$Enabled: unchecked is LEFT and checked is RIGHT. The constructor reads icons,
 * the initial selection, the hit area, the background and an RTL flag from styled attributes. It
 * stores the selection through getModel, which lazily creates the model and registers this view
 * for SELECTED and FOCUS_MODE. Toggles flow through StockCombinedButton$1 into SELECTED, while
 * model writes return through onModelChanged into setChecked and setFocusable.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ViewUtil;

import java.util.Set;

/**
 * Stock implementation of a combined button.
 */
@SuppressLint("ViewConstructor")
public class StockCombinedButton extends CheckBox implements NavCombinedButton, NavExtendedHitAreaControl, Model.ModelChangedListener {

    /**
     * The inset/outset of the start/end icons. Default horizontal compound drawable offset.
     */
    private int iconInset;
    private int backgroundColor = Color.WHITE;
    private boolean adjustForRtl = false;
    /**
     * The model for this view.
     */
    Model<NavCombinedButton$Attributes> model;
    /**
     * The extended hit area. Used to expand the hit area beyond that of the view bounds.
     */
    private final Rect extendedHitArea = new Rect();
    private ControlContext controlContext;

    /**
     * Default constructor for a StockCombinedButton.
     *
     * @param context the context for this view.
     * @param attrs The {@link AttributeSet} for this view.
     * @param defStyle The default style for this view.
     */
    public StockCombinedButton(ControlContext context, android.content.Context androidContext, AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);
        controlContext = context;

        // Apply the subpixel text rendering setting
        getPaint().setSubpixelText(context.isTextSubpixelRendered());

        TypedArray styledAttributes = androidContext.obtainStyledAttributes(attrs, R.styleable.cl, defStyle, 0);

        // check attributes for drawables, and any padding:
        iconInset = styledAttributes.getDimensionPixelSize(R.styleable.cu, 0);
        // iconInset must be read before this call, because setCompoundIcons uses it to place both
        // icons.
        setCompoundIcons(styledAttributes.getDrawable(R.styleable.cv), styledAttributes.getDrawable(R.styleable.cw));

        // Only 0 and 1 are accepted; any other integer throws IllegalArgumentException, and an
        // unset attribute falls back to LEFT's value. Calling getModel here creates the model, if
        // needed, before the first write.
        final int selected = styledAttributes.getInteger(R.styleable.co, NavCombinedButton$Enabled.LEFT.value());
        switch (selected) {
            case 0:
                getModel().putEnum(NavCombinedButton$Attributes.SELECTED, NavCombinedButton$Enabled.LEFT);
                break;
            case 1:
                getModel().putEnum(NavCombinedButton$Attributes.SELECTED, NavCombinedButton$Enabled.RIGHT);
                break;
            default:
                throw new IllegalArgumentException("Unknown value - there are only two states");
        }

        // The offsets go to left, top, right and bottom in that order, and are 0 when unstyled.
        extendedHitArea.set(styledAttributes.getDimensionPixelOffset(R.styleable.cr, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.ct, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.cs, 0),
                styledAttributes.getDimensionPixelOffset(R.styleable.cq, 0));

        // Build the appropriate background drawable; state flag 0x10 is always included:
        final Set<Integer> states = AccentColorUtils.createSetOfStateListStates(
                styledAttributes.getInteger(R.styleable.cm, 0) | 0x10);
        final int backgroundDrawable = styledAttributes.getResourceId(R.styleable.cn, 0);
        // Falls back to white when unset. The background is then built from the resource id, the
        // state set, white and this colour.
        backgroundColor = styledAttributes.getColor(R.styleable.cp, Color.WHITE);
        setBackgroundDrawable(AccentColorUtils.createAccentedStateListDrawableFromTypedArray(androidContext,
                getResources(), backgroundDrawable, states, Color.WHITE, backgroundColor));

        adjustForRtl = styledAttributes.getBoolean(R.styleable.cx, false);

        styledAttributes.recycle();

        // Attached last, after the initial SELECTED value is stored, so this listener does not
        // report that constructor write to STATE_CHANGE_LISTENER callbacks.
        setOnCheckedChangeListener(new StockCombinedButton$1(this));
    }

    public StockCombinedButton(ControlContext context, android.content.Context androidContext) {
        this(context, androidContext, null);
    }

    public StockCombinedButton(ControlContext context, Context androidContext, AttributeSet attrs) {
        this(context, androidContext, attrs, R.attr.Y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Model<NavCombinedButton$Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavCombinedButton$Attributes.class));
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
    public void setModel(Model<NavCombinedButton$Attributes> model) {
        this.model = model;
        // This view listens to both keys, so a change to either one reruns the whole of
        // onModelChanged.
        this.model.addModelChangedListener(NavCombinedButton$Attributes.SELECTED, this);
        this.model.addModelChangedListener(NavCombinedButton$Attributes.FOCUS_MODE, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onModelChanged() {
        NavCombinedButton$Enabled selected = (NavCombinedButton$Enabled) model.getEnum(NavCombinedButton$Attributes.SELECTED);
        // Any value other than RIGHT, including null, leaves the box unchecked.
        setChecked(NavCombinedButton$Enabled.RIGHT.equals(selected));

        // Boolean.TRUE.equals treats an absent FOCUS_MODE as false, so the view is then not
        // focusable.
        setFocusable(Boolean.valueOf(Boolean.TRUE.equals(model.getBoolean(NavCombinedButton$Attributes.FOCUS_MODE))));
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(NavCombinedButton$Enabled state) {
        // A null state throws instead of being read as LEFT. RIGHT checks the box and LEFT
        // unchecks it; when that changes the checked state, it reaches StockCombinedButton$1 just
        // like a user toggle.
        if (state == null){
            throw new NullPointerException("Enabled state is null");
        }
        setChecked(NavCombinedButton$Enabled.RIGHT.equals(state));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setImages(int leftIcon, int rightIcon, int offset) {
        // The new offset is stored first, so setCompoundIcons places both new icons with it.
        iconInset = offset;
        setCompoundIcons(loadDrawable(leftIcon), loadDrawable(rightIcon));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setImages(int leftIcon, int rightIcon) {
        setCompoundIcons(loadDrawable(leftIcon), loadDrawable(rightIcon));
    }

    private Drawable loadDrawable(int id) {
        // An id of 0 means no icon. mutate() gives the loaded drawable its own state, so changes
        // made to it are not shared with other drawables loaded from the same resource.
        Drawable result = id == 0 ? null : getContext().getResources().getDrawable(id);
        return result != null ? result.mutate() : result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIconInset(int inset) {
        iconInset = inset;
        // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
        // current side icons, which are placed again with the new inset.
        Drawable[] d = getCompoundDrawables();
        setCompoundIcons(d[0], d[2]);
    }

    private void setCompoundIcons(Drawable leftIcon, Drawable rightIcon) {
        if (leftIcon != null) {
            // The left icon moves right by iconInset and the right icon moves left by it. With an
            // inset of 8 and 24x24 icons, the left bounds become (8,0,32,24) and the right bounds
            // (-8,0,16,24).
            leftIcon.setBounds(iconInset, 0, iconInset + leftIcon.getIntrinsicWidth(),
                    leftIcon.getIntrinsicHeight());
        }
        if (rightIcon != null) {
            rightIcon.setBounds(-iconInset, 0, rightIcon.getIntrinsicWidth()
                    - iconInset, rightIcon.getIntrinsicHeight());
        }
        setCompoundDrawables(leftIcon, null, rightIcon, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rect getExtendedHitArea() {
        return new Rect(extendedHitArea);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExtendedHitArea(Rect hitArea) {
        // A negative side keeps the current value; zero or more replaces it.
        extendedHitArea.set(hitArea.left >= 0 ? hitArea.left : extendedHitArea.left,
                hitArea.top >= 0 ? hitArea.top : extendedHitArea.top,
                hitArea.right >= 0 ? hitArea.right : extendedHitArea.right,
                        hitArea.bottom >= 0 ? hitArea.bottom : extendedHitArea.bottom);
    }

    /**
     * Adjusts the margins for right-to-left layouts after layout, when enabled.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs first so the margin adjustment works on the new layout. The
        // adjustment repeats on every layout pass while adjustForRtl is set.
        super.onLayout(changed, left, top, right, bottom);
        if (adjustForRtl) {
            ViewUtil.rtlAdjustMargins(this);
        }
    }

}
