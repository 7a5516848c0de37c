/*
 * Photo view contract keyed by NavNavigateToPhotoView$Attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavNavigateToPhotoView extends NavView<NavNavigateToPhotoView$Attributes> {
}
