package com.obsatro.navui.sigviewkit.internal;

/**
 * Internal interface for layouts that are decorated with SigView.
 */
public interface DecoratedLayout {
    /**
     * Indicates that onMeasure() is called.
     * 
     * @param widthMeasureSpec see android.view.View
     * @param heightMeasureSpec see android.view.View
     */
    void onMeasureParent(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Indicates that onLayout() is called.
     * 
     * @param changed see android.view.View
     * @param left see android.view.View
     * @param top see android.view.View
     * @param right see android.view.View
     * @param bottom see android.view.View
     */
    void onLayoutParent(boolean changed, int left, int top, int right, int bottom);

    /**
     * Indicates that onDetachedFromWindow() is called.
     */
    void onDetachedFromWindowParent();
}
