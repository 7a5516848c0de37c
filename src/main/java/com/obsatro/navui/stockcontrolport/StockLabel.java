/*
 * Text view control driven by a model: setModel registers listeners for the text, visibility and
 * left and right drawables, and those listeners push each change into the view. setModel does not
 * apply current values, so the view follows an attribute only after it changes. Fonts come from
 * the control context, using the stored NavTypeface and a locale detected from the current text,
 * so the font is chosen again whenever the text changes. Shadow and outline come from style
 * resources. getTextEffectPadding turns them into the extra room that calculateWidth adds, and
 * onDraw paints the outline under the text before the normal draw.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Prof;

/**
 * The stock {@link NavLabel}: a text view whose text, visibility and side drawables follow its
 * model. A drop shadow and an outline can be given as styles.
 */
public class StockLabel extends TextView implements NavLabel {

    /**
     * Indices 0 to 3 are read in setTextDropShadow as colour, dx, dy and radius.
     */
    private static final int[] SHADOW_ATTRS = { android.R.attr.shadowColor, android.R.attr.shadowDx,
            android.R.attr.shadowDy, android.R.attr.shadowRadius };

    /**
     * Index 0 is read as the outline colour, index 1 as its width.
     */
    private static final int[] OUTLINE_ATTRS = { android.R.attr.strokeColor, android.R.attr.strokeWidth };

    private final ControlContext controlContext;

    private Model<Attributes> model;

    /**
     * Kept so the font can be chosen again when the text changes; null until setNavTypeface is
     * called.
     */
    private NavTypeface navTypeface;

    /**
     * A colour of 0 or a width of 0 turns outline drawing off in onDraw.
     */
    private int outlineColor;

    private float outlineWidth;

    private boolean performanceLogging = false;

    public StockLabel(final ControlContext controlContext, final Context context) {
        this(controlContext, context, null);
    }

