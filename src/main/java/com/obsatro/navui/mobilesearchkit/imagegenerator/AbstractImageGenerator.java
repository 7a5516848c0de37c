/*
 * Holds the Android context given at construction and the manager set later through setManager,
 * with final accessors for subclasses; the manager stays null until setManager has been called.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.content.Context;

import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;

public abstract class AbstractImageGenerator implements ImageGenerator {
    private ImageGeneratorManager manager;

    private final Context context;

    public AbstractImageGenerator(Context context) {
        this.context = context;
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final ImageGeneratorManager getManager() {
        return this.manager;
    }

    @Override
    public void setManager(ImageGeneratorManager managerinput) {
        this.manager = managerinput;
    }
}
