package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holder for views inflated into the view cache. onLayout does nothing, so children are never
 * positioned.
 */
class SigViewContext$ViewCacheContainer extends ViewGroup {

    public SigViewContext$ViewCacheContainer(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        /* The onLayout routine need not to do anything */
    }
}
