/*
 * Deferred screen start that StockActivity.onResumeFragments posts to its handler: it calls
 * startScreen with the stored intent, then sets the launch intent's start-screen extra to null so
 * a later resume finds no screen to reopen, or, for a GPX share, sets incomingShareHandled.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Intent;
import android.os.Parcelable;

/* package */final class StartScreenRunnable implements Runnable {
    final StockActivity activity;
    final Intent startIntent;

    public StartScreenRunnable(final StockActivity theActivity, final Intent theStartIntent) {
        activity = theActivity;
        startIntent = theStartIntent;
    }

    @Override
    public final void run() {
        activity.startScreen(startIntent);
        if (activity.getIntent().hasExtra("com.obsatro.navui.START_SCREEN")) {
            activity.getIntent().putExtra("com.obsatro.navui.START_SCREEN", (Parcelable) null);
        } else if (StockShareExtension.isIncomingGpxImport2(activity.getIntent())) {
            activity.incomingShareHandled = true;
        }
    }

}
