/*
 * Supplies the fallback model for the extra last list row: a fixed button label, and an action
 * that opens the content selection screen through an Intent. The Intent carries a content mode,
 * the request's content type and a download display mode. The returned Action keeps the
 * ScreenRequest passed to getAction and reads its mode, display mode and type only when
 * dispatched, so it sees the request's values at click time.
 */
package com.obsatro.navui.mobileappkit.content.list;


import com.obsatro.navui.contentkit.Content;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

/**
 * Default last item. By default this item will be a shortcut to the content
 * selection screen.
 */
class LastItemAdapterWrapper$DefaultButtonModel implements LastItemAdapterWrapper$LastItemModel {
    /**
     * Used only to reach the system port that starts the content selection screen.
     */
    final AppContext appContext;
    public LastItemAdapterWrapper$DefaultButtonModel(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public int getResText(ScreenRequest screenRequest) {
        // The label is the same string resource whatever the request holds.
        return R.string.last_item_button_text;
    }

    @Override
    public Action getAction(final ScreenRequest request) {
        // Each call builds a new Action bound to the given request.
        return new Action() {
            // Parameters passed to this action are ignored.
            @Override
            public void addParameter(Object actionParam) {

            }

            @Override
            public boolean dispatchAction() {
                Intent intent = new Intent(ContentSelectionScreen.class.getSimpleName());
                // Mode choice: a RECOMMENDED request switches to AVAILABLE; otherwise a MAP
                // request shown in BROWSE_INSTALLED gets ONLY_AVAILABLE; any other request keeps
                // RECOMMENDED. For example, a VOICE request in BROWSE_INSTALLED stays RECOMMENDED.
                ContentSelectionScreen$Mode mode = ContentSelectionScreen$Mode.RECOMMENDED;
                if (request.getMode() == ContentSelectionScreen$Mode.RECOMMENDED) {
                    mode = ContentSelectionScreen$Mode.AVAILABLE;
                } else if (request.getDisplayMode() == ContentSelectionScreen$DisplayMode.BROWSE_INSTALLED
                        && isMapRequest(request)) {
                    mode = ContentSelectionScreen$Mode.ONLY_AVAILABLE;
                }

                intent.putExtra("filter-content-to-recommended", mode);
                intent.putExtra("content-type", request.getContentType());
                // The target display mode is always download browsing, whatever display mode the
                // current request has.
                intent.putExtra("content-display-mode",
                        ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
                if (isMapRequest(request)) {
                    // For map content, FLAG_ACTIVITY_SINGLE_TOP makes Android deliver the Intent
                    // to the screen if it is already on top instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                appContext.getSystemPort().startScreen(intent);
                // Reports the action as handled unconditionally after the screen start is
                // requested.
                return true;
            }

            private boolean isMapRequest(ScreenRequest request) {
                return request.getContentType() == Content.Type.MAP;
            }
        };
    }
}
