/*
 * Keeps a vertical ScrollView's position in step with a Model. SCROLL_Y is written on every scroll
 * change and applied when set from outside, and PAGE_SIZE paces smooth scrolls.
 * NavOnScrollListener callbacks from SCROLL_LISTENER hear about changes, flings, cancelled smooth
 * scrolls and finished scrolls. Lifting the finger or starting smoothScrollBy posts a delayed
 * check message, and the main-thread handler re-posts it every 25 ms until the Scroller is idle
 * and the position stopped moving; only then is onScrollFinished sent and lastScrollX/lastScrollY
 * updated. onLayout blocks scrollTo while ScrollView lays out, then clamps the position itself,
 * and dispatchDraw paints fading edges with a FadingShader.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.viewkit.NavVerticalScrollView.Attributes.PAGE_SIZE;
import static com.obsatro.navui.viewkit.NavVerticalScrollView.Attributes.SCROLL_LISTENER;
import static com.obsatro.navui.viewkit.NavVerticalScrollView.Attributes.SCROLL_Y;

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
import android.widget.ScrollView;
import android.widget.Scroller;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.FadingShader;
import com.obsatro.navui.viewkit.NavOnScrollListener;
import com.obsatro.navui.viewkit.NavVerticalScrollView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * This is a {@link NavVerticalScrollView} implementation based on SIG.
 */
@SuppressLint("ViewConstructor")
public class SigVerticalScrollView extends ScrollView implements NavVerticalScrollView {

    /**
     * Created on first use by getModel(), which also attaches the SCROLL_Y and PAGE_SIZE listeners
     * through setModel.
     */
    Model<NavVerticalScrollView.Attributes> model = null;

    private ViewContext viewContext = null;

    /**
     * Position at the last touch-down, finished scroll or cancelled smooth scroll; listeners
     * receive it as the earlier position, and hasScrolled compares against lastScrollY.
     */
    int lastScrollX = 0, lastScrollY = 0;

    /**
     * targetScrollY is where the latest smoothScrollBy ends; scrollDuration is milliseconds per
     * page, read from the style with a default of 1000.
     */
    private int targetScrollY, scrollDuration = 0;

    /**
     * With the default MAX_VALUE, abs(dy) / pageSize is 0 for any distance, so every smooth scroll
     * takes scrollDuration / 2.
     */
    int pageSize = Integer.MAX_VALUE;
    Scroller scroller = null;

    private final FadingShader fadingShader = new FadingShader(0, 0.0f);

