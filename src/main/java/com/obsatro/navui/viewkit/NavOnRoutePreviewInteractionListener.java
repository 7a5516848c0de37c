/*
 * Callback with a single hook reporting that the route preview was cancelled.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnRoutePreviewInteractionListener extends Model$ModelCallback {

    public void onCancelRoutePreview();
}
