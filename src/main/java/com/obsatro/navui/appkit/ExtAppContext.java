package com.obsatro.navui.appkit;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.core.ExtContext;

/**
 * Extension context of an application, notified of the application's life cycle.
 */
public interface ExtAppContext extends ExtContext {

    /**
     * Called by the framework when your extension is created as part of the overall creation
     * of the application and its screens.
     * 
     * @param context The {@link Context} of the application.
     * @param savedInstanceState Any saved state that has been passed to the framework, or null if the
     *            framework was started for the first time.
     */
    void onCreate(final Context context, final Bundle savedInstanceState);

    /**
     * Called by the framework when the attached screen should reset any state it is currently in.
     * This is typically called when your module, controller(s) and screen(s) have become active
     * after a longer period in the background.
     */
    void onResume();

    /**
     * Called by the framework when the attached screen should save any state and pause execution.
     * This is typically called when your module, controller(s) and screen(s) are no longer active, but
     * expected to be active again in the not-so-distant future.
     */
    void onPause();

    /**
     * Called by the framework to signal the application is in the process of being shut down.
     */
    void onDestroy();

    /**
     * Called by the framework to signal the application is in the process of being (re)started.
     *
     * @param savedInstanceState Saved and restored at application startup and
     *            shutdown. May be {@code null} when started for the first time
     *            after install.
     * @see AppContext
     */
    void onRestoreInstanceState(final Bundle savedInstanceState);

    /**
     * Called by the framework to signal the application is in the process of
     * being shut down.
     *
     * @param saveState {@code Bundle} that should be filled with values to
     *            which the application can rollback the next time it starts.
     */
    void onSaveInstanceState(final Bundle saveState);

    /**
     * Called by the framework to signal the application is in the process of being initialized.
     *
     * @param context The {@link AppContext} this extension is attached to.
     */
    void onInitialize(final AppContext context);

    /**
     * Called by the framework to signal the application is in the process of
     * being shut down.
     *
     * @param context The {@link AppContext} this extension is attached to.
     */
    void onShutdown(final AppContext context);

}
