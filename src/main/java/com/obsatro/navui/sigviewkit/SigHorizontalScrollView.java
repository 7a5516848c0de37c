/*
 * Horizontal scroll view bound to a Model of NavHorizontalScrollView$Attributes. Scroll position,
 * page size, page threshold, total pages and indicator fading are read from the model through
 * listener objects attached in setModel, and the scroll position is written back in
 * onScrollChanged. Touch, fling and smoothScrollBy end by posting a delayed settle message, which
 * ScrollSettleCallback repeats until scrolling stops; it then reports onScrollFinished and records
 * the settled position. The current page is derived from scrollX relative to that settled
 * position. dispatchDraw adds fading edges and a page indicator, and onLayout restores or mirrors
 * the scroll position for right-to-left layouts.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavHorizontalScrollView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import com.obsatro.navui.controlport.NavPageIndicator;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.FadingShader;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavHorizontalScrollView;
import com.obsatro.navui.viewkit.NavOnScrollListener;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * An implementation for {@link com.obsatro.navui.viewkit.NavHorizontalScrollView}.
 */
@SuppressLint("ViewConstructor")
public class SigHorizontalScrollView extends HorizontalScrollView implements NavHorizontalScrollView {

    /**
     * Bundle key for the layout direction at save time; the first layout after a restore compares
     * it with the current direction to decide whether to mirror SCROLL_X.
     */
    private static final String IS_RTL_KEY = "IS_RTL_KEY";

    /**
     * The listener classes in this package read this field directly; getModel creates a default
     * model while it is still null.
     */
    Model<NavHorizontalScrollView$Attributes> model = null;

    private ViewContext viewContext = null;

    /**
     * Scroll position when scrolling last settled or was cancelled, or when a touch began; page
     * computation and hasScrolled measure against it.
     */
    int settledScrollX = 0;

    int settledScrollY = 0;

    /**
     * Target of the last smoothScrollBy, returned by cancelSmoothScrolling when it actually
     * cancels an animation.
     */
    private int smoothScrollTargetX = 0;

    NavPageIndicator pageIndicator = null;

    private boolean scrollbarFadingEnabled = true;

    /**
     * True between a down event seen by onInterceptTouchEvent and the next up or cancel.
     */
    private boolean touchDown = false;

    /**
     * Set only while super.requestChildFocus runs, so that scrollTo ignores the scroll the
     * superclass makes there.
     */
    private boolean requestingChildFocus = false;

    /**
     * Set on each child focus request and cleared 2500 ms later by ClearFocusRequestRunnable;
     * while it is set, computeScroll skips the superclass.
     */
    boolean childFocusRequested = false;

    /**
     * Base duration in ms per page for smoothScrollBy, read from styled attributes with a default
     * of 1000.
     */
    private int smoothScrollDuration = 0;

    private int pageIndicatorPaddingTop = 0;

    /**
     * -1 until TotalPagesListener stores a count; the indicator is drawn only when this is above
     * 1.
     */
    int totalPages = -1;

    /**
     * -1 until updateCurrentPage first succeeds; while it is -1, the indicator is not drawn and
     * awakenScrollBars adds nothing.
     */
    private int currentPage = -1;

    int newPageThreshold = 0;

    /**
     * Integer.MAX_VALUE until PAGE_SIZE is set, so page divisions give 0, or 1 after rounding up,
     * instead of dividing by zero.
     */
    int pageSize = Integer.MAX_VALUE;

    /**
     * When false, onSaveInstanceState drops SCROLL_X from the saved bundle.
     */
    private boolean restoreScrollX = true;

    /**
     * When false, both touch methods return false without passing the event to the superclass.
     */
    private boolean handleTouchEvents = true;

    Scroller scroller = null;

    /**
     * Max scroll X measured at the last layout; the change between two layouts lets onLayout keep
     * an RTL view pinned at its end.
     */
    private int previousMaxScrollX = 0;

    private boolean isRtl = false;

    /**
     * Set by onRestoreInstanceState and consumed by the next first layout, which needs the saved
     * RTL flag.
     */
    private Bundle pendingRestoreBundle = null;

    /**
     * True after construction and after each attach; onLayout treats the next layout as the first
     * one and clears the flag.
     */
    private boolean firstLayoutPending = true;

    /**
     * Its length and strength must both be above zero for dispatchDraw to draw any edge.
     */
    private final FadingShader fadingShader = new FadingShader(0, 0);

