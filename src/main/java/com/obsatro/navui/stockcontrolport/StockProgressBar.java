/*
 * Builds a compound progress widget from an inflated layout: a horizontal progress bar, a progress
 * quantity, a size/total pair with a separator, a message label and a cancel button. The
 * constructor reads styling attributes once and pushes them to the children. setModel registers
 * listeners on four attributes of the bar's model and gives each child a filtered model mapped
 * onto the bar's own attributes. The children then update themselves, while the listeners handle
 * the bar's level, visibility and RelativeLayout rules. The CANCELABLE flag chooses between two
 * layouts, and onMeasure re-aligns the cancel button or spacer against a baseline margin captured
 * at construction.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;

public class StockProgressBar extends RelativeLayout implements NavProgressBar {

    /**
     * Created lazily by getModel when none was set; read by every listener and by onMeasure.
     */
    Model<Attributes> model;
    NavButton cancelButton;
    NavQuantity progressQuantity;
    NavLabel messageLabel;
    NavQuantity sizeQuantity;
    NavQuantity sizeTotalQuantity;
    NavLabel sizeSeparatorLabel;
    ProgressBar progressBar;

    private ControlContext controlContext;

    /**
     * Bottom margin of the progress quantity as inflated; alignToBaseline sets other views'
     * margins so their baselines sit this far above the bottom.
     */
    private int bottomMargin = 0;
    private View spacerView = null;

    public StockProgressBar(final ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;

        // Inflates into this layout itself, so the findViewById calls below find the children; the
        // casts rely on the layout declaring these ids with matching control types.
        inflate(context, R.layout.stockprogressbar, this);
        
        cancelButton = (NavButton)findViewById(R.id.cancel_button);
        progressQuantity = (NavQuantity)findViewById(R.id.progress_quantity);
        messageLabel = (NavLabel)findViewById(R.id.message_label);
        sizeQuantity = (NavQuantity)findViewById(R.id.size_quantity);
        sizeTotalQuantity = (NavQuantity)findViewById(R.id.size_total_quantity);
        sizeSeparatorLabel = (NavLabel)findViewById(R.id.size_separator_label);
        spacerView = findViewById(R.id.progress_spacer);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        
        TypedArray styledAttributes;
        
        // The style is passed both as default attribute and as default resource, so values come
        // from the XML first, then the theme attribute, then that style.
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StockProgressBar, defStyle, defStyle);
        LayerDrawable progressDrawable = (LayerDrawable)styledAttributes.getDrawable(R.styleable.StockProgressBar_progressDrawable);
        if (progressDrawable != null) {
            // When an accent colour is given, it multiplies only the layer with the platform
            // progress id; background and secondary layers keep their drawn colours.
            int progressAccentColor = styledAttributes.getColor(R.styleable.StockProgressBar_progressColor, -1);
            if (progressAccentColor != -1) {
                Drawable progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress);
                if (progressLayer != null) {
                    progressLayer.setColorFilter(progressAccentColor, PorterDuff.Mode.MULTIPLY);
                }
            }
            progressBar.setProgressDrawable(progressDrawable);
        }
        // -1 marks an unset dimension; a set size is applied in pixels to every quantity value and
        // both labels, while unit text is scaled by the percentage below.
        float textSize = styledAttributes.getDimension(R.styleable.StockProgressBar_textSize, -1f);
        if (textSize != -1f) {
            sizeQuantity.setValueTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            sizeTotalQuantity.setValueTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            progressQuantity.setValueTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            sizeSeparatorLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        float unitTextSizePercentage = styledAttributes.getFloat(R.styleable.StockProgressBar_unitTextSizePercentage, -1f);
        if (unitTextSizePercentage != -1f) {
            sizeQuantity.setUnitPercentageSize(unitTextSizePercentage);
            sizeTotalQuantity.setUnitPercentageSize(unitTextSizePercentage);
            progressQuantity.setUnitPercentageSize(unitTextSizePercentage);
        }
        // Applied even when unset; the fallback -1 is the int form of opaque white (0xFFFFFFFF).
        // The message label keeps its own colour.
        int textColor = styledAttributes.getColor(R.styleable.StockProgressBar_textColor, -1);
        sizeQuantity.setValueTextColor(textColor);
        sizeQuantity.setUnitTextColor(textColor);
        sizeTotalQuantity.setValueTextColor(textColor);
        sizeTotalQuantity.setUnitTextColor(textColor);
        progressQuantity.setValueTextColor(textColor);
        progressQuantity.setUnitTextColor(textColor);
        sizeSeparatorLabel.setTextColor(textColor);
        // After recycling, the TypedArray goes back to the framework and must not be read again.
        styledAttributes.recycle();
        
        // Baseline margin that the aligned views are adjusted to
        bottomMargin = ((MarginLayoutParams)progressQuantity.getView().getLayoutParams()).bottomMargin;

    }

    public StockProgressBar(final ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.navProgressBarStyle);
    }

    public StockProgressBar(final ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }
    
    /**
     * Adjusts the bottom margin of the given view so that its baseline lies the given distance above its bottom edge.
     */
    private static void alignToBaseline(View refView, int bottomMargin) {
        // getBaseline returns -1 for a view without a baseline, and such views are left untouched.
        int refBaseline = refView.getBaseline();
        if (refBaseline != -1) {
            MarginLayoutParams layoutParams = (MarginLayoutParams)refView.getLayoutParams();
            // The wanted baseline-to-bottom distance minus the view's own: with bottomMargin 8,
            // measured height 40 and baseline 30, the view has 10 px below its baseline, so its
            // margin becomes -2.
            int calculatedMargin = bottomMargin - (refView.getMeasuredHeight() - refBaseline);
            // Writing only on change matters because setLayoutParams requests a new layout and
            // this runs from onMeasure; an unchanged margin triggers no further pass.
            if (layoutParams.bottomMargin != calculatedMargin) {
                layoutParams.bottomMargin = calculatedMargin;
                refView.setLayoutParams(layoutParams);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Alignment needs measured heights and baselines, so it runs after the superclass measure;
        // a changed margin takes effect on the layout pass that setLayoutParams requests.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // getModel creates and wires a default model if none was set. A null or false CANCELABLE
        // aligns the spacer; only true aligns the cancel button.
        model = getModel();
        Boolean modelSetting = model.getBoolean(NavProgressBar.Attributes.CANCELABLE);
        if (modelSetting == null) {
            alignToBaseline(spacerView, bottomMargin);
        } else
        if (modelSetting.booleanValue()) {
            // Align the cancel button baseline
            alignToBaseline(cancelButton.getView(), bottomMargin);
        }
        else {
            alignToBaseline(spacerView, bottomMargin);
        }
    }
    
    private Model.ModelChangedListener progressValueListener = new Model.ModelChangedListener() {
        
        @Override
        public void onModelChanged() {
            // The value is stored as a string: null leaves the bar unchanged, and Integer.parseInt
            // throws NumberFormatException for text that is not a whole number.
            String progressString = model.getString(NavProgressBar.Attributes.PROGRESS_VALUE);
            if (progressString != null) {
                progressBar.setProgress(Integer.parseInt(progressString));
            }
        }
    };

    private Model.ModelChangedListener quantityVisibilityListener = new Model.ModelChangedListener() {
        
         @Override
         public void onModelChanged() {
             // Boolean.TRUE.equals treats an unset attribute as false, so the quantity stays GONE
             // until SHOW_PROGRESS_QUANTITY is explicitly true.
             boolean isVisible = Boolean.TRUE.equals(model.getBoolean(NavProgressBar.Attributes.SHOW_PROGRESS_QUANTITY));
             ViewUtil.setViewVisibility(progressQuantity.getView(), isVisible ? View.VISIBLE : View.GONE);
         }
     };

    private Model.ModelChangedListener sizeVisibilityListener = new Model.ModelChangedListener() {
        
         @Override
         public void onModelChanged() {
             // Size, separator and total are shown or hidden together. cancelableListener also
             // sets the size quantity's visibility, so whichever listener runs last decides it.
             if (Boolean.TRUE.equals(model.getBoolean(NavProgressBar.Attributes.SHOW_SIZE_QUANTITY))) {
                 ViewUtil.setViewVisibility(sizeQuantity.getView(), View.VISIBLE);
                 ViewUtil.setViewVisibility(sizeSeparatorLabel.getView(), View.VISIBLE);
                 ViewUtil.setViewVisibility(sizeTotalQuantity.getView(), View.VISIBLE);
             } else {
                 ViewUtil.setViewVisibility(sizeQuantity.getView(), View.GONE);
                 ViewUtil.setViewVisibility(sizeSeparatorLabel.getView(), View.GONE);
                 ViewUtil.setViewVisibility(sizeTotalQuantity.getView(), View.GONE);
             }
         }
     };

    
     /**
      * Switches layouts by editing RelativeLayout rules in place. getRules returns the live rules
      * array of the layout params. An anchor rule holds the anchor view's id, or 0 for none, and a
      * verb rule such as ALIGN_PARENT_RIGHT is on when non-zero.
      */
     private Model.ModelChangedListener cancelableListener = new Model.ModelChangedListener() {
        
         @Override
         public void onModelChanged() {
             if (Boolean.TRUE.equals(model.getBoolean(NavProgressBar.Attributes.CANCELABLE))) {
                 // Show the cancel button and message label, and place:
                 // - the progress quantity right of the message label, on the cancel button's baseline
                 // - the size quantity right of the progress quantity
                 ViewUtil.setViewVisibility(cancelButton.getView(), View.VISIBLE);
                 ViewUtil.setViewVisibility(sizeQuantity.getView(), View.GONE);
                 ViewUtil.setViewVisibility(messageLabel.getView(), View.VISIBLE);
                 
                 int[] progressRules = ((LayoutParams)progressQuantity.getView().getLayoutParams()).getRules();
                 // Each branch clears the positioning rule that the other branch sets, so right-of
                 // and parent-edge rules never apply together.
                 progressRules[RelativeLayout.RIGHT_OF] = R.id.message_label;
                 progressRules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
                 progressRules[RelativeLayout.ALIGN_BASELINE] = R.id.cancel_button;
                 int[] sizeRules = ((LayoutParams)sizeQuantity.getView().getLayoutParams()).getRules();
                 sizeRules[RelativeLayout.RIGHT_OF] = R.id.progress_quantity;
                 sizeRules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
             }
             else {
                 // Show the size quantity, and place:
                 // - the progress quantity at the right of the widget
                 // - the size quantity at the left of the widget
                 ViewUtil.setViewVisibility(cancelButton.getView(), View.GONE);
                 ViewUtil.setViewVisibility(sizeQuantity.getView(), View.VISIBLE);
                 ViewUtil.setViewVisibility(messageLabel.getView(), View.GONE);

                 int[] progressRules = ((LayoutParams)progressQuantity.getView().getLayoutParams()).getRules();
                 progressRules[RelativeLayout.RIGHT_OF] = 0;
                 // Any non-zero value turns the verb rule on, so 1 here aligns the quantity to the
                 // parent's right edge.
                 progressRules[RelativeLayout.ALIGN_PARENT_RIGHT] = 1;
                 progressRules[RelativeLayout.ALIGN_BASELINE] = 0;
                 int[] sizeRules = ((LayoutParams)sizeQuantity.getView().getLayoutParams()).getRules();
                 sizeRules[RelativeLayout.RIGHT_OF] = 0;
                 sizeRules[RelativeLayout.ALIGN_PARENT_LEFT] = 1;
             }
         }
     };

    @Override
    public void setModel(Model<NavProgressBar.Attributes> model) {
        // A null model is stored as is, and getModel later replaces it with a default one.
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavProgressBar.Attributes.PROGRESS_VALUE, progressValueListener);
            this.model.addModelChangedListener(NavProgressBar.Attributes.SHOW_PROGRESS_QUANTITY, quantityVisibilityListener);
            this.model.addModelChangedListener(NavProgressBar.Attributes.SHOW_SIZE_QUANTITY, sizeVisibilityListener);
            this.model.addModelChangedListener(NavProgressBar.Attributes.CANCELABLE, cancelableListener);

            // Each child gets a model from Model.filter whose mappings pair the child's attribute
            // with one of this bar's attributes. For example, the progress quantity's VALUE is
            // paired with PROGRESS_VALUE, the same attribute that drives the bar's level.
            progressQuantity.setModel(Model.filter(model
                    , Model.map(NavQuantity.Attributes.VALUE, NavProgressBar.Attributes.PROGRESS_VALUE)
                    , Model.map(NavQuantity.Attributes.UNIT, NavProgressBar.Attributes.PROGRESS_UNIT)
            ));

            sizeQuantity.setModel(Model.filter(model
                    , Model.map(NavQuantity.Attributes.VALUE, NavProgressBar.Attributes.SIZE_VALUE)
                    , Model.map(NavQuantity.Attributes.UNIT, NavProgressBar.Attributes.SIZE_UNIT)
            ));

            sizeTotalQuantity.setModel(Model.filter(model
                    , Model.map(NavQuantity.Attributes.VALUE, NavProgressBar.Attributes.SIZE_TOTAL)
                    , Model.map(NavQuantity.Attributes.UNIT, NavProgressBar.Attributes.SIZE_TOTAL_UNIT)
            ));
            
            sizeSeparatorLabel.setModel(Model.filter(model, 
                    Model.map(NavLabel.Attributes.TEXT, Attributes.SIZE_SEPARATOR)
            ));
            
            messageLabel.setModel(Model.filter(model, 
                    Model.map(NavLabel.Attributes.TEXT, Attributes.MESSAGE)
            ));
            
            cancelButton.setModel(Model.filter(model, 
                    Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.CANCEL_CLICK_LISTENER)
            ));
        }
    }

    @Override
    public Model<NavProgressBar.Attributes> getModel() {
        if (model == null) {
            // Going through setModel gives the default model the listeners and child models as
            // well.
            setModel(Model.getModel(NavProgressBar.Attributes.class));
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
}
