package com.obsatro.navui.viewkit;

/** A list view with fast scrolling. It has the model of a NavListView. */
public interface NavFastScrollListView extends NavListView {
}