    public StockLabel(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, android.R.attr.textViewStyle);
    }

    public StockLabel(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        if (this.model != null) {
            // The old model's listeners are removed so its changes no longer reach this view.
            this.model.removeModelChangedListeners();
        }
        this.model = model;
        if (model != null) {
            model.addModelChangedListener(Attributes.TEXT, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    setText(StockLabel.this.model.getCharSequence(Attributes.TEXT));
                    // The font depends on the script of the text, so it is chosen again.
                    if (navTypeface != null) {
                        setNavTypeface(navTypeface);
                    }
                }
            });
            model.addModelChangedListener(Attributes.VISIBILITY, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final com.obsatro.navui.viewkit.Visibility visibility = StockLabel.this.model.getEnum(Attributes.VISIBILITY);
                    // A null visibility leaves the view's visibility unchanged.
                    if (visibility != null) {
                        setVisibility(toViewVisibility(visibility));
                    }
                }
            });
            // Shared by both keys; each call sets both sides and clears top and bottom.
            final Model.ModelChangedListener drawablesListener = new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    setCompoundDrawablesWithIntrinsicBounds(resourceOf(Attributes.LEFT_DRAWABLE), 0,
                            resourceOf(Attributes.RIGHT_DRAWABLE), 0);
                }
            };
            model.addModelChangedListener(Attributes.LEFT_DRAWABLE, drawablesListener);
            model.addModelChangedListener(Attributes.RIGHT_DRAWABLE, drawablesListener);
        }
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

    /**
     * A missing id gives 0, which means no drawable. It needs a model to be set.
     */
    private int resourceOf(final Attributes key) {
        final Integer id = model.getInt(key);
        return id == null ? 0 : id;
    }

    /**
     * GONE and INVISIBLE map to their View values; anything else, null included, becomes VISIBLE.
     */
    static int toViewVisibility(final com.obsatro.navui.viewkit.Visibility visibility) {
        if (visibility == com.obsatro.navui.viewkit.Visibility.GONE) {
            return View.GONE;
        }
        return visibility == com.obsatro.navui.viewkit.Visibility.INVISIBLE ? View.INVISIBLE : View.VISIBLE;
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
    public int getTextColor() {
        // Only the default colour is returned, not the colours for other view states.
        return getTextColors().getDefaultColor();
    }

    @Override
    public void setNavTypeface(final NavTypeface typeface) {
        this.navTypeface = typeface;
        // The locale comes from the text shown now, so calling this before the text is set picks
        // from the old text.
        final Typeface font = controlContext.getTypeface(getContext(), typeface,
                NavFontLocale.detectBestFontLocale(getText()));
        super.setTypeface(font);
    }

    @Override
    public NavTypeface getNavTypeface() {
        // Without a stored value, the control context maps the view's current typeface back.
        return navTypeface != null ? navTypeface : controlContext.getNavTypeface(getTypeface());
    }

    /**
     * Takes the shadow from a style with android:shadowColor, shadowDx, shadowDy and shadowRadius.
     */
    @Override
    public void setTextDropShadow(final Context context, final int styleId) {
        final TypedArray a = context.obtainStyledAttributes(styleId, SHADOW_ATTRS);
        // setShadowLayer takes radius, dx, dy, then colour; missing attributes default to 0.
        setShadowLayer(a.getFloat(3, 0f), a.getFloat(1, 0f), a.getFloat(2, 0f), a.getColor(0, 0));
        a.recycle();
    }

    /**
     * Takes the outline from a style with android:strokeColor and android:strokeWidth; the outline
     * is drawn under the text.
     */
    @Override
    public void setTextOutline(final Context context, final int styleId) {
        final TypedArray a = context.obtainStyledAttributes(styleId, OUTLINE_ATTRS);
        outlineColor = a.getColor(0, 0);
        // getDimension returns the width converted to pixels.
        outlineWidth = a.getDimension(1, 0f);
        a.recycle();
        invalidate();
    }

    @Override
    public Rect getTextEffectPadding() {
        // Each side is the outline width rounded up plus the shadow's reach on that side: radius
        // minus the offset on left and top, radius plus the offset on right and bottom, floored at
        // 0 and rounded up. With outline 1.5, radius 4, dx 2 and dy 0, this gives left 4, top 6,
        // right 8, bottom 6.
        final int outline = (int) Math.ceil(outlineWidth);
        final float radius = getShadowRadius();
        final float dx = getShadowDx();
        final float dy = getShadowDy();
        return new Rect(outline + (int) Math.ceil(Math.max(0f, radius - dx)),
                outline + (int) Math.ceil(Math.max(0f, radius - dy)),
                outline + (int) Math.ceil(Math.max(0f, radius + dx)),
                outline + (int) Math.ceil(Math.max(0f, radius + dy)));
    }

    @Override
    public int calculateWidth(final CharSequence text) {
        if (text == null) {
            return 0;
        }
        final Rect effect = getTextEffectPadding();
        // Measured text width rounded up, plus compound padding (padding and drawables), plus the
        // effect padding; null text gives 0.
        return (int) Math.ceil(getPaint().measureText(text, 0, text.length())) + getCompoundPaddingLeft()
                + getCompoundPaddingRight() + effect.left + effect.right;
    }

    @Override
    public boolean isEllipsized() {
        // Before layout there is no Layout, so this reports false.
        final Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void enablePerformanceLogging() {
        performanceLogging = true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Layout layout = getLayout();
        if (outlineWidth > 0f && outlineColor != 0 && layout != null) {
            // The outline is the text layout drawn with a stroke under the filled text; the text
            // view sets the paint's colour again when it draws the text itself.
            final Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            paint.setColor(outlineColor);
            canvas.save();
            // Moves to the text area's origin so the stroked layout lines up with the text drawn
            // by super.onDraw.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // Without restoring FILL, super.onDraw would draw the glyphs as strokes too.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
        // Logs only when global timing and this label's logging are both on.
        if (Prof.timingEnabled && performanceLogging) {
            Prof.timestamp("StockLabel", "label draw");
        }
    }
}
