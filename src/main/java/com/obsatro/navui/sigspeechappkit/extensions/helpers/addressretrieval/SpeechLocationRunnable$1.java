/*
 * release posts this runnable. It releases the owner's speech task and then opens the owner's
 * condition, which ends release's wait. With no speech task it does neither.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

class SpeechLocationRunnable$1 implements Runnable {
    final SpeechLocationRunnable owner;

    SpeechLocationRunnable$1(SpeechLocationRunnable owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.speechTask != null) {
            this.owner.speechTask.release();
            this.owner.resultCondition.open();
        }
    }
}
