/*
 * A single counter digit that scrolls vertically from one value to the next instead of switching
 * instantly. A model supplies START_NUMBER and END_NUMBER, and two listeners turn those into base
 * values rounded to this digit's place. onDraw interpolates between those bases over 1500 ms and
 * draws the current digit and the next one, shifted up by the fractional part. When the animation
 * ends, END_NUMBER is copied into START_NUMBER. View height and text baseline come from the first
 * layout pass and from size changes, and drawing relies on them.
 */
package com.obsatro.navui.mobileviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavCounterDigitView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * This is an implementation of a single digit view that is capable of displaying count changes by animating a vertical scroll of numbers.
 * <p/>
 * The digits are drawn directly onto the canvas, and the scroll offset is set to the required numeric based on the digitPosition.<br/>
 * 0 is for the most right hand (lowest significance) digit.
 */
public class MobileCounterDigitView extends LinearLayout implements NavCounterDigitView {

    private final ViewContext viewContext;

    @SuppressLint("NewApi")
    public MobileCounterDigitView(ViewContext viewContext, Context aContext, AttributeSet attrSet, int defStyle) {
        super(aContext, attrSet, defStyle);
        this.viewContext = viewContext;

        NavFontLocale locale = NavFontLocale.detectBestFontLocale("0123456789");
        this.typeface = viewContext.getControlContext().getTypeface(aContext, NavTypeface.REGULAR, locale);

        // The attribute set argument is null, so the attrSet passed in is ignored here. Values
        // come only from the theme's mobileCounterDigitViewStyle, and both dimensions default to
        // 0.
        final TypedArray styledAttributes = aContext.obtainStyledAttributes(null,
                R.styleable.MobileCounterDigitView, R.attr.mobileCounterDigitViewStyle, 0);

        digitPadding = styledAttributes.getDimensionPixelSize(R.styleable.MobileCounterDigitView_digitPadding, 0);
        textSize = styledAttributes.getDimensionPixelSize(R.styleable.MobileCounterDigitView_textSize, 0);

        styledAttributes.recycle();


        handler = new Handler();
        measureRunnable = new Runnable() {
            @Override
            public void run() {
                viewHeight = getMeasuredHeight();
                // Places the baseline at the bottom of a digit-sized box centred vertically, using
                // integer division. For example, viewHeight 60 and digitHeight 30 give a baseline
                // of 45.
                baselineY = digitHeight + (viewHeight - digitHeight) / 2;
                invalidate();
            }
        };

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Both paints refer to the same textPaint, so the final redraw looks the same as the
        // animated frames.
        drawPaint = textPaint;
        finalPaint = textPaint;

        setBackgroundColor(Color.TRANSPARENT);
        // This must run after the size and typeface are set on textPaint, because it measures with
        // that paint.
        maxDigitWidth = measureDigitWidth();

        // Work out the height of the digits, in advance.
        textPaint.getTextBounds(ALL_DIGITS, 0, ALL_DIGITS.length(), textBounds);
        // This is the height of the bounds of all ten digits together, so it covers the tallest
        // ascent and the deepest descent among them.
        digitHeight = textBounds.height();

        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver viewTreeObserver = getViewTreeObserver();

                    // The listener removes itself so the measurement runs only after the first
                    // global layout.
                    viewTreeObserver.removeGlobalOnLayoutListener(this);

                    // Posting defers reading getMeasuredHeight until after the layout pass that
                    // fired this callback.
                    handler.post(measureRunnable);
                }
            });
        }

    }

    /**
     * Instantiates this view.
     * @param vc the viewcontext
     * @param context the android context
     */
    public MobileCounterDigitView(final ViewContext vc, Context context) {
        this(vc, context, null);
    }

    /**
     * Instantiates this view.
     * @param vc the viewcontext
     * @param context the android context
     * @param attrs the android attributes for the view
     */
    public MobileCounterDigitView(final ViewContext vc, Context context, AttributeSet attrs) {
        this(vc, context, attrs, 0);
    }

    @Override
    public void setDigitPosition(int position) {
        digitPosition = position;
        // For example, position 2 gives placeValue 100. The listeners cast this to int to round
        // numbers down to this digit's place.
        placeValue = (float) Math.pow(10.0, digitPosition);
    }

    private int measureDigitWidth() {
        char[] allCharsArray = ALL_DIGITS.toCharArray();
        int stringWidth = 0;
        for (int i = 0; i < allCharsArray.length; i++) {
            this.textPaint.getTextBounds(allCharsArray, i, 1, textBounds);
            stringWidth = Math.max(stringWidth, textBounds.width());
        }
        return stringWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is the widest digit plus padding, and the padding is split by drawing at x =
        // digitPadding / 2. Height takes the spec size whatever the mode is.
        this.setMeasuredDimension(maxDigitWidth + digitPadding, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sort out the animation
        animationProgress = Math.min((System.currentTimeMillis() - animationStartTime) * 0.00066666666f, 1);

        // Interpolation starts from startBase, not startNumber. Example at position 1, from 42 to
        // 57: startBase 40, endBase 50, interpolated = 40 + 17 * progress.
        valueDelta = (endNumber - startBase) * animationProgress;
        interpolatedValue = startBase + valueDelta;

        if (endNumber >= startNumber) {
            // When counting up, the value is clamped to endBase / placeValue. In the 42 to 57
            // example, progress 1 gives min(5.0, 5.7) = 5, so the tens digit stops at 5 instead of
            // passing it.
            currentValue = Math.min(endBase / placeValue, interpolatedValue / placeValue);
        } else {
            // When counting down, endNumber was already replaced by endBase. For 42 to 37 at
            // position 1 this gives (40 - 10 * progress) / 10, so progress 0.5 shows 3.5.
            currentValue = interpolatedValue / placeValue;
        }

        // The cast applies before the modulo, so 12.56 gives 12 % 10 = 2.
        currentDigit = (int) currentValue % 10;
        nextDigit = (currentDigit + 1) % 10;

        /*
         * digitFraction is the fractional value of the currentValue
         * e.g. if current value for the least significant digit is 12.56, 2 is the currentDigit, 3 is the next digit and 0.56
         * is the digit fraction. So the digit should be drawn at 56% of the way between 2 and 3, i.e. the same percentage value
         * as the digitFraction value
         */
        digitFraction = currentValue - (float) Math.floor(currentValue);
        scrollAmount = viewHeight * digitFraction;
        // Shifting the canvas up by the fraction of the view height, with the next digit drawn one
        // view height lower, makes the two digits share the view in proportion. A fraction of 0.5
        // shows half of each.
        scrollOffset = -scrollAmount;

        canvas.drawColor(Color.TRANSPARENT);

        canvas.translate(0.0f, scrollOffset);
        if (shouldDrawCurrentDigit()) {
            canvas.drawText(String.valueOf(currentDigit), digitPadding / 2f, baselineY, drawPaint);
        }
        canvas.drawText(String.valueOf(nextDigit), digitPadding / 2f, baselineY + viewHeight, drawPaint);

        // Are we still animating?
        if (System.currentTimeMillis() < animationEndTime) {
            animating = true;
            // Requests another frame on each draw until the end time passes, which drives the
            // animation.
            invalidate();
        } else if (animating) {
            // We've stopped animating. Draw the final digit.
            if (shouldDrawCurrentDigit()) {
                // At the end the current digit is drawn again with finalPaint over the last frame.
                canvas.drawText(String.valueOf(currentDigit), digitPadding / 2f, baselineY, finalPaint);
            }

            if (model != null) {
                // Set the start number = endNumber so the animation stays stopped
                model.putInt(Attributes.START_NUMBER, model.getInt(Attributes.END_NUMBER));
            }
            animating = false;
        }
    }

    private boolean shouldDrawCurrentDigit() {
        // For positions above 0, a current digit is drawn only once the value reaches 1. For
        // example, 7 at the tens place gives 0.7, so no leading 0 appears, while the next digit,
        // 1, can still scroll in.
        return digitPosition == 0 || currentValue >= 0.99999f;
    }

    // Change handlers
    Model<Attributes> model = null;
    int startNumber = 0, endNumber = 0;

    private final Paint textPaint = new Paint();
    private final Typeface typeface;
    private Paint drawPaint;
    private Paint finalPaint;
    private float textSize;

    // Drawing constants
    private int digitPadding;
    private float scrollOffset = 0f;
    int viewHeight;

    // Animation Parameters
    private float animationProgress, valueDelta, interpolatedValue, currentValue;// Number between 0 and 1 indicating animation progress
    private static final String ALL_DIGITS = "0123456789";
    int digitHeight;
    Handler handler;
    Runnable measureRunnable;
    private Rect textBounds = new Rect();
    private int maxDigitWidth;

    /**
     * Sets both start and end to START_NUMBER and recomputes the bases. It does not reset the
     * animation times, so only the redraw changes what is shown.
     */
    private final Model.ModelChangedListener startNumberListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (model.getInt(Attributes.START_NUMBER) != null) {

                startNumber = model.getInt(Attributes.START_NUMBER);
                endNumber = model.getInt(Attributes.START_NUMBER);
                // Rounds down to this digit's place. For example, 57 at position 1 gives 50.
                endBase = (endNumber / (int) placeValue) * (int) placeValue;
                startBase = (int) placeValue * (startNumber / (int) placeValue);
                if (endNumber < startNumber) {
                    endNumber = endBase;
                    if (startBase == endBase) {
                        startNumber = endBase;
                    }
                }
                invalidate();
            }
        }

    };

    private final Model.ModelChangedListener endNumberListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Model<Attributes> localModel = model;
            if (localModel.getInt(Attributes.START_NUMBER) != null
                    && localModel.getInt(Attributes.END_NUMBER) != null
                    && localModel.getInt(Attributes.START_NUMBER).intValue() != localModel.getInt(Attributes.END_NUMBER).intValue()) {
                // Only animate the last digit if we're changing number and we're not already in the middle of an animation.
                if (!animating) {
                    startNumber = localModel.getInt(Attributes.START_NUMBER);
                    endNumber = localModel.getInt(Attributes.END_NUMBER);

                    endBase = (endNumber / (int) placeValue) * (int) placeValue;
                    startBase = (int) placeValue * (startNumber / (int) placeValue);
                    if (endNumber < startNumber) {
                        endNumber = endBase;
                        if (startBase == endBase) {
                            startNumber = endBase;
                        }
                    }

                    animationStartTime = System.currentTimeMillis();
                    animationEndTime = animationStartTime + 1500;
                    invalidate();
                }
            }
        }
    };

    float baselineY = 0f;
    long animationStartTime, animationEndTime;
    boolean animating = false;
    private float digitFraction;
    private float scrollAmount;
    private int currentDigit = 0, nextDigit = 1;
    int startBase = 0, endBase = 0;
    private int digitPosition = 0;
    float placeValue = 1;

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            // Creates an empty BaseModel on first use, which also attaches both listeners through
            // setModel.
            setModel(new BaseModel<Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // Detaches from the previous model so its changes no longer drive this view.
        if (this.model != null) {
            this.model.removeModelChangedListener(Attributes.START_NUMBER, startNumberListener);
            this.model.removeModelChangedListener(Attributes.END_NUMBER, endNumberListener);
        }
        this.model = model;

        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.START_NUMBER, startNumberListener);
            this.model.addModelChangedListener(Attributes.END_NUMBER, endNumberListener);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Same calculation as measureRunnable, repeated whenever the size changes so the baseline
        // follows the new height.
        baselineY = digitHeight + (viewHeight - digitHeight) / 2;
        invalidate();
    }
}
