package com.obsatro.navui.viewkit;

/**
 * The View interface for an item of the asr list view
 */
public interface NavAsrListItem extends NavView<NavAsrListItem$Attributes> {


}
