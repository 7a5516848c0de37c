/*
 * Shows each Hint from the model as a button and flows the buttons left to right, wrapping onto
 * new lines. A change of the hints attribute stores the list and rebuilds one helper and one child
 * view per hint, and a change of safe drive mode rebuilds from that stored list. onMeasure totals
 * line widths and heights from the helpers' cached sizes, wrapping a hint's text when it has to
 * start a new line. onLayout then places the children from their measured sizes and hides those
 * that do not fit. Measuring and layout assume that helper i describes child i and that every
 * child has margin params.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.Hint;
import com.obsatro.navui.viewkit.NavAsrHintsView;
import com.obsatro.navui.viewkit.NavAsrHintsView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link NavAsrHintsView} as a SIG view.
 */
public class SigAsrHintsView extends ViewGroup implements Model.ModelChangedListener, NavAsrHintsView {
    /**
     * Joins wrapped hint lines; it is the platform's line separator, not a fixed newline.
     */
    static final String lineSeparator = System.getProperty("line.separator");

    Model<NavAsrHintsView$Attributes> model;
    /**
     * Read by each HintHelper at construction to choose its button layout.
     */
    boolean safeDriveModeEnabled;
    Context context;
    /**
     * The last hints list from the model, kept so a safe drive mode change can rebuild from it.
     */
    ArrayList<Hint> hints;
    /**
     * Set from the XML attribute. When true, measuring and layout stop at the first hint that
     * would need a new line, and width-only measuring keeps just the first hint's width.
     */
    private boolean truncateOverflow;
    /**
     * Kept in the same order as the child views, so helper i always describes child i; onMeasure
     * relies on this.
     */
    private final List<SigAsrHintsView$HintHelper> hintHelpers = new ArrayList<SigAsrHintsView$HintHelper>();

    private final Model.ModelChangedListener safeDriveModeListener = new SigAsrHintsView$1(this);
    ViewContext viewContext;

    /**
     * Measures a hint view on behalf of a {@link SigAsrHintsView$HintHelper}.
     */
    static void measureHintView(SigAsrHintsView hintsView, View hintView) {
        hintsView.measureChildWithMargins(hintView, 0, 0, 0, 0);
    }

    /**
     * Rebuilds the hint views on behalf of the safe drive mode listener.
     */
    static void refreshHints(SigAsrHintsView hintsView, List<Hint> hints) {
        hintsView.rebuildHints(hints);
    }

    public SigAsrHintsView(ViewContext context, Context androidContext, AttributeSet attrs) {
        super(androidContext, attrs);
        initialize(context, androidContext, attrs);
    }

    /**
     * Create a new instance of an ASR hints view.
     *
     * @param context The view context.
     * @param androidContext The Context used to retrieve resources.
     * @param attrs The AttributeSet that came from the view inflater.
     * @param style The default style found in the theme.
     */
    public SigAsrHintsView(ViewContext context, Context androidContext, AttributeSet attrs, int style) {
        super(androidContext, attrs, style);
        initialize(context, androidContext, attrs);
    }