    private boolean pageIndicatorEnabled = false;

    /**
     * One-shot target from scrollToXAfterLayout; when set, the next onLayout scrolls there instead
     * of using the model.
     */
    private Integer pendingScrollX;

    /**
     * Built in the constructor from the styled attributes. PageIndicatorFadingListener and
     * awakenScrollBars start fades, and drawPageIndicator reads the fade state.
     */
    FadingHelper fadingHelper;

    /**
     * Handler callback which detects that scrolling has stopped: the scroller is finished and the
     * current scrollX has not changed since the message was posted. Note that this works for both
     * 'fling' like scrolling and "smooth" scrolling (using {@link #smoothScrollBy(int)}).
     */
    private final Handler.Callback messageCallback = new ScrollSettleCallback(this);

    /**
     * Runs on the main looper and carries both the settle messages (what 1) and the focus-clear
     * runnable.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper(), messageCallback);

    private final Runnable clearFocusRequestRunnable = new ClearFocusRequestRunnable(this);

    /**
     * True during super.onLayout, so scrollTo drops any scroll the superclass layout makes.
     */
    private boolean layingOut = false;

    /**
     * Listener instances are kept in fields so setModel can remove exactly the ones it added when
     * the model is swapped.
     */
    private final ModelChangedListener pageIndicatorFadingListener = new PageIndicatorFadingListener(this);

    private final ModelChangedListener scrollXListener = new ScrollXListener(this);

    private final ModelChangedListener pageSizeListener = new PageSizeListener(this);

    private final ModelChangedListener newPageThresholdListener = new NewPageThresholdListener(this);

    private final ModelChangedListener totalPagesListener = new TotalPagesListener(this);

    /**
     * Initializes a newly created {@code SigHorizontalScrollView}.
     *
     * @param activity The {@link com.obsatro.navui.viewkit.ViewContext} of this instance.
     * @param context     Interface to the global information about an application environment. See
     *            {@link android.content.Context}.
     * @param attrs       {@link android.util.AttributeSet}.
     * @param defStyle    the default style to apply to this view. If 0, no style will be applied
     */
    public SigHorizontalScrollView(final ViewContext activity, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        viewContext = activity;
        scroller = new Scroller(context);
        // The indicator comes from the view context's control context and is drawn by
        // drawPageIndicator.
        pageIndicator = viewContext.getControlContext().newControl(NavPageIndicator.class, context, null);
        // The FadingHelper reads the same styled array before it is recycled below.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.el, defStyle, 0);
        fadingHelper = new FadingHelper(this, a);
        smoothScrollDuration = a.getInteger(R.styleable.eo, 1000);
        pageIndicatorPaddingTop = (int) a.getDimension(R.styleable.en, 0);
        setFocusable(false);
        a.recycle();
        firstLayoutPending = true;
        // The direction is read again in onAttachedToWindow.
        isRtl = ViewUtil.isRtl(this);
    }

    /**
     * Initializes a newly created {@code SigHorizontalScrollView}.
     *
     * @param activity The {@link com.obsatro.navui.viewkit.ViewContext} of this instance.
     * @param context     Interface to the global information about an application environment. See
     *            {@link android.content.Context}.
     */
    public SigHorizontalScrollView(final ViewContext activity, final Context context) {
        this(activity, context, null);
    }

    /**
     * Initializes a newly created {@code SigHorizontalScrollView}.
     *
     * @param activity The {@link com.obsatro.navui.viewkit.ViewContext} of this instance.
     * @param context     Interface to the global information about an application environment. See
     *            {@link android.content.Context}.
     * @param attrs       {@link android.util.AttributeSet}.
     */
    public SigHorizontalScrollView(final ViewContext activity, final Context context, final AttributeSet attrs) {
        this(activity, context, attrs, R.attr.jA);
    }

    /**
     * Posts a new delayed settle check with the current scroll position, replacing any pending one.
     */
    final void scheduleScrollSettle() {
        // Removing pending messages first keeps a single settle check in flight, so repeated calls
        // during movement keep pushing the check 25 ms later.
        scrollHandler.removeMessages(1);
        final Message msg = scrollHandler.obtainMessage(1);
        // arg1 and arg2 record the position at posting time; at delivery the callback compares
        // arg1 with scrollX to see whether movement stopped.
        msg.arg1 = getScrollX();
        msg.arg2 = getScrollY();
        scrollHandler.sendMessageDelayed(msg, 25);
    }

