/*
 * Builds a vertical group of radio buttons from the string array in the model's ITEMS attribute
 * and reports which one is checked back through the model. setModel registers three model
 * listeners: one rebuilds every child button when ITEMS changes, one checks a button when
 * CURRENT_ITEM changes, and one pushes ITEM_DESCRIPTIONS into the existing buttons. Each button's
 * view id is set to its own hashCode, so a child can be checked by hashCode and a checked id can
 * be mapped back to a child index. The group is its own RadioGroup listener, and it forwards each
 * check change as a zero-based index to every CHECKED_CHANGE_LISTENER callback. Margins, extra top
 * padding and minimum height are read once from styled attributes in the constructor and applied
 * to each button as it is created.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavOnCheckedChangeListener;
import com.obsatro.navui.controlport.NavRadioButton;
import com.obsatro.navui.controlport.NavRadioGroup;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stock radio group implementation based on a LinearLayout. Items are added dynamically, when the items of the model
 * change.
 * <p>
 * Supports the following attributes: <ul>
 * <li>{@link R.styleable#StockRadioButton_nt_minimumHeight} - minimum height of each item</li> </ul>
 */
public class StockRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener, NavRadioGroup {

    /**
     * Stays null until setModel or getModel runs, so no model listener exists and check changes
     * are not forwarded before then.
     */
    Model<NavRadioGroup.Attributes> model;
    /**
     * Read in the constructor and used only by onLayout.
     */
    private boolean adjustMarginsForRtl;
    int marginTop;
    int marginBottom;
    int extraPaddingTop;

    /**
     * True only when the minimum height attribute is present in the resolved attributes, so an
     * explicit value of 0 still switches on the margin, gravity and min-height handling.
     */
    boolean hasMinHeight;
    int minHeight;

    /**
     * Holds the buttons in the same order as the child views, so index i in this list and
     * getChildAt(i) refer to the same button.
     */
    List<NavRadioButton> buttons;

    /**
     * Used to create each button in the ITEMS listener, so it must be non-null before ITEMS is
     * set.
     */
    ControlContext controlContext;

    /**
     * Creates a radio group stock control from code.
     * 
     * @param controlContext The context that has the stock control port.
     * @param context The context this view is associated to.
     */
    public StockRadioGroup(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    /**
     * Creates a radio group stock control from an XML layout.
     * 
     * @param controlContext The context that has the stock control port.
     * @param context The context this view is associated to.
     * @param attrs the attributes set by XML
     */
    public StockRadioGroup(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.stockRadioGroupStyle);
    }

    /**
     * Creates a radio group stock control from an XML layout.
     * 
     * @param controlContext The context that has the stock control port.
     * @param context The context this view is associated to.
     * @param attrs the attributes set by XML
     * @param defStyle defStyle should be used with care.
     */
    public StockRadioGroup(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.controlContext  = controlContext;
        if (Build.VERSION.SDK_INT >= 11) {
            // Keeps a multi-finger touch from being split across several buttons; the call needs
            // API 11 or later.
            setMotionEventSplittingEnabled(false);
        }
        // The group listens to its own check changes and turns them into model callbacks in
        // onCheckedChanged.
        setOnCheckedChangeListener(this);

        // defStyle is passed both as the default style attribute and as the default style
        // resource.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockRadioButton, defStyle, defStyle);
        marginTop = (int) a.getDimension(R.styleable.StockRadioButton_nt_itemMarginTop, 0);
        marginBottom = (int) a.getDimension(R.styleable.StockRadioButton_nt_itemMarginBottom, 0);
        extraPaddingTop = (int) a.getDimension(R.styleable.StockRadioButton_nt_itemExtraPaddingTop, 0);
        adjustMarginsForRtl = a.getBoolean(R.styleable.StockRadioButton_nt_adjustMarginsForRtl, false);

        final int indexCount = a.getIndexCount();
        // Walks only the attributes that were actually set, so minimum height is recorded only
        // when it is given.
        for (int i = indexCount - 1; i >= 0; i--) {
            final int attrIndex = a.getIndex(i);
            if (attrIndex == R.styleable.StockRadioButton_nt_minimumHeight) {
                hasMinHeight = true;
                minHeight = (int) a.getDimension(attrIndex, 0);
            }
        }
        a.recycle();

        this.buttons = new ArrayList<NavRadioButton>();
    }

