package com.obsatro.navui.viewkit;

/**
 * Values are keyed by NavMapContextPopupView$Attributes; margins are not among them and are set
 * only through setPopupLayoutMargin.
 */
public interface NavMapContextPopupView extends NavView<NavMapContextPopupView$Attributes> {

    /**
     * Set the margin between the popup layout and the rest of the view.
     * 
     * @param left the left margin between the popupview and the rest of the view.
     * @param top the top margin between the popupview and the rest of the view.
     * @param right the right margin between the popupview and the rest of the view.
     * @param bottom the bottom margin between the popupview and the rest of the view.
     */
    void setPopupLayoutMargin(int left, int top, int right, int bottom);
}
