/*
 * Routes a linear layout's measuring, layout, detaching, focus changes, input dispatch and state
 * saving through the SigView that ViewUtil.getInterface returns for this view. The overrides of
 * onMeasure, onLayout and onDetachedFromWindow only forward to the SigView, so the inherited
 * LinearLayout behavior runs only through the matching DecoratedLayout methods. Focus and input
 * events go to the superclass first and then to the SigView. Instance state is the superclass
 * state passed through the SigView on save and on restore. A result that is not a SigView makes
 * each cast throw ClassCastException.
 */
package com.obsatro.navui.sigviewkit.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obsatro.navui.sigviewkit.SigView;
import com.obsatro.navui.util.ViewUtil;

/**
 * A LinearLayout that mixes in functionality from a SigView instance.
 */
public class SigLinearLayout extends LinearLayout implements DecoratedLayout {

    /**
     * Instantiates a new sig linear layout.
     * 
     * @param context the context
     * @param attrs the attributes defined for the SigView
     * @param defStyle not passed to the super constructor
     */
    public SigLinearLayout(final Context context, final AttributeSet attrs, @SuppressWarnings("unused") final int defStyle) {
        super(context, attrs);
    }

    /**
     * The annotation silences lint's warning about direct onMeasure and onLayout calls used for
     * this forwarding.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        ((SigView) ViewUtil.getInterface(this)).onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        ((SigView) ViewUtil.getInterface(this)).onLayout(changed, left, top, right, bottom);
    }

    /**
     * Runs LinearLayout's own measurement, which onMeasure above never calls; the framework
     * expects a measured size to be set during measuring.
     */
    @SuppressLint("WrongCall")
    @Override
    public void onMeasureParent(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs LinearLayout's child positioning, which onLayout above skips.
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
     * Does not call super; the inherited detach runs only through onDetachedFromWindowParent.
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
     * The SigView is asked even when the children already handled the event, and a true from
     * either side makes the result true.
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
     * Uses the same combine rule as touch: superclass first, then the SigView, true if either
     * returns true.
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
     * The superclass state is handed to the SigView with the runtime class string as a key,
     * because getClass is final even when called through super.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return ((SigView) ViewUtil.getInterface(this)).onSaveInstanceState(super.getClass().toString(), super.onSaveInstanceState());
    }

    /**
     * On restore the order is reversed: the SigView processes the state before the superclass
     * receives what it returns.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(((SigView) ViewUtil.getInterface(this)).onRestoreInstanceState(super.getClass().toString(), state));
    }
}
