/*
 * Reacts to a client's binder dying by handing that token to the shared executor's
 * removeAllForToken.
 */
package com.obsatro.navui.audio.source;

import android.os.IBinder;

class SourceManagerService$SourceManagerDeathHandler implements IBinder.DeathRecipient {
    private IBinder binder;

    SourceManagerService$SourceManagerDeathHandler(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        SourceManagerService.serviceExecutor.removeAllForToken(binder);
    }
}
