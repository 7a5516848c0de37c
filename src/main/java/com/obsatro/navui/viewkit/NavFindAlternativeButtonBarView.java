package com.obsatro.navui.viewkit;

/**
 * A button bar view showing a list of directives.
 */
public interface NavFindAlternativeButtonBarView extends
        NavView<NavFindAlternativeButtonBarView$Attributes> {
}
