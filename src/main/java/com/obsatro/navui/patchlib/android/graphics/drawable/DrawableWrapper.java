package com.obsatro.navui.patchlib.android.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * This class creates a wrapper on top of Drawable instances.
 * It just passes calls to the instance that is being wrapped except for
 * setCallback. That means we can have two usages of the same Drawable
 * instance.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Every forwarded setter, bounds included, acts on this one instance, so when the same
     * drawable is wrapped twice, the last wrapper to set alpha, state, bounds or a filter wins for
     * all usages.
     */
    private final Drawable wrappedDrawable;

    /**
     * Create a wrapper around the given Drawable.
     * @param wrappedDrawable A Drawable instance for wrapping
     */
    public DrawableWrapper(Drawable wrappedDrawable) {
        // Invalidation and scheduling requests of the wrapped drawable are routed through this wrapper.
        this.wrappedDrawable = wrappedDrawable;
        this.wrappedDrawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        //Here we are passing the Canvas instance to the wrappedDrawable.
        wrappedDrawable.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Keeps this wrapper's own getBounds() in step with the wrapped drawable, which draws into
        // the same rectangle.
        super.setBounds(left, top, right, bottom);
        wrappedDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrappedDrawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        wrappedDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrappedDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrappedDrawable.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return wrappedDrawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        // Returns the wrapped drawable's state, not a copy kept by the wrapper.
        return wrappedDrawable.getState();
    }

    @Override
    public void jumpToCurrentState() {
        wrappedDrawable.jumpToCurrentState();
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapped drawable's current drawable, never the wrapper itself.
        return wrappedDrawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) | wrappedDrawable.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return wrappedDrawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrappedDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrappedDrawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrappedDrawable.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The source is ignored. The request goes to this wrapper's own callback, so each wrapper
        // redraws its own host.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Forwards to this wrapper's callback. With no callback set on the wrapper, the request is
        // dropped.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

}