    @Override
    public Model<com.obsatro.navui.controlport.NavRadioGroup.Attributes> getModel() {
        // Creating the model here goes through setModel, so the ITEMS, CURRENT_ITEM and
        // ITEM_DESCRIPTIONS listeners get registered too.
        if (this.model == null) {
            this.setModel(Model.getModel(NavRadioGroup.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<com.obsatro.navui.controlport.NavRadioGroup.Attributes> model) {
        this.model = model;

        if (this.model != null) {

            // A null ITEMS leaves the current buttons in place, while an empty array removes them
            // all.
            this.model.addModelChangedListener(NavRadioGroup.Attributes.ITEMS, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    String[] items = (String[]) StockRadioGroup.this.model.getObject(NavRadioGroup.Attributes.ITEMS);
                    String[] descriptions = (String[]) StockRadioGroup.this.model.getObject(NavRadioGroup.Attributes.ITEM_DESCRIPTIONS);
                    if (items != null) {

                        // Clearing the list and the child views together keeps the two aligned by
                        // index.
                        buttons.clear();
                        StockRadioGroup.this.removeAllViews();

                        for (int i = 0; i < items.length; i++) {
                            NavRadioButton button = controlContext.newControl(
                                    NavRadioButton.class, getContext(), null);
                            button.getModel().putString(NavRadioButton.Attributes.TEXT, items[i]);
                            // Setting the id to the hashCode lets the CURRENT_ITEM listener call
                            // check(getChildAt(index).hashCode()).
                            button.getView().setId(button.getView().hashCode());
                            // Descriptions are applied only when their count matches. For example,
                            // 3 items with 2 descriptions get no descriptions.
                            if (descriptions != null && descriptions.length == items.length) {
                                button.getModel().putString(NavRadioButton.Attributes.DESCRIPTION, descriptions[i]);
                            }
                            RadioGroup.LayoutParams params;
                            if (hasMinHeight) {
                                params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, marginTop, 0, marginBottom);
                                RadioButton rb = (RadioButton) button.getView();
                                // Masking with HORIZONTAL_GRAVITY_MASK keeps the left, right or
                                // center bits and drops any vertical gravity.
                                rb.setGravity(rb.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
                                button.getView().setMinimumHeight(minHeight);
                                button.getView().setLayoutParams(params);
                            }

                            // Each rebuild makes new buttons, so the extra padding is added once
                            // per view. For example, a top padding of 8 plus an extra of 4 gives
                            // 12.
                            final int left = button.getView().getPaddingLeft();
                            final int top = button.getView().getPaddingTop() + extraPaddingTop;
                            final int right = button.getView().getPaddingRight();
                            final int bottom = button.getView().getPaddingBottom();
                            button.getView().setPadding(left, top, right, bottom);

                            StockRadioGroup.this.addView(button.getView());

                            buttons.add(button);
                        }
                    }
                }
            });
            this.model.addModelChangedListener(NavRadioGroup.Attributes.CURRENT_ITEM, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // CURRENT_ITEM is a zero-based child index and must be below the child count,
                    // or getChildAt returns null.
                    Integer index = StockRadioGroup.this.model.getInt(NavRadioGroup.Attributes.CURRENT_ITEM);
                    if (index != null) {
                        check(getChildAt(index).hashCode());
                    }
                }
            });
            this.model.addModelChangedListener(NavRadioGroup.Attributes.ITEM_DESCRIPTIONS,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            String[] descriptions = (String[]) StockRadioGroup.this.model.getObject(NavRadioGroup.Attributes.ITEM_DESCRIPTIONS);
                            // A length mismatch, for example after ITEMS changed but descriptions
                            // did not, leaves the buttons unchanged.
                            if (descriptions != null && descriptions.length == buttons.size()) {
                                for (int i = 0; i < buttons.size(); i++) {
                                    buttons.get(i).getModel()
                                            .putString(NavRadioButton.Attributes.DESCRIPTION, descriptions[i]);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (this.model != null) {
            Collection<NavOnCheckedChangeListener> listeners = this.model
                    .getModelCallbacks(NavRadioGroup.Attributes.CHECKED_CHANGE_LISTENER);

            if (listeners != null && ! listeners.isEmpty()) {
                // The index stays -1 when no child has the id, as when RadioGroup reports a
                // cleared check with -1.
                int index = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    // A match works because each child's id was set to its hashCode when the
                    // button was built.
                    if (getChildAt(i).getId() == checkedId) {
                        index = i;
                        break;
                    }
                }
                for (NavOnCheckedChangeListener listener : listeners) {
                    listener.onCheckedChanged(index);
                }
            }
        }
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }

    /**
     * Left empty, so neither the group nor its children save view state through the id-keyed
     * container.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so the adjustment applies to children that have already been
        // positioned.
        if (this.adjustMarginsForRtl) {
            ViewUtil.rtlAdjustMargins(this);
        }
    }
}
