/*
 * Shows a quantity as two labels inside this LinearLayout, a value label followed by a unit label,
 * inflated from a layout resource and styled from NavQuantity attributes. The unit label's text
 * size is not set directly: it is the value label's size multiplied by a percentage. That
 * percentage is either a single value or one picked per font locale detected in the unit text.
 * setModel gives each label a model derived from this one for its TEXT attribute, and a shared
 * listener recomputes the unit size and the value-unit margin whenever VALUE or UNIT changes.
 * Orientation decides which margin separates the two labels, and an optional pass after layout
 * adjusts margins for right-to-left.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.EnumMap;

/**
 * Implements NavQuantity. A stock android view LinearLayout is used to contain two labels, one
 * for the value and one for the unit of the quantity.
 */
public class StockQuantity extends LinearLayout implements NavQuantity {

    /**
     * Only returned by getControlContext; nothing else in this class reads it.
     */
    private ControlContext controlContext;
    /**
     * Package-visible and null until setModel or getModel assigns one; both updateUnitTextSize and
     * the listener below read it.
     */
    Model<NavQuantity.Attributes> model;

    private NavLabel valueLabel;
    private NavLabel unitLabel;
    /**
     * Unit text size as a percentage of the value text size, kept within 0..100;
     * updateUnitTextSize may overwrite it with a locale-specific percentage.
     */
    private float unitPercentageSize;
    /**
     * Per-locale percentages; once any are stored and a model is set, they take precedence over
     * unitPercentageSize.
     */
    private final EnumMap<NavFontLocale, Float> localePercentages = new EnumMap<NavFontLocale, Float>(NavFontLocale.class);

    // Amount of pixels to separate the value and the unit.
    int valueUnitMargin = 0;

    /**
     * Zero until a max width is applied; the setters compare against these fields to skip repeated
     * calls on the labels.
     */
    private int valueMaxWidth = 0;
    private int unitMaxWidth = 0;

    /**
     * Set once from the style and checked on every onLayout.
     */
    private boolean adjustMarginsForRtl = false;

    /**
     * Constructor used when control is created programmatically.
     * 
     * @param ctx the control context
     */
    public StockQuantity(ControlContext ctx, Context context) {
        // Passes null attributes, so styling comes only from the default style attribute.
        this(ctx, context, null);
    }

    /**
     * Constructor used when control is inflated from XML.
     * 
     * @param ctx the control context
     * @param context the context
     * @param attrs the attribute set
     */
    public StockQuantity(ControlContext ctx, Context context, AttributeSet attrs) {
        // Uses navQuantityStyle as the default style attribute for the attributes read in init.
        this(ctx, context, attrs, R.attr.navQuantityStyle);
    }

    public StockQuantity(ControlContext ctx, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(ctx, context, attrs, defStyle);
    }

    private void init(ControlContext ctx, Context context, AttributeSet attrs, int defStyle) {
        this.controlContext = ctx;

        // Inflating with this as the root adds the layout's children to this LinearLayout. The two
        // labels must exist before the lookups and styling below.
        inflate(context, R.layout.stock_quantity, this);

        this.valueLabel = (NavLabel) findViewById(R.id.quantityValueLabel);
        this.unitLabel = (NavLabel) findViewById(R.id.quantityUnitLabel);

        // defStyle is passed as both the default style attribute and the default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavQuantity, defStyle,
            defStyle);
        int color;
        int resourceId;
        
        // Propagate the value textstyle attribute set
        color = a.getColor(R.styleable.NavQuantity_valueTextColor, 0xFFFFFFFF);
        this.valueLabel.setTextColor(color);
        
