package com.obsatro.navui.viewkit;

/**
 * A preview view that contains a map and a confirmation banner.
 */
public interface NavLocationPreviewView extends NavView<NavLocationPreviewView$Attributes> {
}
