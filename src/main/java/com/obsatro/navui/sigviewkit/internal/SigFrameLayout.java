/*
 * Routes a frame layout's measuring, layout, detaching, focus changes, input dispatch and state
 * saving through the SigView that ViewUtil.getInterface returns for this view. The overridden
 * onMeasure, onLayout and onDetachedFromWindow hand off to the SigView and never call the
 * superclass, so the DecoratedLayout methods are the only path to the inherited frame behavior.
 * Focus changes and key, touch and trackball events run the superclass first and then the SigView.
 * Saved state is the superclass state passed through the SigView. Each call looks the SigView up
 * again, and the cast throws ClassCastException if the result is not a SigView.
 */
package com.obsatro.navui.sigviewkit.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obsatro.navui.sigviewkit.AlphaFrameLayout;
import com.obsatro.navui.sigviewkit.SigView;
import com.obsatro.navui.util.ViewUtil;

/**
 * A FrameLayout that mixes in functionality from a SigView instance (see {@link AlphaFrameLayout}).
 */
public class SigFrameLayout extends AlphaFrameLayout implements DecoratedLayout {

    /**
     * Instantiates a new sig frame layout.
     * @param context the context
     * @param attrs the attributes defined for the SigView
     * @param defStyle passed in to super constructor
     */
    public SigFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lint flags direct calls to onMeasure and onLayout; the annotation silences that warning for
     * this forwarding.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        ((SigView) ViewUtil.getInterface(this)).onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * The framework requires onMeasure to set a measured size, and this class leaves that to the
     * SigView or to this call of the inherited frame measurement.
     */
    @SuppressLint("WrongCall")
    @Override
    public void onMeasureParent(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        ((SigView) ViewUtil.getInterface(this)).onLayout(changed, left, top, right, bottom);
    }

    /**
     * The inherited positioning of child views runs only when this is called.
     */
    @SuppressLint("WrongCall")
    @Override
    public void onLayoutParent(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        ((SigView) ViewUtil.getInterface(this)).onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Both handlers always see the event: the SigView is asked even after the children consumed
     * it, and the event counts as handled if either returns true.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (((SigView) ViewUtil.getInterface(this)).dispatchTouchEvent(ev) == true) {
            handled = true;
        }
        return handled;
    }

    /**
     * Uses the same rule as touch dispatch: superclass first, then the SigView, and handled if
     * either returns true.
     */
    @Override
    public boolean dispatchTrackballEvent(final MotionEvent ev) {
        boolean handled = super.dispatchTrackballEvent(ev);
        if (((SigView) ViewUtil.getInterface(this)).dispatchTrackballEvent(ev) == true) {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (((SigView) ViewUtil.getInterface(this)).dispatchKeyEvent(event) == true) {
            handled = true;
        }
        return handled;
    }

    /**
     * The inherited detach handling is skipped here and runs only through
     * onDetachedFromWindowParent.
     */
    @Override
    protected void onDetachedFromWindow() {
        ((SigView) ViewUtil.getInterface(this)).onDetachedFromWindow();
    }

    @Override
    public void onDetachedFromWindowParent() {
        super.onDetachedFromWindow();
    }

    /**
     * getClass is final, so super.getClass().toString() gives the runtime class, for example
     * "class" followed by this class's full name, or a subclass's name.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return ((SigView) ViewUtil.getInterface(this)).onSaveInstanceState(super.getClass().toString(), super.onSaveInstanceState());
    }

    /**
     * The SigView sees the incoming state first, and the Parcelable it returns is what the
     * superclass restores from.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(((SigView) ViewUtil.getInterface(this)).onRestoreInstanceState(super.getClass().toString(), state));
    }
}
