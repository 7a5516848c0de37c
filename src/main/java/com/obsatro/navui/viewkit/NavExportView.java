package com.obsatro.navui.viewkit;

/**
 * View for exporting a text message.
 */
public interface NavExportView extends NavView<NavExportView$Attributes> {
}
