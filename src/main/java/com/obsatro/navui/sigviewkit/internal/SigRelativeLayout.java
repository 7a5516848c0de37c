/*
 * Routes a relative layout's measuring, layout, detaching, focus changes, input dispatch and state
 * saving through the SigView that ViewUtil.getInterface returns for this view. onMeasure, onLayout
 * and onDetachedFromWindow forward to the SigView without calling super, so RelativeLayout's own
 * versions run only via onMeasureParent, onLayoutParent and onDetachedFromWindowParent. Focus,
 * key, touch and trackball handling call the superclass before the SigView. Saved state is the
 * superclass's Parcelable passed through the SigView in both directions. The cast throws
 * ClassCastException if the looked-up object is not a SigView.
 */
package com.obsatro.navui.sigviewkit.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obsatro.navui.sigviewkit.SigView;
import com.obsatro.navui.util.ViewUtil;

/**
 * A RelativeLayout that mixes in functionality from a SigView instance.
 */
public class SigRelativeLayout extends RelativeLayout implements DecoratedLayout {

    /**
     * Instantiates a new sig relative layout.
     * 
     * @param context the context
     * @param attrs the attributes defined for the SigView
     * @param defStyle passed in to super constructor
     */
    public SigRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The annotation suppresses lint's warning about calling onMeasure and onLayout directly here.
     */
    @SuppressLint("WrongCall")
    @Override
    public void onMeasureParent(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongCall")
    @Override
    public void onLayoutParent(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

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

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        ((SigView) ViewUtil.getInterface(this)).onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Dispatch reaches the SigView even after the children consumed the event, and the event
     * counts as handled if either returns true.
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
     * Uses the same rule as touch: superclass first, then the SigView, handled if either is.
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

    @Override
    public void onDetachedFromWindowParent() {
        super.onDetachedFromWindow();
    }

    /**
     * Skips the inherited detach logic, which runs only through onDetachedFromWindowParent.
     */
    @Override
    protected void onDetachedFromWindow() {
        ((SigView) ViewUtil.getInterface(this)).onDetachedFromWindow();
    }

    /**
     * super.getClass() still yields the runtime class, because getClass is final, so the key is
     * this object's actual class string.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return ((SigView) ViewUtil.getInterface(this)).onSaveInstanceState(super.getClass().toString(), super.onSaveInstanceState());
    }

    /**
     * The SigView sees the incoming state first, and the superclass restores from the Parcelable
     * it returns.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(((SigView) ViewUtil.getInterface(this)).onRestoreInstanceState(super.getClass().toString(), state));
    }
}