    /**
     * Create a new instance of an ASR hints view.
     *
     * @param context The view context.
     * @param androidContext The Context used to retrieve resources.
     */
    public SigAsrHintsView(ViewContext context, Context androidContext) {
        this(context, androidContext, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public Model<NavAsrHintsView$Attributes> getModel() {
        // Created on first access; going through setModel registers both listeners on it.
        if (model == null) {
            setModel(Model.getModel(NavAsrHintsView$Attributes.class));
        }
        return model;
    }

    @Override
    public void setModel(Model<NavAsrHintsView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Hints and safe drive mode have separate listeners, so a mode change alone reuses the
            // stored list and only inflates the buttons again.
            this.model.addModelChangedListener(NavAsrHintsView$Attributes.HINTS, this);
            this.model.addModelChangedListener(NavAsrHintsView$Attributes.SAFE_DRIVE_MODE_ENABLED, safeDriveModeListener);
        }
    }

    @Override
    public void onModelChanged() {
        // Stored before rebuilding so the safe drive listener can reuse the same list.
        hints = (ArrayList<Hint>) model.getObject(NavAsrHintsView$Attributes.HINTS);
        rebuildHints(hints);
    }

    private void rebuildHints(List<Hint> hints) {
        // Views and helpers are cleared together to keep their indexes in step.
        removeAllViews();
        hintHelpers.clear();
        for (Hint hint : hints) {
            SigAsrHintsView$HintHelper hintHelper = new SigAsrHintsView$HintHelper(this, hint);
            hintHelpers.add(hintHelper);
            addView(hintHelper.getView());
        }
    }

    /**
     * Stores the contexts and reads custom values for this view.
     *
     * @param context The view context.
     * @param androidContext The application Context.
     * @param attrs The AttributeSet.
     */
    private void initialize(ViewContext context, Context androidContext, AttributeSet attrs) {
        this.viewContext = context;
        this.context = androidContext;

        // truncateOverflow defaults to false when the attribute is absent; the TypedArray is
        // recycled right after reading, as the platform requires.
        final TypedArray styledAttrs = androidContext.obtainStyledAttributes(attrs, R.styleable.SigAsrHintsView);
        truncateOverflow = styledAttrs.getBoolean(R.styleable.SigAsrHintsView_truncateOverflow, false);
        styledAttrs.recycle();
    }

    /**
     * Gives a readable name for a measure spec mode, for log text only; any other value gives an
     * empty string.
     */
    private static String modeToString(int mode) {
        String result = "";
        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = "AT_MOST";
                break;
            case MeasureSpec.EXACTLY:
                result = "EXACTLY";
                break;
            case MeasureSpec.UNSPECIFIED:
                result = "UNSPECIFIED";
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean widthDimensionsExact = false;

        final int childCount = getChildCount();

        int totalWidth = getPaddingLeft() + getPaddingRight();
        int totalHeight = getPaddingTop() + getPaddingBottom();

        // With no hints, the view takes only its suggested minimum size; this also keeps
        // hintHelpers.get(0) below from running on an empty list.
        if (childCount == 0) {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            return;
        }

        final SigAsrHintsView$HintHelper firstChildHelper = hintHelpers.get(0);
        // The first hint's margins stand in for all hints when computing wrap widths and same-line
        // heights.
        MarginLayoutParams layoutParams = (MarginLayoutParams) firstChildHelper.getLayoutParams();

        // With neither width nor height limited, width counts only the first hint and height gets
        // no hint contribution, only padding.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (heightSpecMode == MeasureSpec.UNSPECIFIED) {

                if (childCount > 0) {
                    totalWidth += firstChildHelper.getMeasuredWidthWithMargin();
                }
            } else {
                // With only a height limit, each hint is counted on its own row, so the width is
                // the widest hint; truncateOverflow stops the scan after the first.
                int maxChildWidth = 0;
                for (int i = 0; i < childCount; i++) {
                    maxChildWidth = Math.max(maxChildWidth, hintHelpers.get(i).getMeasuredWidthWithMargin());

                    if (truncateOverflow) {
                        break;
                    }
                }
                // The height counts childCount rows, all at the first hint's height. For
                // example, 3 hints of 40 px with margins and 10 px of padding give 130.
                totalHeight += firstChildHelper.getMeasuredHeightWithMargin() * childCount;
                totalWidth += maxChildWidth;
            }
        } else {
            // maxHeightInLinePrevious holds the tallest height on the current line so far, and
            // heightPrevious holds what that line has added to totalHeight, so it can be swapped
            // out.
            int maxHeightInLinePrevious = 0;
            int heightPrevious = 0;
            int lineLength = getPaddingLeft() + getPaddingRight();
            int maxLineLength = lineLength;
            int heightWithMargin = 0;

            // The sum of the first hint's top and bottom margins, added to a line's tallest
            // height.
            final int marginHorizontalPadding = layoutParams.topMargin + layoutParams.bottomMargin;

            // Flow the hints into lines; a hint that starts a new line gets its text wrapped to fit
            for (int i = 0; i < childCount; i++) {
                // reset restores the full text first, so wrapping from an earlier measure pass
                // never carries over.
                SigAsrHintsView$HintHelper childHintHelper = hintHelpers.get(i).reset();
                int childHeight = childHintHelper.getMeasuredHeight();
                int childHeightWithMargin = childHintHelper.getMeasuredHeightWithMargin();
                final int childWidthWithMargin = childHintHelper.getMeasuredWidthWithMargin();

                // The hint would cross the available width, so it starts a new line.
                if (lineLength + childWidthWithMargin > widthSize) {
                    lineLength = getPaddingLeft() + getPaddingRight();

                    // The wrap width is the spec width less padding and the first hint's side
                    // margins; for example, 400 wide with 20 padding and 8+8 margins gives 364,
                    // from which adjustHintText also removes the button's padding.
                    childHintHelper.adjustHintText(widthSize - lineLength - (layoutParams.leftMargin + layoutParams.rightMargin));

                    if (childHintHelper.isHintModified()) {
                        childHeight = childHintHelper.getMeasuredHeight();
                        childHeightWithMargin = childHintHelper.getMeasuredHeightWithMargin();
                        heightWithMargin = childHeightWithMargin;
                    }

                    // We have to check again, if this have still fit
                    if (totalHeight + childHeightWithMargin > heightSize || truncateOverflow) {
                        break;
                    }

                    // heightPrevious records this line's height below, so later hints on the same
                    // line can replace it with a taller one.
                    totalHeight += childHeightWithMargin;
                } else {
                    // On the same line, the line's height becomes the taller of this hint and the
                    // line so far, and its old contribution is swapped out. For example, 10 px
                    // padding and a first hint of 30 px with 8 px of margins give 48; a 40 px hint
                    // on that line then gives 48 - 38 + 48 = 58.
                    childHeight = Math.max(childHeight, maxHeightInLinePrevious);
                    childHeightWithMargin = childHeight + marginHorizontalPadding;
                    totalHeight = totalHeight - heightPrevious + childHeightWithMargin;
                    heightWithMargin = childHeightWithMargin;
                }

                lineLength += childWidthWithMargin;
                maxLineLength = Math.max(maxLineLength, lineLength);

                // After a wrap, this starts the new line's height at the wrapped hint's own
                // height.
                maxHeightInLinePrevious = childHeight;
                heightPrevious = childHeightWithMargin;
            }

            totalWidth += maxLineLength;

            // The given size is kept only when both specs are EXACTLY; otherwise the computed
            // totals are used, at least the suggested minimums.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                widthDimensionsExact = true;
            }
        }

        if (!widthDimensionsExact) {
            widthSize = Math.max(totalWidth, getSuggestedMinimumWidth());
            heightSize = Math.max(totalHeight, getSuggestedMinimumHeight());
        }

        setMeasuredDimension(widthSize, heightSize);

        if (Log.exitEnabled) {
            new StringBuilder("onMeasure() - measuredWidth:").append(widthSize).append(" measuredHeight:").append(heightSize)
                    .append(" widthSpecMode:").append(modeToString(widthSpecMode)).append(" heightSpecMode:")
                    .append(modeToString(heightSpecMode));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default and converted params are both margin params, so every child can be cast to
        // MarginLayoutParams while measuring and laying out.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Rejecting other params makes addView convert them through generateLayoutParams.
        return layoutParams instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        final int width = r - l;
        final int height = b - t;
        // A view taller than wide allows 8 lines, otherwise 4.
        final boolean land = height > width;
        final int maxLines = land ? 8 : 4;
        if (Log.verboseEnabled) {
            new StringBuilder("onLayout() - height:").append(height).append(" width:").append(width).append(" changed:")
                    .append(changed).append(" maxLines:").append(maxLines);
        }

        // Layout starts inside the padding plus the first child's left and top margins.
        int curLeft = getPaddingLeft();
        int curTop = getPaddingTop();
        int maxHeightInLine = 0;
        int lineCount = 1;

        if (count > 0) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getChildAt(0).getLayoutParams();
            curLeft += layoutParams.leftMargin;
            curTop += layoutParams.topMargin;
        }

        int nbViewsLaidOut = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The first child's margins are used for every child, as in onMeasure.
            MarginLayoutParams layoutParams = (MarginLayoutParams) getChildAt(0).getLayoutParams();
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Wraps when the child would cross the right padding; the next line starts below the
            // tallest child of the line just ended, plus the vertical margins.
            if (curLeft + childWidth + getPaddingRight() > width) {
                curLeft = getPaddingLeft() + layoutParams.leftMargin;
                curTop += maxHeightInLine + layoutParams.topMargin + layoutParams.bottomMargin;

                // If the new line would cross the bottom padding, or truncateOverflow is set, this
                // child and all after it are hidden and layout stops.
                if ((curTop + childHeight + getPaddingBottom() + layoutParams.bottomMargin) > height || truncateOverflow) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("no more space for new line, skip laying out more views. Laidout ")
                                .append(nbViewsLaidOut).append(" views");
                    }

                    hideChildren(nbViewsLaidOut, count);
                    break;
                }

                lineCount++;
                maxHeightInLine = childHeight;
            }

            // Past maxLines, layout stops and the remaining children are not laid out.
            if (lineCount <= maxLines) {
                maxHeightInLine = Math.max(childHeight, maxHeightInLine);
                child.layout(curLeft, curTop, curLeft + childWidth, curTop + childHeight);
                // Advances by the child's width plus the right margin.
                curLeft += childWidth + layoutParams.rightMargin;
                nbViewsLaidOut++;
            } else {
                if (Log.verboseEnabled) {
                    new StringBuilder("reached max lines number, skip laying out more views. Laidout ")
                            .append(nbViewsLaidOut).append(" views");
                }

                break;
            }
        }
    }

    private void hideChildren(final int startIndex, final int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            // Bounds of -1 on every side give a zero-size child outside the visible area, so
            // hidden hints draw nothing.
            getChildAt(i).layout(-1, -1, -1, -1);
        }
    }

}
