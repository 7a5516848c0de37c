package com.obsatro.navui.viewkit;

/**
 * The View interface for the asr list view
 */
public interface NavAsrListView extends NavView<NavAsrListView$Attributes> {

}