    /**
     * inLayout makes scrollTo a no-op during super.onLayout; handleTouchEvent false makes this
     * view neither intercept nor consume touches; restoreScrollY false drops SCROLL_Y from saved
     * state.
     */
    private boolean handleTouchEvent = true, restoreScrollY = true, touchDown = false, inLayout = false;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean accept = false;
            if (msg.what == 1) {
                if (model != null) {
                    // arg2 holds the Y recorded when the message was posted, so the scroll counts
                    // as finished only if the Scroller is idle and Y has not moved during the 25
                    // ms delay; otherwise it polls again.
                    if (scroller.isFinished() && msg.arg2 == getScrollY()) {
                        for (final NavOnScrollListener l : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(SCROLL_LISTENER))) {
                            l.onScrollFinished(SigVerticalScrollView.this, msg.arg1, msg.arg2, lastScrollX, lastScrollY);
                        }
                        lastScrollX = getScrollX();
                        lastScrollY = getScrollY();
                    } else {
                        postScrollCheck();
                    }
                    // The message counts as handled whether it reported or re-posted; with no
                    // model it is ignored and polling stops.
                    accept = true;
                }
            }
            return accept;

        }

    });

    private final ModelChangedListener scrollYChangedListener = new ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final int scrollY = getModel().getInt(SCROLL_Y);
            // Skips the scroll when the view already sits at the model value, as it does after
            // onScrollChanged writes the current Y back.
            if (getScrollY() != scrollY) {
                scrollTo(getScrollX(), scrollY);
            }
        }
    };

    private final ModelChangedListener pageSizeChangedListener = new ModelChangedListener() {

        @Override
        public void onModelChanged() {
            pageSize = model.getInt(PAGE_SIZE);
            // A page size of zero would make smoothScrollBy divide by zero.
            if (pageSize <= 0) {
                throw new IllegalArgumentException("Page size need to be greater than zero!");
            }
        }
    };

    /**
     * One-shot target for the next onLayout, taking precedence over the model's SCROLL_Y; null
     * means none pending.
     */
    private Integer pendingScrollY;

    public SigVerticalScrollView(final ViewContext context, final Context androidContext) {
        this(context, androidContext, null);
    }

    public SigVerticalScrollView(final ViewContext context, final Context androidContext, final AttributeSet attrs) {
        this(context, androidContext, attrs, R.attr.navui_sigVerticalScrollViewStyle);
    }

    public SigVerticalScrollView(final ViewContext context, final Context androidContext, final AttributeSet attrs,
                                 final int defStyle) {
        super(androidContext, attrs, defStyle);
        this.viewContext = context;
        scroller = new Scroller(androidContext);
        // Styled attributes resolve from attrs, then the defStyle theme attribute; recycle
        // releases the TypedArray after the single read.
        TypedArray styledAttributes = androidContext.obtainStyledAttributes(attrs, R.styleable.navui_SigVerticalScrollView,
                defStyle, 0);
        scrollDuration = styledAttributes.getInteger(R.styleable.navui_SigVerticalScrollView_navui_smoothScrollDuration, 1000);
        styledAttributes.recycle();
    }

    final void postScrollCheck() {
        // Only one check is pending at a time: a new post replaces the older one and records the
        // position at this moment.
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        msg.arg1 = getScrollX();
        msg.arg2 = getScrollY();
        handler.sendMessageDelayed(msg, 25); // SUPPRESS CHECKSTYLE MagicNumber
    }

    /**
     * Enables the vertical scroll bar of this view and awakens it, if it was not enabled yet.
     */
    public void enableAndAwakenScrollbar() {
        if (!isVerticalScrollBarEnabled()) {
            setVerticalScrollBarEnabled(true);
            awakenScrollBars();
        }
    }

    @Override
    public void fling(final int velocityY) {
        boolean eventConsumed = false;
        // Every listener sees the fling even after an earlier one consumed it; ScrollView flings
        // only if none returned true.
        for (final NavOnScrollListener l : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(SCROLL_LISTENER))) {
            final boolean acceptEvent = l.onFling(this, velocityY, getScrollX(), getScrollY(), lastScrollX, lastScrollY);
            // only interested in positive event consumption. If not consumed, try next listener.
            eventConsumed = (eventConsumed ? eventConsumed : acceptEvent);
        }
        if (!eventConsumed) {
            super.fling(velocityY);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getModel() guarantees a model exists, and the stored Y is what onLayout and
        // onSaveInstanceState later read.
        getModel().putInt(Attributes.SCROLL_Y, t);
        for (final NavOnScrollListener nosl : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(SCROLL_LISTENER))) {
            nosl.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private boolean stopSmoothScrolling() {
        boolean wasScrolling = false;
        // Acts only while the Scroller runs. The pending check is removed, so a cancelled smooth
        // scroll reports onCancelSmoothScrolling instead of onScrollFinished.
        if (!scroller.isFinished()) {
            handler.removeMessages(1);
            scroller.forceFinished(true);
            for (final NavOnScrollListener nosl : ComparisonUtil.emptyIfNull(model.<NavOnScrollListener>getModelCallbacks(SCROLL_LISTENER))) {
                nosl.onCancelSmoothScrolling(this, getScrollX(), getScrollY(), lastScrollX, lastScrollY);
            }
            lastScrollX = getScrollX();
            lastScrollY = getScrollY();
            wasScrolling = true;
        }
        return wasScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean dispatch;
        if (handleTouchEvent) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    // A pending check means the previous scroll has not been reported finished, so
                    // its start position is kept as the earlier position.
                    if (!handler.hasMessages(1)) {
                        lastScrollX = getScrollX();
                        lastScrollY = getScrollY();
                    }
                    stopSmoothScrolling();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchDown = false;
                    // Finger lifted: start polling until the fling or drag settles, then report it
                    // finished.
                    postScrollCheck();
                    break;
                default:
                    break;
            }
            dispatch = super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves the touch to the children.
            dispatch = false;
        }
        return dispatch;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        boolean dispatch;
        if (handleTouchEvent) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchDown = false;
                    postScrollCheck();
                    break;
                default:
                    break;
            }
            dispatch = super.onTouchEvent(e);
        } else {
            dispatch = false;
        }
        return dispatch;
    }

    @Override
    public boolean hasScrolled() {
        // True when Y differs from the position recorded at the last touch-down, finished scroll
        // or cancellation.
        return lastScrollY != getScrollY();
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // Calls made by ScrollView during super.onLayout are dropped, so onLayout alone decides
        // the position afterward.
        if (!inLayout) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Scroll to a vertical location after a layout
     * @param scrollY Position to scroll to after layout
     */
    public void scrollToYAfterLayout(final Integer scrollY) {
        pendingScrollY = scrollY;
    }

    @Override
    public void setModel(final Model<NavVerticalScrollView.Attributes> newModel) {
        // The old model's listeners are removed so it no longer drives this view.
        if (model != null) {
            model.removeModelChangedListener(SCROLL_Y, scrollYChangedListener);
            model.removeModelChangedListener(PAGE_SIZE, pageSizeChangedListener);
        }
        model = newModel;
        if (model != null) {
            model.addModelChangedListener(SCROLL_Y, scrollYChangedListener);
            model.addModelChangedListener(PAGE_SIZE, pageSizeChangedListener);
        }
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavVerticalScrollView.Attributes.class));
        }
        return model;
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
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        inLayout = true;
        super.onLayout(changed, l, t, r, b);
        inLayout = false;
        // make sure the scroll y is never too big.
        final int maxScrollY = getMaxScrollY();
        if (pendingScrollY != null) {
            // The pending value is applied unclamped by this method and then cleared, so it is
            // used once.
            scrollTo(getScrollX(), pendingScrollY);
            pendingScrollY = null;
        } else {
            // SCROLL_Y may be unset (null); the current position is used then. Example: max 1000
            // and model 1200 scroll to 1000, and -20 scrolls to 0.
            final Integer modelScrollY = getModel().getInt(SCROLL_Y);
            final int scrollY = (modelScrollY != null) ? modelScrollY : getScrollY();
            scrollTo(getScrollX(), scrollY <= maxScrollY ? (scrollY < 0 ? 0 : scrollY) : maxScrollY);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // super.getClass() returns the runtime class, the same as getClass(), so the key is that
        // class's name; onRestoreInstanceState reads the same key.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (model != null) {
            ModelPersistenceUtil.saveModelToBundle(model, bundle, Attributes.values());
            // Removing SCROLL_Y means a restore leaves the model's current value untouched.
            if (!restoreScrollY) {
                bundle.remove(NavVerticalScrollView.Attributes.SCROLL_Y.name());
            }
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // getModel() creates a model if none exists, so restored values always have a target.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, Attributes.values());
        } else {
            // State not saved by this class as a Bundle goes straight to ScrollView.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Smoothly scroll by a given number of pixels, limited to the scrollable range. A running smooth scroll is
     * cancelled first and the new one starts from the current position.
     *
     * @param px the number of pixels to scroll vertically, positive is down, negative is up.
     * @see #scrollBy(int, int)
     */
    public void smoothScrollBy(final int px) {
        if (getChildCount() != 0) {
            stopSmoothScrolling();
            final int maxY = getMaxScrollY();
            final int startY = getScrollY();
            // The target is clamped to the range 0 to max. Example: start 300, px 900, max 1000
            // gives a target of 1000 and dy 700.
            final int dy = Math.max(0, Math.min(startY + px, maxY)) - startY;
            targetScrollY = startY + dy;
            // The integer division runs first. With pageSize 500 and scrollDuration 1000, dy 700
            // gives max(1000 * 1, 500) = 1000 ms, and any move under one page gets 500 ms.
            final int duration = Math.max(scrollDuration * (Math.abs(dy) / pageSize), scrollDuration / 2); // SUPPRESS
                                                                                                           // CHECKSTYLE
                                                                                                           // MagicNumber

            scroller.startScroll(0, startY, 0, dy, duration);
            // Invalidating leads to computeScroll, which steps the Scroller frame by frame.
            invalidate();
            // Polling reports onScrollFinished once the animation ends and Y stays still.
            postScrollCheck();
        }
    }

    @Override
    public void computeScroll() {
        // While this Scroller runs it drives the position; once finished, ScrollView's own
        // computeScroll handles its fling.
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            // The position is updated only when it moved, which avoids redundant scroll-change
            // callbacks.
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }

            postInvalidate(); // So we don't miss a frame
        } else {
            super.computeScroll();
        }
    }

    @Override
    public void setFadingEdgeLength(final int length) {
        super.setFadingEdgeLength(length);
        // Keeps the shader's length equal to the View's fading edge length, which dispatchDraw
        // reads from the shader.
        fadingShader.setFadingLength(length);
    }

    /**
     * Sets a custom fading edge strength.
     *
     * @param strength
     *            Strength of edge
     * @see FadingShader
     */
    public void setFadingEdgeStrength(final float strength) {
        fadingShader.setFadingStrength(strength);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        final int count = canvas.getSaveCount();

        final int length = fadingShader.getFadingLength();
        final float strength = fadingShader.getFadingStrength();

        final int scrollY = getScrollY();
        final int scrollX = getScrollX();

        final int height = getMeasuredHeight();
        final int right = scrollX + getMeasuredWidth();
        final int bottom = scrollY + height;

        final View child = getChildAt(0);
        // Scrolling is possible only when the first child is taller than this view.
        final boolean canScroll = (child != null ? height < child.getMeasuredHeight() : false);

        // The top fades only when content lies above, and the bottom only when content remains
        // below.
        final boolean canFadeTop = (canScroll && scrollY > 0);
        final boolean canFadeBot = (canScroll && scrollY < child.getMeasuredHeight() - height);

        if (length > 0 && strength > 0.0f) {
            final int solidColor = getSolidColor();
            // With a solid color of 0 the edges are drawn inside offscreen layers saved here;
            // otherwise the shader fades toward the solid color.
            if (solidColor == 0) { // Gradient required?
                if (canFadeTop) {
                    canvas.saveLayer(scrollX, scrollY, right, bottom, null, Canvas.ALL_SAVE_FLAG);
                }
                if (canFadeBot) {
                    canvas.saveLayer(scrollX, 0, right, bottom, null, Canvas.ALL_SAVE_FLAG);
                }
            } else {
                fadingShader.setFadeColor(solidColor);
            }
        }

        super.dispatchDraw(canvas); // The actual drawing of the children

        if (length > 0 && strength > 0.0f) {
            final Matrix matrix = fadingShader.getMatrix();
            final Paint paint = fadingShader.getPaint();
            if (canFadeTop) {
                // The gradient is scaled vertically by length * strength (40 and 0.5 give 20) and
                // placed at the visible top.
                matrix.setScale(1f, length * strength);
                matrix.postTranslate(scrollX, scrollY);
                fadingShader.getShader().setLocalMatrix(matrix);
                canvas.drawRect(scrollX, scrollY, right, scrollY + length, paint);
            }
            if (canFadeBot) {
                matrix.setScale(1f, length * strength);
                // The 180° rotation flips the gradient so it runs upward from the bottom edge it
                // is translated to.
                matrix.postRotate(180f);
                matrix.postTranslate(scrollX, bottom);
                fadingShader.getShader().setLocalMatrix(matrix);
                canvas.drawRect(scrollX, bottom - length, right, bottom, paint);
            }
        }

        // Pops every layer saved above and returns the canvas to its state on entry.
        canvas.restoreToCount(count);
    }

    public void setHandleTouchEvent(final boolean enabled) {
        handleTouchEvent = enabled;
    }

    public boolean isScrollable() {
        final int height = getMeasuredHeight();
        final View child = getChildAt(0);
        // Same test as canScroll in dispatchDraw; false when there is no child.
        return child != null ? height < child.getMeasuredHeight() : false;
    }

    public void setScroller(final Scroller scroller) {
        // Other methods dereference scroller without null checks, so null is rejected here.
        if (scroller != null) {
            this.scroller = scroller;
        } else {
            throw new IllegalArgumentException("scroller cannot be null");
        }
    }

    /**
     * If false, the vertical scroll position is not saved with the instance state.
     *
     * @param enable whether the vertical scroll position is saved
     */
    public void setRestoreScrollX(final boolean enable) {
        // Sets the flag that onSaveInstanceState uses to keep or drop SCROLL_Y.
        restoreScrollY = enable;
    }

    public int getMaxScrollY() {
        int maxScrollY = 0;
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // Child height minus the height inside padding, floored at 0. Example: child 1500,
            // height 520 and padding 10 + 10 give 1000.
            maxScrollY = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        }
        return maxScrollY;
    }

    public boolean isSmoothScrolling() {
        return !scroller.isFinished();
    }

    /**
     * Cancels smooth scrolling, returns the scroll position of the end of the smooth-scroll, or the current scroll
     * position in case we were not smooth scrolling.
     *
     * @return the scroll position at the end of the smooth scroll.
     */
    public int cancelSmoothScrolling() {
        // Returns targetScrollY from the latest smoothScrollBy only when a running scroll was
        // stopped.
        return stopSmoothScrolling() ? targetScrollY : getScrollY();
    }

    /**
     * @return true when the finger is still touching the screen.
     */
    public boolean isTouchDown() {
        return touchDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so no scroll listeners are called after the view leaves the
        // window.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

}
