package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Theme;

/**
 * A view of progression that uses a circular progress indicator.
 */
public class StockCircularProgressIndicatorView extends ProgressBar implements NavCircularProgressIndicatorView {

    /**
     * Package-private so the listener classes can read the current model.
     */
    Model<NavCircularProgressIndicatorView$Attributes> model;
    private Paint backgroundPaint;
    private int backgroundColor;
    private Paint progressPaint;
    private int progressColor;
    private Drawable progressIcon;
    private RectF circleRectF;
    private Rect circleRect;
    private RectF arcRectF;
    private Rect arcRect;
    private Rect iconBounds;
    private boolean iconBoundsSet = false;
    private ControlContext controlContext;

    public StockCircularProgressIndicatorView(ControlContext context, android.content.Context androidContext) {
        this(context, androidContext, null);
    }

    public StockCircularProgressIndicatorView(ControlContext context, Context androidContext, AttributeSet attrs) {
        this(context, androidContext, attrs, R.attr.O);
    }

    public StockCircularProgressIndicatorView(ControlContext context, android.content.Context androidContext,
            AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);
        controlContext = context;
        TypedArray styledAttributes = androidContext.obtainStyledAttributes(attrs, R.styleable.cj, defStyle, 0);

        // Must be determinate, because onDraw derives the sweep from getProgress and getMax.
        setIndeterminate(false);

        // Initialize the background paint.
        backgroundPaint = new Paint();

        // Defaults to 0, a fully transparent colour, when the style gives no background colour.
        backgroundColor = styledAttributes.getColor(R.styleable.ck, 0);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Initialize the progress paint.
        progressPaint = new Paint();

        // Taken from the theme attribute, not from this view's styled attributes.
        progressColor = Theme.getColor(androidContext, R.attr.X, 0);

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        // Initialize the rectangles.
        arcRect = new Rect();
        // Built from an empty Rect. onDraw overwrites both RectF values before every use.
        arcRectF = new RectF(arcRect);

        iconBounds = new Rect();
        circleRect = new Rect();
        circleRectF = new RectF(circleRect);

        styledAttributes.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recalculate the icon bounds for the new size on the next draw.
        iconBoundsSet = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Get the bounds of the view.
        getDrawingRect(circleRect);
        circleRectF.set(circleRect);

        // Calculate the center and radius of the circle.
        final float center = getWidth() / 2.0f;
        final float radius = center;

        // Draw the background circle.
        canvas.drawCircle(center, center, radius, backgroundPaint);

        // Calculate the sweep angle.
        final float sweepAngle = 360.0f * getProgress() / getMax();

        // Get the bounds of the view.
        getDrawingRect(arcRect);
        arcRectF.set(arcRect);

        // Draw the progress pie.
        canvas.drawArc(arcRectF, -90.0f, sweepAngle, true, progressPaint);

        // Draw the icon.
        if (progressIcon != null) {
            // Check if the size of the icon has already been determined.
            if (!iconBoundsSet) {
                // Calculate the size of the icon based on the arc radius.
                final Rect bounds = arcRect;
                final int width = bounds.width();
                final int height = bounds.height();
                // Each side is inset by 15% of the size, truncated to int. Example: a 100x100 rect
                // gives (15,15,85,85); a width of 30 gives an inset of 4.
                final float percentage = 0.15f;

                iconBounds.set(
                        bounds.left + (int) (width * percentage),
                        bounds.top + (int) (height * percentage),
                        bounds.right - (int) (width * percentage),
                        bounds.bottom - (int) (height * percentage));

                iconBoundsSet = true;
            }

            // Draw the icon.
            progressIcon.setBounds(iconBounds);
            progressIcon.draw(canvas);
        }
    }

    /**
     * Sets the progress icon.
     *
     * @param progressIcon The progress icon.
     */
    public void setProgressIcon(Drawable progressIcon) {
        // Check if a progress icon was given.
        if (progressIcon != null && this.progressIcon != progressIcon) {
            // Update the progress icon.
            this.progressIcon = progressIcon;
            // Setting the same non-null icon again skips the redraw. Null always clears the icon
            // and redraws.
            invalidate();
        } else if (progressIcon == null) {
            this.progressIcon = progressIcon;
            invalidate();
        }
    }

    /**
     * Callback for progress model changes.
     */
    private Model.ModelChangedListener progressListener = new StockCircularProgressIndicatorView$2(this);

    /**
     * Callback for icon model changes.
     */
    private Model.ModelChangedListener iconListener = new StockCircularProgressIndicatorView$1(this);

    @Override
    public void setModel(Model<NavCircularProgressIndicatorView$Attributes> model) {
        this.model = model;

        // A null model is stored without registering listeners.
        if (this.model != null) {
            this.model.addModelChangedListener(NavCircularProgressIndicatorView$Attributes.PROGRESS_VALUE, progressListener);
            this.model.addModelChangedListener(NavCircularProgressIndicatorView$Attributes.ICON, iconListener);
        }
    }

    @Override
    public Model<NavCircularProgressIndicatorView$Attributes> getModel() {
        // Creates a model on first access, which also registers both listeners.
        if (model == null) {
            setModel(Model.getModel(NavCircularProgressIndicatorView$Attributes.class));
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
}
