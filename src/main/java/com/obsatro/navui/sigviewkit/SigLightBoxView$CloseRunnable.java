/*
 * Posted with the inactivity delay; running it closes the lightbox, which does nothing unless it
 * is open.
 */
package com.obsatro.navui.sigviewkit;

class SigLightBoxView$CloseRunnable implements Runnable {
    final SigLightBoxView view;

    SigLightBoxView$CloseRunnable(SigLightBoxView lightBoxView) {
        view = lightBoxView;
    }

    @Override
    public void run() {
        view.close();
    }
}