    /**
     * {@inheritDoc} Fling is delivered to the listener first, but still called if not consumed.
     */
    @Override
    public void fling(final int velocityX) {
        boolean flingConsumed = false;
        // Every listener is called even after one consumes the fling, because its call comes
        // before the OR; the superclass fling runs only if none returned true.
        for (final NavOnScrollListener listener : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(NavHorizontalScrollView$Attributes.SCROLL_LISTENER))) {
            flingConsumed = listener.onFling(this, velocityX, getScrollX(), getScrollY(), settledScrollX, settledScrollY) || flingConsumed;
        }
        if (!flingConsumed) {
            super.fling(velocityX);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Writes the position to the model, where ScrollXListener finds it equal to scrollX and
        // does not scroll again.
        getModel().putInt(NavHorizontalScrollView$Attributes.SCROLL_X, l);
        // The page is computed from a position pulled back toward settledScrollX by
        // newPageThreshold, rounding up when moving right and down when moving left. Example:
        // settled 600, pageSize 300, threshold 50; right to l=700 gives pageValue 650 and ceil to
        // page 3. Left to l=500 gives pageValue 550 and page 1. At l=640 the move is within the
        // threshold, so pageValue stays 600 and the page stays 2.
        final boolean isMinus = l < settledScrollX;
        final int difference = Math.abs(settledScrollX - l) - newPageThreshold;
        final int deltaWT = Math.max(difference, 0);
        final int pageValue = settledScrollX + (isMinus ? -deltaWT : deltaWT);
        if (isMinus) {
            updateCurrentPage(pageValue / pageSize);
        } else {
            updateCurrentPage((int) Math.ceil((double) pageValue / pageSize));
        }
        for (final NavOnScrollListener listener : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(NavHorizontalScrollView$Attributes.SCROLL_LISTENER))) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        // The flag makes scrollTo ignore the scroll the superclass makes to bring the focused
        // child into view.
        requestingChildFocus = true;
        super.requestChildFocus(child, focused);
        requestingChildFocus = false;

