/*
 * Carries an intent to the activity's main thread: startScreen posts it from other threads, and
 * run calls startScreen again there, so the lifecycle check runs on the main thread.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.Intent;

class MobileSystemActivity$ScreenRunnable implements Runnable {
    private final Intent intent;

    final MobileSystemActivity activity;

    public MobileSystemActivity$ScreenRunnable(MobileSystemActivity mobileSystemActivity, Intent intent) {
        this.activity = mobileSystemActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.startScreen(this.intent);
    }

}
