package com.obsatro.navui.viewkit;

/** A list view shown over a background. It has the model of a NavListView. */
public interface NavBackgroundListView extends NavListView {
}
