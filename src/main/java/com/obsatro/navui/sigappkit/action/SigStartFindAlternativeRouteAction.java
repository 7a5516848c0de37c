/*
 * Action that opens the find-alternative-route screen, passing a useAsr flag read once from the
 * action URI's query.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FindAlternativeRouteScreen;
import com.obsatro.navui.appkit.action.StartFindAlternativeRouteAction;

import java.util.List;

public class SigStartFindAlternativeRouteAction extends SigAction implements StartFindAlternativeRouteAction {
    private final boolean useAsr;

    public SigStartFindAlternativeRouteAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
        this.useAsr = parseUseAsr(uri);
    }

    /**
     * Only a first useAsr value that parses as the integer 1 gives true; later values, non-numeric
     * text and a missing parameter all give false.
     */
    private static boolean parseUseAsr(Uri uri) {
        List<String> useAsrParams = uri.getQueryParameters("useAsr");
        if (!useAsrParams.isEmpty()) {
            String param = useAsrParams.get(0);
            try {
                if (Integer.parseInt(param) == SigStartFindAlternativeRouteAction$UseAsrParameterValues.YES.getValue()) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    @Override
    protected boolean onAction() {
        Intent intent = new Intent(FindAlternativeRouteScreen.class.getSimpleName());
        Bundle extras = new Bundle(1);
        extras.putBoolean("navui-appscreen-use-asr", this.useAsr);
        intent.putExtras(extras);
        // SINGLE_TOP reuses the screen if it is already at the top of the task instead of stacking
        // a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent(intent);
        return true;
    }
}