        // computeScroll skips super.computeScroll for 2500 ms after the latest focus request;
        // re-posting restarts that window.
        childFocusRequested = true;
        scrollHandler.removeCallbacks(clearFocusRequestRunnable);
        scrollHandler.postDelayed(clearFocusRequestRunnable, 2500);
    }

    /**
     * Returns true only when the scroller was still running. In that case it drops the pending
     * settle check, tells listeners the scroll was cancelled, and makes the current position the
     * settled one; otherwise nothing changes.
     */
    private boolean stopSmoothScrolling() {
        boolean scrollWasCancelled = false;
        if (!scroller.isFinished()) {

            scrollHandler.removeMessages(1);
            scroller.forceFinished(true); // abort any smooth scroll operation
            for (final NavOnScrollListener listener : ComparisonUtil.emptyIfNull(model
                    .<NavOnScrollListener>getModelCallbacks(NavHorizontalScrollView$Attributes.SCROLL_LISTENER))) {
                listener.onCancelSmoothScrolling(this, getScrollX(), getScrollY(), settledScrollX, settledScrollY);
            }
            settledScrollX = getScrollX();
            settledScrollY = getScrollY();
            scrollWasCancelled = true;
        }
        return scrollWasCancelled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean handled = false;
        if (handleTouchEvents) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                scheduleScrollSettle(); // after touch end we need to wait for the scrolling to settle
                break;
            }
            // The superclass sees the event only when handleTouchEvents is true; otherwise false
            // is returned and the event is not consumed here.
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean handled = false;
        if (handleTouchEvents) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                if (!scrollHandler.hasMessages(1)) { // we're not retaining the scrolling state
                    // A pending settle message means the previous scroll has not settled yet, so
                    // the older settled position stays the reference for page changes.
                    settledScrollX = getScrollX();
                    settledScrollY = getScrollY();
                }
                // When an animation was running, this reports onCancelSmoothScrolling and
                // overwrites the settled position with the current one.
                stopSmoothScrolling(); // stop any current scrolling
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                scheduleScrollSettle(); // after touch end we need to wait for the scrolling to settle
                break;
            }
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean hasScrolled() {
        // Compares with the settled position, so this stays true until the next settle, cancel or
        // touch down updates it.
        return settledScrollX != getScrollX();
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // Scrolls requested while super.onLayout or super.requestChildFocus is running are
        // dropped.
        if (!layingOut && !requestingChildFocus) {
            super.scrollTo(x, y);
        }
    }

    public void scrollToXAfterLayout(final Integer scrollX) {
        // The value is only stored; the next onLayout applies it once without its own clamp and
        // then clears it.
        pendingScrollX = scrollX;
    }

    @Override
    public void setModel(Model<NavHorizontalScrollView$Attributes> newModel) {
        // Listeners are removed from the old model and added to the new one. Null leaves the view
        // without a model until getModel creates a default one.
        if (model != null) {
            model.removeModelChangedListener(NavHorizontalScrollView$Attributes.SCROLL_X, scrollXListener);
            model.removeModelChangedListener(NavHorizontalScrollView$Attributes.PAGE_SIZE, pageSizeListener);
            model.removeModelChangedListener(NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD, newPageThresholdListener);
            model.removeModelChangedListener(NavHorizontalScrollView$Attributes.TOTAL_PAGES, totalPagesListener);
            model.removeModelChangedListener(NavHorizontalScrollView$Attributes.ENABLE_PAGE_INDICATOR_FADING, pageIndicatorFadingListener);
        }
        model = newModel;
        if (model != null) {
            model.addModelChangedListener(NavHorizontalScrollView$Attributes.SCROLL_X, scrollXListener);
            model.addModelChangedListener(NavHorizontalScrollView$Attributes.PAGE_SIZE, pageSizeListener);
            model.addModelChangedListener(NavHorizontalScrollView$Attributes.NEW_PAGE_THRESHOLD, newPageThresholdListener);
            model.addModelChangedListener(NavHorizontalScrollView$Attributes.TOTAL_PAGES, totalPagesListener);
            model.addModelChangedListener(NavHorizontalScrollView$Attributes.ENABLE_PAGE_INDICATOR_FADING, pageIndicatorFadingListener);

        }
    }

    @Override
    public Model<NavHorizontalScrollView$Attributes> getModel() {
        if (model == null) {
            // Goes through setModel so the default model gets the same listeners.
            setModel(Model.getModel(NavHorizontalScrollView$Attributes.class));
        }
        return model;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        layingOut = true; // setting a scroll X during layout is a bad idea, filter out those calls
        super.onLayout(changed, l, t, r, b);
        layingOut = false;

        int scrollX = 0;
        // The previous layout's max scroll is kept before the new one is measured, so a change in
        // content width can be detected.
        final int previousOldMaxScrollX = previousMaxScrollX;
        previousMaxScrollX = getMaxScrollX();

        // A position from scrollToXAfterLayout takes priority over the model and is applied once.
        if (pendingScrollX != null) {
            scrollTo(pendingScrollX, getScrollY());
            pendingScrollX = null;
        } else {
            final Integer xFromModel = getModel().getInt(NavHorizontalScrollView$Attributes.SCROLL_X);
            // On the first layout after construction or attach, a restored SCROLL_X is mirrored
            // when the saved RTL flag differs from the current one. Without a restore, an RTL view
            // mirrors the model value, so it starts at its right end when that value is unset.
            // Example: max 1000, saved LTR x 200, now RTL gives scrollX 800.
            if (firstLayoutPending) {
                firstLayoutPending = false;
                if (pendingRestoreBundle != null) {
                    final boolean wasRtl = pendingRestoreBundle.getBoolean(IS_RTL_KEY);
                    if (isRtl == wasRtl) {
                        scrollX = xFromModel == null ? 0 : xFromModel;
                    } else {
                        scrollX = previousMaxScrollX - (xFromModel == null ? 0 : xFromModel);
                    }
                    pendingRestoreBundle = null;
                } else if (isRtl) {
                    scrollX = previousMaxScrollX - (xFromModel == null ? 0 : xFromModel);
                }
            } else {
                // On later layouts the model value, or else the current scrollX, is kept, but an
                // RTL view that sat at the old right end follows the end. Example: old max 800 at
                // x 800, new max 1000 gives scrollX 1000.
                final int scrollXDelta = previousMaxScrollX - previousOldMaxScrollX;
                scrollX = xFromModel != null ? xFromModel : getScrollX();
                if (scrollXDelta != 0 && isRtl && scrollX == previousOldMaxScrollX) {
                    scrollX = previousMaxScrollX;
                }
            }

            // Clamped into 0..max because the content may have narrowed since the value was
            // stored.
            if (scrollX > previousMaxScrollX) {
                scrollX = previousMaxScrollX;
            } else if (scrollX < 0) {
                scrollX = 0;
            }
            scrollTo(scrollX, getScrollY());
        }

    }

    @Override
    protected boolean awakenScrollBars(final int startDelay, final boolean invalidate) {
        boolean awakened = super.awakenScrollBars(startDelay, invalidate);
        // Unless the indicator is enabled, there is more than one page and the current page is
        // known, the superclass result is returned unchanged.
        if (!pageIndicatorEnabled || totalPages <= 1 || currentPage < 0) {
            return awakened;
        }
        // True is returned below, so a redraw is requested here when the superclass did not
        // schedule one.
        if (invalidate && !awakened) {
            invalidate();
        }
        awakened = true;
        // setScrollbarFadingEnabled only sets this flag and does not call the superclass, so it
        // controls only the indicator fade.
        if (scrollbarFadingEnabled) {
            fadingHelper.startFading();
        }

        return awakened;
    }

    @Override
    public void setScrollbarFadingEnabled(final boolean enabled) {
        scrollbarFadingEnabled = enabled;
    }

    @Override
    public void setFadingEdgeLength(final int length) {
        super.setFadingEdgeLength(length);
        // The shader length controls the custom edges drawn in dispatchDraw.
        fadingShader.setFadingLength(length);
    }

    /**
     * Sets the strength of the fading edge.
     *
     * @param strength the strength of the fading edge
     * @see View#setFadingEdgeLength(int)
     */
    public void setFadingEdgeStrength(final float strength) {
        fadingShader.setFadingStrength(strength);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        final int saveCount = canvas.getSaveCount();
        final int fadingLength = fadingShader.getFadingLength();
        final float fadingStrength = fadingShader.getFadingStrength();
        final int yStart = getScrollY();
        final int xStart = getScrollX();
        final int yEnd = yStart + getMeasuredHeight();
        final int xEnd = xStart + getMeasuredWidth();
        final View child = getChildAt(0);
        // Edges fade only when the child is wider than the view: the left edge when scrolled away
        // from 0, the right edge when not yet at the maximum.
        final boolean canScroll = child != null && child.getMeasuredWidth() > getMeasuredWidth();
        final boolean faderLeft = canScroll && xStart > 0;
        final boolean faderRight = canScroll && xStart < child.getMeasuredWidth() - getMeasuredWidth();
        if (fadingLength > 0 && fadingStrength > 0) {
            final int fadeColor = getSolidColor();
            // Without a solid color, layers are saved so the edge paint can act on the drawn
            // content; with one, the shader is given that color.
            if (fadeColor == 0) {
                if (faderLeft) {
                    canvas.saveLayer(xStart, yStart, xEnd, yEnd, null, Canvas.ALL_SAVE_FLAG);
                }
                if (faderRight) {
                    canvas.saveLayer(0, yStart, xEnd, yEnd, null, Canvas.ALL_SAVE_FLAG);
                }
            } else {
                fadingShader.setFadeColor(fadeColor);
            }
        }
        super.dispatchDraw(canvas);
        if (fadingLength > 0 && fadingStrength > 0) {
            final Matrix matrix = fadingShader.getMatrix();
            final Paint paint = fadingShader.getPaint();
            // The gradient is scaled to fadingLength times strength, rotated to run across the
            // edge and moved to the visible left edge; the right edge rotates the other way from
            // xEnd.
            if (faderLeft) {
                matrix.setScale(1, fadingLength * fadingStrength);
                matrix.postRotate(-90);
                matrix.postTranslate(xStart, yStart);
                fadingShader.getShader().setLocalMatrix(matrix);
                canvas.drawRect(xStart, yStart, xStart + fadingLength, yEnd, paint);
            }
            if (faderRight) {
                matrix.setScale(1, fadingLength * fadingStrength);
                matrix.postRotate(90);
                matrix.postTranslate(xEnd, yStart);
                fadingShader.getShader().setLocalMatrix(matrix);
                canvas.drawRect(xEnd - fadingLength, yStart, xEnd, yEnd, paint);
            }
        }
        // Restoring to the starting count pops any layers saved above, so the indicator is drawn
        // outside them.
        canvas.restoreToCount(saveCount);
        drawPageIndicator(canvas);
    }

    /**
     * Override to get more control over the drawing of the PageIndicator. You can override to
     * prevent the drawing of the PageIndicator with
     * {@link #setPageIndicatorEnabled(boolean)} or call
     * {@link #enableAndAwakenPageIndicator()}.
     * @param canvas the canvas to draw on.
     */
    public void drawPageIndicator(final Canvas canvas) {
        if (!pageIndicatorEnabled) {
            return;

        }
        // Skipped when fully faded, with one page or fewer, or before any page is known.
        if (fadingHelper.isFaded() || totalPages <= 1 || currentPage == -1) {
            return;
        }

        final View pageIndicatorView = pageIndicator.getView();
        final int save = canvas.save();
        final View child = getChildAt(0);
        if (child == null) {
            return;
        }
        final int pageIndicatorWidth = pageIndicatorView.getMeasuredWidth();
        final int pageIndicatorHeight = pageIndicatorView.getMeasuredHeight();
        final int scrollY = getScrollY();
        final int scrollX = getScrollX();
        // left is the vertical offset below the child plus the top padding, and top is the
        // horizontal offset that centers the indicator in the visible area, as passed to
        // translate. Example: width 480, indicator 80, scrollX 960 give top 1160.
        final int left = scrollY + child.getBottom() + pageIndicatorPaddingTop;
        final int top = scrollX + (getMeasuredWidth() - pageIndicatorWidth) / 2;
        final int right = top + pageIndicatorWidth;
        final int bottom = left + pageIndicatorHeight;
        canvas.translate(top, left);
        // While fading, the indicator is drawn in a layer with the helper's current alpha, and its
        // area is invalidated so the next frame continues the fade.
        if (fadingHelper.isFading()) {
            fadingHelper.getCurrentFadingValue();
            if (!fadingHelper.isFaded()) {
                canvas.saveLayerAlpha(0.0f, 0.0f, pageIndicatorWidth, pageIndicatorHeight,
                        Math.round(fadingHelper.getCurrentFadingValue()), Canvas.ALL_SAVE_FLAG);
            } else {
                return;
            }
            pageIndicatorView.draw(canvas);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.PAGE_INDICATOR);
            }
            invalidate(top, left, right, bottom);
        } else {
            pageIndicatorView.draw(canvas);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.PAGE_INDICATOR);
            }
        }
        canvas.restoreToCount(save);
    }

    public void setPageIndicatorPaddingTop(final int paddingTop) {
        pageIndicatorPaddingTop = paddingTop;
    }

    public void setPageIndicatorEnabled(final boolean enabled) {
        pageIndicatorEnabled = enabled;
    }

    public void enableAndAwakenPageIndicator() {
        if (!pageIndicatorEnabled) {
            pageIndicatorEnabled = true;
            awakenScrollBars();
        }

    }

    final void updateCurrentPage(final int page) {
        try { // the page indicator may reject an invalid page
            // currentPage changes only after the indicator accepts the page, so a rejected page
            // keeps the old value and is retried on the next call.
            if (currentPage != page) {
                pageIndicator.setCurrentPage(page);
                currentPage = page;
            }
        } catch (final IllegalArgumentException e) {
            if (Log.warningEnabled) {
                e.getMessage();
            }
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is stored under the runtime class string, the same key
        // onRestoreInstanceState reads.
        final Bundle bundle = new Bundle();

        // Store the state of the super class.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());

        // Store current RTL state with the model
        bundle.putBoolean(IS_RTL_KEY, isRtl);

        // Write out the model to the bundle
        if (model != null) {
            // Every attribute is written through ModelPersistenceUtil.
            ModelPersistenceUtil.saveModelToBundle(model, bundle, NavHorizontalScrollView$Attributes.values());

            // If we shouldn't store the scrollX value in the bundle, remove it.
            if (!restoreScrollX) {
                // SCROLL_X is removed under its enum name when restoreScrollX is false.
                bundle.remove(NavHorizontalScrollView$Attributes.SCROLL_X.name());
            }
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final android.os.Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            // Kept until the next first layout, which reads the saved RTL flag to decide whether
            // to mirror the position.
            pendingRestoreBundle = bundle;

            final android.os.Parcelable superState = bundle.getParcelable(super.getClass().toString());
            super.onRestoreInstanceState(superState);

            // getModel creates a model first when none is set, so the restored values have
            // somewhere to go.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavHorizontalScrollView$Attributes.values());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public void smoothScrollBy(final int deltaX) {
        if (getChildCount() == 0) {
            return;
        }

        // Any running animation is cancelled first, so listeners get onCancelSmoothScrolling and
        // the settled position becomes the current one.
        stopSmoothScrolling();

        final int width = getWidth() - getPaddingRight() - getPaddingLeft();
        final int right = getChildAt(0).getWidth();
        final int maxX = Math.max(0, right - width);
        final int oldX = getScrollX();
        // newX is the clamped distance: the target limited to 0..maxX, minus the start. Example:
        // oldX 100 and deltaX -300 give target 0 and distance -100.
        final int newX = Math.max(0, Math.min(oldX + deltaX, maxX)) - oldX;
        final int finalX = oldX + newX;
        smoothScrollTargetX = finalX;
        // The duration is the base times the whole pages covered, but never less than half the
        // base. Example: base 1000, pageSize 300, distance 900 gives 3000 ms; distance 200 covers
        // 0 pages and gives 500 ms.
        final int scrollDuration = Math.max(smoothScrollDuration * (Math.abs(newX) / pageSize), smoothScrollDuration / 2);
        scroller.startScroll(oldX, 0, newX, 0, scrollDuration);
        // Invalidating makes the framework call computeScroll, which drives the scroller.
        invalidate();

        scheduleScrollSettle(); // handle the pending / in-progress smooth scroll operation
    }

    /**
     * Animates to the start of the given page, pages being PAGE_SIZE pixels wide. The target is
     * clamped like that of smoothScrollBy.
     */
    public void smoothScrollToPage(final int page) {
        // Multiplying as long avoids int overflow, and clamping to half the int range keeps the
        // subtraction of scrollX in range. Example: page 3 with pageSize 300 targets 900.
        final long pageStart = (long) page * pageSize;
        smoothScrollBy((int) Math.max(Integer.MIN_VALUE / 2, Math.min(Integer.MAX_VALUE / 2, pageStart)) - getScrollX());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) { // only called when scrolling
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                // scrollTo still drops positions during layout and focus requests, so those frames
                // do not move the view.
                scrollTo(x, y);
            }
            postInvalidate(); // keep on scrolling
        } else if (!childFocusRequested) { // skip super while a child focus request is pending
            super.computeScroll();
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * By default the SigHorizontalScrollView will handle the touch events.
     *
     * @param handleTouchEvents set to true to handle the touch events
     */
    public void setHandleTouchEvent(final boolean handleTouchEvents) {
        this.handleTouchEvents = handleTouchEvents;
    }

    public boolean isScrollable() {
        final int parentWidth = this.getMeasuredWidth();
        final View child = this.getChildAt(0);
        // Uses measured widths, so this is false before the first measure.
        return child != null && child.getMeasuredWidth() > parentWidth;
    }

    /**
     * Set the scroller object.
     *
     * @param scroller the scroller, cannot be null
     */
    public void setScroller(final Scroller scroller) {
        if (scroller == null) {
            throw new IllegalArgumentException("scroller cannot be null");
        }
        // smoothScrollBy, computeScroll and the settle check all use this scroller; an animation
        // in the old one is not carried over.
        this.scroller = scroller;
    }

    public void setRestoreScrollX(final boolean restoreScrollX) {
        this.restoreScrollX = restoreScrollX;
    }

    public int getMaxScrollX() {
        // Child width minus the inner width of the view, never below 0, and 0 with no child.
        // Example: child 1500 and view 500 with padding 10 each side give 1020.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight())) : 0;
    }

    public boolean isSmoothScrolling() {
        return !scroller.isFinished();
    }

    public int cancelSmoothScrolling() {
        // Returns where the cancelled animation was going, or the current position when no
        // animation was running.
        return stopSmoothScrolling() ? smoothScrollTargetX : getScrollX();
    }

    public boolean isTouchDown() {
        return touchDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending settle checks so none runs after detaching.
        scrollHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms first-layout handling so the next layout applies the RTL and restore logic
        // again.
        firstLayoutPending = true;
        isRtl = ViewUtil.isRtl(this);
    }

}
