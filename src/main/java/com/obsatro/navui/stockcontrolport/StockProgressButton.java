/*
 * Provides a button whose background is a layered drawable used as a progress fill. The progress
 * layer's clip level tracks a 0–100 value from the model, and a secondary layer fills completely
 * while the button is held. The constructor reads text colour, size, typeface and drawable from
 * styles and passes both layers to AccentColorUtils.applyAccentToDrawable. setModel attaches text
 * and progress listeners, and click callbacks stored in the model fire on touch-down. Typefaces
 * are limited to NavTypeface values, resolved through the control context for the locale of the
 * current text.
 */
package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavProgressButton;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;

/**
 * A standard progress button.
 */
public class StockProgressButton extends Button implements NavProgressButton {

    Model<Attributes> model;

    private ClipDrawable progressLayer;
    private ClipDrawable secondaryProgressLayer;
    private boolean pressed = false;
    private LayerDrawable progressDrawable;
    NavTypeface navTypeface;
    private Context context;

    private ControlContext controlContext;

    public StockProgressButton(final ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        this.context = context;
        getPaint().setAntiAlias(controlContext.isTextAntiAliased());
        getPaint().setSubpixelText(controlContext.isTextSubpixelRendered());

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StockProgressButton, defStyle, 0);
        setTextColor(styledAttributes.getColor(R.styleable.StockProgressButton_textColor, -1));
        // Text size falls back to 0 px when the style gives none.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttributes.getDimension(R.styleable.StockProgressButton_textSize, 0.0f));
        // Padding is saved before the background is replaced and restored at the end, because
        // setBackgroundDrawable can take over the drawable's own padding.
        int right = getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        // The integer attribute indexes NavTypeface.values(), so 0 or an unset attribute selects
        // the first constant.
        navTypeface = NavTypeface.values()[styledAttributes.getInteger(R.styleable.StockProgressButton_typeface, 0)];
        setNavTypeface(navTypeface);
        styledAttributes.recycle();

        // Read a second time with defStyle also as the default style resource, so the drawable can
        // come from that style directly.
        final TypedArray drawableAttributes = context.obtainStyledAttributes(attrs, R.styleable.StockProgressButton, defStyle, defStyle);

        progressDrawable = (LayerDrawable)drawableAttributes.getDrawable(R.styleable.StockProgressButton_progressDrawable);
        drawableAttributes.recycle();
        if (progressDrawable != null) {
            // Both layers are cast to ClipDrawable, whose level from 0 to 10000 sets how much is
            // drawn; the secondary layer starts empty at level 0.
            progressLayer = (ClipDrawable) progressDrawable.findDrawableByLayerId(android.R.id.progress);
            AccentColorUtils.applyAccentToDrawable(this.context, progressLayer);
            secondaryProgressLayer = (ClipDrawable) progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            secondaryProgressLayer.setLevel(0);
            AccentColorUtils.applyAccentToDrawable(this.context, secondaryProgressLayer);
            setBackgroundDrawable(progressDrawable);
        }

        setPadding(left, top, right, bottom);
    }

    public StockProgressButton(final ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.navProgressButtonStyle);
    }

    public StockProgressButton(final ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    private Model.ModelChangedListener progressValueListener = new Model.ModelChangedListener() {
        
        @Override
        public void onModelChanged() {
            Integer value = model.getInt(Attributes.PROGRESS_VALUE);
            
            if (value != null) {
                setProgressLevel(value.intValue());
            }
        }
    }; 

    private Model.ModelChangedListener textListener = new Model.ModelChangedListener() {
        
        @Override
        public void onModelChanged() {
            // The typeface is reapplied after the text because setNavTypeface picks the font
            // locale from the current text.
            CharSequence text = model.getStringNoHyphenation(Attributes.TEXT);
            setText(text);
            setNavTypeface(navTypeface);
        }
    }; 

    @Override
    public void setModel(Model<Attributes> model) {
        // Listeners move from the old model to the new one, so a replaced model no longer drives
        // this button.
        if (this.model != null) {
            this.model.removeModelChangedListener(Attributes.TEXT, this.textListener);
            this.model.removeModelChangedListener(Attributes.PROGRESS_VALUE, this.progressValueListener);
        }
        this.model = model; 
        this.model.addModelChangedListener(Attributes.TEXT, this.textListener);
        this.model.addModelChangedListener(Attributes.PROGRESS_VALUE, this.progressValueListener);
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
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
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getActionMasked();

        switch (action) {
            // Returning true only for ACTION_DOWN claims the gesture, and click callbacks fire
            // here on press rather than on release.
            case MotionEvent.ACTION_DOWN:
                handled = true;
                if (!pressed) {
                    // 10000 is the full ClipDrawable level, so the secondary layer covers the
                    // button while it is pressed.
                    secondaryProgressLayer.setLevel(10000);
                    pressed = true;
                }
                // fire only on touch down.
                if (model != null) {
                    for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(model.<NavOnClickListener>getModelCallbacks(Attributes.CLICK_LISTENER))) {
                        listener.onClick(this);
                    }
                }
                break;

            // Every other action, including move, up and cancel, empties the secondary layer and
            // clears pressed, which lets setProgressLevel work again.
            default:
                secondaryProgressLayer.setLevel(0);
                pressed = false;
        }
        return handled;
    }

    @Override
    public void setProgressLevel(final int level) {
        // While pressed, updates are dropped rather than queued.
        if (pressed) {
            return;
        }

        // Values outside 0..100 are ignored; valid ones are scaled to ClipDrawable's range, so 42
        // becomes level 4200.
        if (level < 0 || level > 100) {
            return;
        }
        progressLayer.setLevel(level * 100);
    }

    @Override
    public int getProgressLevel() {
        // Reverses the scaling (4200 / 100 = 42) and reports 100 while pressed, matching the full
        // secondary layer.
        return pressed ? 100 : (progressLayer.getLevel() / 100);
    }

    /**
     * Left empty so that only setNavTypeface, through super.setTypeface, can change the font.
     */
    @Override
    public void setTypeface(Typeface tf) {
        // Disallow setting of non-NavTypeface
    }

    @Override
    public void setNavTypeface(NavTypeface navTypeface) {
        final NavFontLocale typefaceLocale = NavFontLocale.detectBestFontLocale(getText());
        final Typeface typeface = controlContext.getTypeface(getContext(), navTypeface, typefaceLocale);
        this.navTypeface = navTypeface;
        super.setTypeface(typeface);
    }

    @Override
    public NavTypeface getNavTypeface() {
        Typeface tf = super.getTypeface();
        // Maps the current Typeface back to a NavTypeface through the control context.
        return controlContext.getNavTypeface(tf);
    }
}
