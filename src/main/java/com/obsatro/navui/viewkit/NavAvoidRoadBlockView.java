package com.obsatro.navui.viewkit;

/**
 * An {@link NavAvoidRoadBlockView} is an interface you use to access and
 * control a view that shows a banner of text information, route buttons and a
 * map view.
 */
public interface NavAvoidRoadBlockView extends NavView<NavAvoidRoadBlockView$Attributes> {

    /** Enables ASR support for this view */
    void enableAsrSupport();

}