        // -1 marks an absent attribute, in which case the label keeps the size it got from the
        // layout.
        float textSize = a.getDimension(R.styleable.NavQuantity_valueTextSize, -1);
        if (textSize != -1) {
            this.valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // The attribute is an ordinal into NavTypeface.values(), so 0 selects the first constant
        // when the attribute is absent.
        setValueNavTypeface(NavTypeface.values()[a.getInteger(R.styleable.NavQuantity_valueTypeface, 0)]);
        
        resourceId = a.getResourceId(R.styleable.NavQuantity_valueTextDropShadow, 0);
        if (resourceId != 0) {
            valueLabel.setTextDropShadow(context, resourceId);
        }
        
        resourceId = a.getResourceId(R.styleable.NavQuantity_valueTextOutline, 0);
        if (resourceId != 0) {
            valueLabel.setTextOutline(context, resourceId);
        }

        // Propagate the unit textstyle attribute set
        color = a.getColor(R.styleable.NavQuantity_unitTextColor, 0xFFFFFFFF);
        this.unitLabel.setTextColor(color);

        // An int array gives one percentage per NavFontLocale in declaration order, so element i
        // is stored for values()[i]. For example, {100, 80} stores 100 for the first locale and 80
        // for the second. The per-locale setter does not resize, so updateUnitTextSize is called
        // once afterwards. With no model yet, that call uses unitPercentageSize as it stands.
        int percentagesId = a.getResourceId(R.styleable.NavQuantity_unitPercentageSizes, 0);
        if (percentagesId != 0) {
            final int [] percentages = getResources().getIntArray(percentagesId);
            for (int i = 0; i < percentages.length; ++i) {
                final NavFontLocale curLocale = NavFontLocale.values()[i];
                setUnitPercentageSize(curLocale, percentages[i]);
            }
            updateUnitTextSize();
        } else {
            // A single percentage, default 100, so the unit matches the value size; it is clamped
            // and applied at once.
            setUnitPercentageSize(a.getFloat(R.styleable.NavQuantity_unitPercentageSize, 100));
        }

       setUnitNavTypeface(NavTypeface.values()[a.getInteger(R.styleable.NavQuantity_unitTypeface, 0)]);

       resourceId = a.getResourceId(R.styleable.NavQuantity_unitTextDropShadow, 0);
       if (resourceId != 0) {
           unitLabel.setTextDropShadow(context, resourceId);
       }
       
       resourceId = a.getResourceId(R.styleable.NavQuantity_unitTextOutline, 0);
       if (resourceId != 0) {
           unitLabel.setTextOutline(context, resourceId);
       }
       
        // Get margin between value and unit that is to be applied
        this.valueUnitMargin = (int) a.getDimension(R.styleable.NavQuantity_valueUnitMargin, 0);

        // Set orientation of layout
        final int orientation = a.getInteger(R.styleable.NavQuantity_orientation, 0);
        setOrientation(orientation);
        // In a vertical stack both labels are centred across the column. The existing LayoutParams
        // objects are changed in place and take effect at the next layout.
        if (orientation == LinearLayout.VERTICAL) {
            
            LinearLayout.LayoutParams params = (LayoutParams) valueLabel.getView().getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            
            params = (LayoutParams) unitLabel.getView().getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }

        // Apply the unit width if it differs from the current one
        final int unitWidth = a.getLayoutDimension(R.styleable.NavQuantity_unitWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams params = (LayoutParams) unitLabel.getView().getLayoutParams();
        if (params.width != unitWidth) {
            params.width = unitWidth; 
        }

        // Integer.MAX_VALUE marks an absent attribute; a present dimension is truncated to whole
        // pixels.
        int valueMaxWidth = (int) a.getDimension(R.styleable.NavQuantity_valueMaxWidth, Integer.MAX_VALUE);
        if (valueMaxWidth != Integer.MAX_VALUE) {
            setValueMaxWidth(valueMaxWidth);
        }
        int unitMaxWidth = (int) a.getDimension(R.styleable.NavQuantity_unitMaxWidth, Integer.MAX_VALUE);
        if (unitMaxWidth != Integer.MAX_VALUE) {
            setUnitMaxWidth(unitMaxWidth);
        }

        // Adjust margins for Rtl
        this.adjustMarginsForRtl = a.getBoolean(R.styleable.NavQuantity_adjustMarginsForRtl, false);
        // Recycled only after the last attribute read above.
        a.recycle();
    }

    @Override
    public void setValueTextColor(int color) {
        this.valueLabel.setTextColor(color);
    }

    @Override
    public int getValueTextColor() {
        return valueLabel.getTextColor();
    }

    @Override
    public void setValueTextSize(int unit, float size) {
        valueLabel.setTextSize(unit, size);
        // The unit follows the value's new size; for example, a 40 px value at 50% gives a 20 px
        // unit.
        updateUnitTextSize();
    }

    @Override
    public CharSequence getValueText() {
        return this.valueLabel.getText();
    }

    @Override
    public CharSequence getUnitText() {
        return this.unitLabel.getText();
    }

    @Override
    public float getValueTextSize() {
        return valueLabel.getTextSize();
    }

    @Override
    public void setValueNavTypeface(NavTypeface navTypeface) {
        this.valueLabel.setNavTypeface(navTypeface);
    }

    @Override
    public NavTypeface getValueNavTypeface() {
        return valueLabel.getNavTypeface();
    }

    @Override
    public void setUnitTextColor(int color) {
        this.unitLabel.setTextColor(color);
    }

    @Override
    public int getUnitTextColor() {
        return unitLabel.getTextColor();
    }

    @Override
    public void setUnitPercentageSize(float percentage) {
        // Clamps before storing, so 150 becomes 100 and -5 becomes 0. If locale percentages and a
        // model exist, updateUnitTextSize replaces the stored value straight away.
        if(percentage < 0) {
            percentage = 0;
        } 

        if(percentage > 100) {
            percentage = 100;
        } 

        this.unitPercentageSize = percentage;
        updateUnitTextSize();
    }

    /**
     * Same clamping as above, but it only stores the value and does not resize; init calls
     * updateUnitTextSize after filling the map.
     */
    public void setUnitPercentageSize(NavFontLocale locale, float percentage) {
        if(percentage < 0) {
            percentage = 0;
        } 

        if(percentage > 100) {
            percentage = 100;
        } 
        
        localePercentages.put(locale, percentage);
    }
    
    @Override
    public float getUnitPercentageSize() {
        // Returns the percentage last used for sizing, which may be a locale-specific one.
        return unitPercentageSize;
    }

    @Override
    public void setUnitNavTypeface(NavTypeface navTypeface) {
        this.unitLabel.setNavTypeface(navTypeface);
    }

    @Override
    public NavTypeface getUnitNavTypeface() {
        return unitLabel.getNavTypeface();
    }
    
    @Override
    public void setMaxLines(int maxLines) {
        // The same line limit is applied to both labels.
        valueLabel.setMaxLines(maxLines);
        unitLabel.setMaxLines(maxLines);
    } 

    @Override
    public void setValueUnitMargin(int pixels) {
        this.valueUnitMargin = pixels;
        // Applied right away whatever the unit text; the model listener later applies 0 instead
        // when UNIT is empty.
        applyValueUnitMargin(this.valueUnitMargin);
    }

    /**
     * The margin sits on the unit label: in horizontal orientation it is the first margin argument
     * of ViewUtil.setLayoutMargin, in vertical orientation the second. The remaining arguments are
     * the same constant in both branches.
     */
    final void applyValueUnitMargin(final int valueUnitMargin) {
        if (getOrientation() == HORIZONTAL) {
            ViewUtil.setLayoutMargin(this.unitLabel.getView(), valueUnitMargin,
                -2147483647, -2147483647, -2147483647);
        } else {
            ViewUtil.setLayoutMargin(this.unitLabel.getView(), -2147483647,
                valueUnitMargin, -2147483647, -2147483647);
        }
    }
    
    @Override
    public void setValueTextDropShadow(Context context, int resId) {
        valueLabel.setTextDropShadow(context, resId);
    }
    
    @Override
    public void setValueTextOutline(Context context, int resId) {
        valueLabel.setTextOutline(context, resId);
    }
    
    @Override
    public Rect getValueTextEffectPadding() {
        return valueLabel.getTextEffectPadding();
    }

    @Override
    public void setUnitTextDropShadow(Context context, int resId) {
        unitLabel.setTextDropShadow(context, resId);
    }
    
    @Override
    public void setUnitTextOutline(Context context, int resId) {
        unitLabel.setTextOutline(context, resId);
    }
    
    @Override
    public Rect getUnitTextEffectPadding() {
        return unitLabel.getTextEffectPadding();
    }

    @Override
    public int getValueUnitMargin() {
        return valueUnitMargin;
    }

    @Override
    public void setValueMaxWidth(int maxWidth) {
        // Forwards to the label only when the width changes, so a call with 0 before any other
        // width is a no-op.
        if (valueMaxWidth != maxWidth) {
            valueMaxWidth = maxWidth;
            
            valueLabel.setMaxWidth(valueMaxWidth);
        }
    }

    @Override
    public int getValueMaxWidth() {
        return valueMaxWidth;
    }

    @Override
    public void setUnitMaxWidth(int maxWidth) {
        // Same change check as setValueMaxWidth.
        if (unitMaxWidth != maxWidth) {
            unitMaxWidth = maxWidth;

            unitLabel.setMaxWidth(unitMaxWidth);
        }
    }

    @Override
    public void setModel(Model<NavQuantity.Attributes> model) {

        // Remove listeners from old model.
        if (this.model != null) {
            // Detaches this view's listener from the old model before switching, so the old model
            // no longer drives this view.
            this.model.removeModelChangedListener(NavQuantity.Attributes.UNIT, modelChangedListener);
            this.model.removeModelChangedListener(NavQuantity.Attributes.VALUE, modelChangedListener);
        }

        // Null is accepted: the listeners are detached, and the labels keep whatever models they
        // had.
        this.model = model;

        // Model can be null
        if (this.model != null) {
            // The same listener is registered for both attributes, so a change to either one
            // reruns the unit sizing and margin logic.
            this.model.addModelChangedListener(NavQuantity.Attributes.UNIT, modelChangedListener);
            this.model.addModelChangedListener(NavQuantity.Attributes.VALUE, modelChangedListener);

             // Each label gets a model built with Model.filter and Model.map from its own TEXT and
             // this model's VALUE or UNIT. This class never sets label text itself.
             this.valueLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT,
                NavQuantity.Attributes.VALUE)));
            this.unitLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT,
                NavQuantity.Attributes.UNIT)));
        }
    }

    @Override
    public int getBaseline() {
        // Reports the value label's baseline, so baseline alignment in a parent follows the value
        // text.
        return valueLabel.getView().getBaseline();
    }

    @Override
    public Model<NavQuantity.Attributes> getModel() {
        // Lazily creates a model so callers get a non-null one; setModel attaches the listeners
        // and label models.
        if (this.model == null) {
            setModel(Model.getModel(NavQuantity.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }

    /**
     * Shared by both attributes. It reads the model field at the time it fires, so it follows
     * whichever model is current.
     */
    private final ModelChangedListener modelChangedListener = new ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A new unit text may belong to a different font locale, so the percentage is picked
            // again first.
            updateUnitTextSize();

            final String unitText = model.getString(NavQuantity.Attributes.UNIT);
            // The gap is applied only when there is a unit; for an empty or missing unit the
            // margin is 0, so the value does not carry a trailing space.
            applyValueUnitMargin(ComparisonUtil.isNotEmpty(unitText) ? valueUnitMargin : 0);
        }
    };

    /**
     * Updates the text size of the unit label, based on the percentage and value label size.
     */
    protected final void updateUnitTextSize() {
        // Locale percentages are used only when some are stored and a model exists; otherwise the
        // current unitPercentageSize is used.
        if (localePercentages != null && localePercentages.size() > 0 && model != null) {
            CharSequence unitName = model.getCharSequence(Attributes.UNIT);
            // With no unit text the DEFAULT locale is used; otherwise the locale is detected from
            // the text.
            NavFontLocale bestLocale = unitName == null 
                    ? NavFontLocale.DEFAULT
                    : NavFontLocale.detectBestFontLocale(unitName);
            // Falls back to the DEFAULT entry; if neither entry exists, unitPercentageSize keeps
            // its current value.
            Float percentage = localePercentages.get(bestLocale);
            if (percentage == null) {
                percentage = localePercentages.get(NavFontLocale.DEFAULT);
            }
            
            if (percentage != null) {
                unitPercentageSize = percentage.floatValue();
            }
        }

        // Take the size of the value text, and adjust the size of the unit accordingly
        float textSize = valueLabel.getTextSize();
        // For example, a 30 px value at 80% gives (30 * 80) / 100 = 24 px. Because the percentage
        // is kept within 0..100, the result lies between 0 and the value size.
        float unitTextSize = (textSize * unitPercentageSize) / 100;
        if (unitTextSize >= 0) {
            unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out the children first, so the RTL margin adjustment works on their
        // final positions.
        super.onLayout(changed, left, top, right, bottom);

        if (adjustMarginsForRtl) {
            ViewUtil.rtlAdjustMargins(this);
        }
    }

    @Override
    public int calculateWidth(CharSequence valueText, CharSequence unitText) {
        // Sums value width, margin and unit width; for example, 50 + 8 + 20 = 78. valueUnitMargin
        // is added whatever unitText is.
        int valueWidth = valueLabel.calculateWidth(valueText);
        int width = valueWidth + valueUnitMargin + unitLabel.calculateWidth(unitText);
        return width;
    }
}
