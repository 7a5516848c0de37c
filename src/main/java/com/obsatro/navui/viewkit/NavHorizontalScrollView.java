package com.obsatro.navui.viewkit;

/**
 * A HorizontalScrollView with a built-in NavPageIndicatorView.
 */
public interface NavHorizontalScrollView extends NavView<NavHorizontalScrollView$Attributes> {
    /**
     * Returns the last page that the horizontal scroll view was scrolled to.
     *
     * @return Returns the last page that the horizontal scroll view was scrolled to.
     */
    public int getCurrentPage();

    /**
     * Returns if the user has scrolled on the widget.
     *
     * @return <code>true</code> If the user scrolled on the widget <code>false</code> otherwise.
     */
    public boolean hasScrolled();
}
