/*
 * Radio button whose checked state, text and description come from a model, with an optional
 * accent-tinted drawable and a description line that it paints itself. The constructor reads
 * NavRadioButton style attributes, builds the drawable through AccentColorUtils and creates a
 * NavLabel for the description that is never added to a parent. A checked-change listener writes
 * CHECKED back to the model and calls each STATE_CHANGE_LISTENER callback. Compound padding is
 * widened by the drawable on its side so the text clears it. onMeasure, onLayout and onDraw grow
 * the button by the description's height, place the label at the bottom and paint both the
 * drawable and the label.
 */
package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavGravity;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.controlport.NavRadioButton;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.EnumSet;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class StockRadioButton extends RadioButton implements NavRadioButton {

    /**
     * Supplies the subpixel text setting and the typeface lookups, and is returned by
     * getControlContext.
     */
    private ControlContext mControlContext;
    // The optional accent-colored drawable.
    private Drawable mDrawable;

    // Whether the gravity is flipped left-right in Rtl.
    private boolean mFlipGravityInRtl;

    // The space between the drawable and the text.
    private int mDrawablePadding;

    // The boolean indicating whether the colored background drawable should be mirrored in Rtl
    private boolean mMirrorDrawableInRtl;
    /**
     * Package-visible and null until getModel or setModel; the checked-change listener skips model
     * updates while it is null.
     */
    Model<NavRadioButton.Attributes> mModel;
    
    /**
     * Has no parent view, so this button measures, lays out and draws it itself, aligned to the
     * button's bottom edge.
     */
    NavLabel mDescriptionLabel;
    
    /**
     * The typeface to use for text rendering.
     */
    NavTypeface mTypeface;

    /**
     * Constructor used when control is created programmatically.
     * @param ctx the control context
     * @param context the context to use
     */
    public StockRadioButton(ControlContext ctx, Context context) {
        // Passes null attributes, so styling comes from navRadioButtonStyle alone.
        this(ctx, context, null);
    }

    /**
     * Constructor used when control is inflated from XML.
     * @param ctx the control context 
     * @param context the context to use 
     * @param attrs the attribute set
     */
    public StockRadioButton(ControlContext ctx, Context context, AttributeSet attrs) {
        this(ctx, context, attrs, R.attr.navRadioButtonStyle);
    }

    public StockRadioButton(ControlContext ctx, Context context, AttributeSet attrs, int defStyle) {
    	// defStyle goes to the superclass as its default style attribute as well.
    	super(context, attrs, defStyle);

    	mControlContext = ctx;
    	// Subpixel text rendering follows the control context's setting.
    	getPaint().setSubpixelText(mControlContext.isTextSubpixelRendered());

        // Here the default style resource is 0, so only the style attribute resolves the defaults.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NavRadioButton, defStyle, 0);

        mMirrorDrawableInRtl = typedArray.getBoolean(R.styleable.NavRadioButton_mirrorDrawableInRtl, false);
        
        // A bitmask of states that receive the accent tint, turned into a set of state values for
        // the drawable builder.
        int accentTintChoicesBitMask = typedArray.getInteger(R.styleable.NavRadioButton_accentTintChoices, 0);
        Set<Integer> accentTintChoices = AccentColorUtils.createSetOfStateListStates(
            accentTintChoicesBitMask);
        
        mDrawablePadding = (int) typedArray.getDimension(R.styleable.NavRadioButton_drawablePadding, 0);
        
        // With no drawable reference, mDrawable stays null; padding, drawing and state updates
        // then leave it out.
        final int backgroundReference =  typedArray.getResourceId(R.styleable.NavRadioButton_buttonDrawable, 0);
        if (backgroundReference != 0) {
            mDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, getResources(),
                backgroundReference, accentTintChoices);
        }

        mFlipGravityInRtl = typedArray.getBoolean(R.styleable.NavRadioButton_flipGravityInRtl, false);
        
        // Gravity is read as a flag value; an empty set keeps the default gravity. With
        // flipGravityInRtl set and an RTL view, left and right are swapped before conversion, for
        // example LEFT becomes RIGHT. The direction check runs only here, during construction.
        EnumSet<NavGravity> gravity = 
            NavGravity.fromStyleableValue((typedArray.getInt(R.styleable.NavRadioButton_gravity, 0)));
        if (!gravity.isEmpty()) {
            setGravity(NavGravity.toGravity(mFlipGravityInRtl && ViewUtil.isRtl(getView()) ?
                NavGravity.flipLeftRight(gravity) : gravity));
        }
        
        setTextColor(typedArray.getColor(R.styleable.NavRadioButton_textColor, 0xFFFFFFFF));
        // -1 marks an absent attribute, keeping the size from the style.
        float textSize = typedArray.getDimension(R.styleable.NavRadioButton_textSize, -1);
        if (textSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        // An ordinal into NavTypeface.values(). It is stored before setNavTypeface, which picks
        // the font locale from the current text.
        mTypeface = NavTypeface.values()[typedArray.getInteger(R.styleable.NavRadioButton_typeface, 0)];
        setNavTypeface(mTypeface);
        
        // The label is built from the same attributes and style as the button, then given its own
        // colour and size. It stays GONE until a DESCRIPTION is set.
        mDescriptionLabel = ctx.newControl(NavLabel.class, context, attrs, defStyle);
        mDescriptionLabel.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDescriptionLabel.getView().setVisibility(View.GONE);
        mDescriptionLabel.setNavTypeface(mTypeface);
        int color = typedArray.getColor(R.styleable.NavRadioButton_descriptionTextColor, 0xFFFFFFFF);
        mDescriptionLabel.setTextColor(color);
        textSize = typedArray.getDimension(R.styleable.NavRadioButton_descriptionTextSize, -1);
        if (textSize != -1) {
        	mDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        
        typedArray.recycle();
        
        // Fires for clicks and also for setChecked calls made by the CHECKED listener. Each change
        // is written to CHECKED and passed to every registered toggle callback.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mModel != null) {
					mModel.putBoolean(Attributes.CHECKED, isChecked);
					// emptyIfNull lets the loop run without callbacks; each callback is cast to
					// NavOnToggleChangeListener.
					for(Object callback : ComparisonUtil.emptyIfNull(mModel.getModelCallbacks(Attributes.STATE_CHANGE_LISTENER))){
						NavOnToggleChangeListener listener = (NavOnToggleChangeListener) callback;
						listener.onToggleChange(buttonView, isChecked);
					}
				}
			}
		});
    }

    @Override
    public Model<NavRadioButton.Attributes> getModel() {
        // Lazily creates a model so callers get a non-null one with the listeners attached.
        if (mModel == null) {
            setModel(Model.getModel(NavRadioButton.Attributes.class));
        }
        return mModel;
    }

    @Override
    public void setModel(Model<NavRadioButton.Attributes> model) {
        // The model must be non-null, since listeners are added to it right away. Each call adds
        // three new listeners.
        mModel = model;
        mModel.addModelChangedListener(NavRadioButton.Attributes.CHECKED, new ModelChangedListener() {

			@Override
			public void onModelChanged() {
				// Mirrors CHECKED into the button; the resulting checked change runs the listener
				// set in the constructor.
				Boolean checked = mModel.getBoolean(NavRadioButton.Attributes.CHECKED);
				 setChecked(checked);
			}
		});
        mModel.addModelChangedListener(NavRadioButton.Attributes.TEXT, new ModelChangedListener() {
            
            @Override
            public void onModelChanged() {
                String text = mModel.getString(NavRadioButton.Attributes.TEXT);
                // Soft hyphens are inserted before display. The typeface is re-applied after
                // setText because setNavTypeface detects the locale from the text already set.
                setText(TextSoftHyphenator.applySoftHyphen(text));
                setNavTypeface(mTypeface); // Re-apply typeface for possibly different locale.
            }
        });
        mModel.addModelChangedListener(NavRadioButton.Attributes.DESCRIPTION, new ModelChangedListener() {
            
            @Override
            public void onModelChanged() {
                String text = mModel.getString(NavRadioButton.Attributes.DESCRIPTION);
                // Empty or null text hides the label as GONE, which onMeasure checks to decide
                // whether to add its height.
                mDescriptionLabel.getModel().putString(NavLabel.Attributes.TEXT, text);
                mDescriptionLabel.getView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                // The label has no parent, so its own layout requests never reach this button.
                requestLayout();
                invalidate();
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return mControlContext;
    }

    @Override 
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Plays the click sound on ACTION_UP for clickable or long-clickable buttons, before the
        // superclass handles the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP 
        && (isClickable() || isLongClickable())) {
            AudioUtils.playClickSound(getView());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setNavTypeface(NavTypeface navTypeface) {
        // The locale comes from the current text, so calling this before setText uses the old
        // text.
        NavFontLocale bestFontLocale = NavFontLocale.detectBestFontLocale(getText());
        android.graphics.Typeface typeface = mControlContext.getTypeface(getContext(), navTypeface, bestFontLocale);
        mTypeface = navTypeface;
        super.setTypeface(typeface);
    }

    @Override
    public NavTypeface getNavTypeface() {
        // The result is mapped back from the Android typeface through the control context rather
        // than taken from mTypeface.
        android.graphics.Typeface androidTypeface = super.getTypeface();
        return mControlContext.getNavTypeface(androidTypeface);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The label is positioned after the superclass layout, with its bottom edge at the bottom
        // argument.
        super.onLayout(changed, left, top, right, bottom);
        int labelLeft;
        int labelRight;
        // In mirrored RTL the label's right edge is the right argument minus compound right
        // padding. Otherwise its left edge is the left argument plus compound left padding; for
        // example, left 0, padding 40 and width 100 give 40..140.
        if (mMirrorDrawableInRtl && ViewUtil.isRtl(this)) {
            labelRight = right - getCompoundPaddingRight();
            labelLeft = labelRight - mDescriptionLabel.getView().getMeasuredWidth();
        } else {
            labelLeft = left + getCompoundPaddingLeft();
            labelRight = labelLeft + mDescriptionLabel.getView().getMeasuredWidth();
        }
        int topLabelBorder = bottom - (mDescriptionLabel.getView().getMeasuredHeight());
        mDescriptionLabel.getView().layout(labelLeft, topLabelBorder,labelRight, bottom);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The superclass measures the button first; the description's size is then combined with
        // that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure again our description label
        if (mDescriptionLabel.getView().getVisibility() != View.GONE) { // we have a description
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            
            // With UNSPECIFIED the size passes through unchanged; for bounded modes the drawable
            // side's padding is subtracted.
            int maxWidth = widthSize;
            
            if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
                // The argument is true except in mirrored RTL. For example, a width of 300 with 56
                // px of compound left padding leaves 244 for the label.
                maxWidth = widthSize - 
                        getPaddingForSide(!mMirrorDrawableInRtl || !ViewUtil.isRtl(this));
            }
            
            int adjustedHeightMode = heightMode;
            
            // The label is measured with AT_MOST so it takes only the height its text needs
            // instead of the full exact height.
            if (heightMode == MeasureSpec.EXACTLY) {
                // measure the label with AT_MOST instead of EXACTLY
                adjustedHeightMode = MeasureSpec.AT_MOST;
            }
            
            final int widthMeasureSpecCurrent = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
            final int heightMeasureSpecScurrent = MeasureSpec.makeMeasureSpec(heightSize, adjustedHeightMode);
            mDescriptionLabel.getView().measure(widthMeasureSpecCurrent, heightMeasureSpecScurrent);
            
            // The width is the larger of the button's measured width and the label's measured
            // width.
            int maxButtonWidth = mDescriptionLabel.getView().getMeasuredWidth() > getMeasuredWidth()  ? 
                mDescriptionLabel.getView().getMeasuredWidth() :
                    getMeasuredWidth();

            // The label's height is added below the button; for example, 48 + 20 = 68. That total
            // is cut to heightSize in EXACTLY mode, and in AT_MOST mode when it is larger.
            int maxButtonHeight = getMeasuredHeight() + mDescriptionLabel.getView().getMeasuredHeight();
            
            if (heightMode == MeasureSpec.EXACTLY || // respect if EXACTLY
                    (heightMode == MeasureSpec.AT_MOST && maxButtonHeight > heightSize)) {
                // with AT_MOST our size must not exceed the available size
                maxButtonHeight = heightSize;  
            }
            setMeasuredDimension(maxButtonWidth, maxButtonHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable and the label are painted after the superclass draws the button's text.
        super.onDraw(canvas);
        if (mDrawable != null) {
            // The drawable's state is synced on every draw so its tint matches checked, pressed or
            // other states.
            mDrawable.setState(getDrawableState());

            // Vertical placement follows the text gravity. For example, height 60 and drawable 24
            // put the drawable's top at 36 for BOTTOM and 18 for CENTER_VERTICAL; any other
            // gravity puts it at 0.
            int verticalGravity = (getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
            final int drawableVerticalPosition;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    drawableVerticalPosition =
                            getHeight() - mDrawable.getIntrinsicHeight();
                    break;
                case Gravity.CENTER_VERTICAL:
                    drawableVerticalPosition =
                            (getHeight() - mDrawable.getIntrinsicHeight()) / 2;
                    break;
                case Gravity.TOP: // no break
                default:
                    drawableVerticalPosition = 0;
                    break;
            }

            // The drawable sits at the left edge, or at the right edge in mirrored RTL; for
            // example, width 200 and drawable 24 give 176..200.
            int startX = 0;
            int endX = mDrawable.getIntrinsicWidth();
            if (mMirrorDrawableInRtl && ViewUtil.isRtl(this)) {
                startX = getWidth() - mDrawable.getIntrinsicWidth();
                endX = getWidth();
            }

            mDrawable.setBounds(startX, drawableVerticalPosition,
                    endX,
                    drawableVerticalPosition + mDrawable.getIntrinsicHeight());
            mDrawable.draw(canvas);
        }
        // Uses the same horizontal rule as onLayout, but measured from this view's own origin.
        int leftpos = getCompoundPaddingLeft();
        if (mMirrorDrawableInRtl && ViewUtil.isRtl(this)) {
            leftpos = getWidth() - getCompoundPaddingRight() - mDescriptionLabel.getView().getWidth();
        }
        
        // Drawn only when VISIBLE, shifted so the label's bottom meets the measured bottom of the
        // button.
        if (mDescriptionLabel.getView().getVisibility() == View.VISIBLE) {
            canvas.save();
            canvas.translate(leftpos, getMeasuredHeight() - mDescriptionLabel.getView().getMeasuredHeight());
            mDescriptionLabel.getView().draw(canvas);
            canvas.restore();
        }        
    }
    
    /**
     * Adds the drawable's width and mDrawablePadding to the superclass padding. This happens only
     * on the drawable's side, only when there is text and only when a drawable exists. For
     * example, 10 + 24 + 8 gives 42.
     */
    private int getPaddingForSide(final boolean left) {
        final int padding;
        if (left) {
            padding = super.getCompoundPaddingLeft();
        } else {
            padding = super.getCompoundPaddingRight();
        }
        // The drawable's side is the left one unless mirrored RTL applies, in which case it is the
        // right one.
        if (left != (mMirrorDrawableInRtl && ViewUtil.isRtl(this)) && ComparisonUtil.isNotEmpty(getText()) 
                && mDrawable != null) { // Add some space between the drawable and the compound padding
            return padding + mDrawable.getIntrinsicWidth() + mDrawablePadding;
        } else {
            return padding;
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Overriding both compound paddings makes the superclass place the text after the
        // drawable.
        return getPaddingForSide(true);
    }

    @Override
    public int getCompoundPaddingRight() {
        return getPaddingForSide(false);
    }
    
    @Override
    protected void drawableStateChanged() {
        // The superclass runs first; then the drawable receives the new state and a redraw is
        // requested.
        super.drawableStateChanged();
        if (mDrawable != null) {
            int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            mDrawable.setState(myDrawableState);

            invalidate();
        }
    }
}
