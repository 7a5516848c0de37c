package com.obsatro.navui.systemport;

import com.obsatro.navui.appkit.AppContext;

/**
 * SystemApplication provides the application object for each Activity. It is also responsible for the creation and destruction of
 * an AppKit context.
 * 
 *
 */
public interface SystemApplication {
    /**
     * Create a new AppKit context. The context must be created in the application thread.
     * 
     * @return The new AppKit context, or null if creation failed.
     */
    AppContext createAppKit();

    /**
     * Release an existing AppKit context. The context must be destroyed in the application thread.
     * 
     * @param context The AppKit context previously returned by <code>createAppKit()</code>.
     */
    void releaseAppKit(AppContext context);

    /**
     * Get the default AppKit context.
     * 
     * @return The default AppKit context.
     */
    AppContext getAppKit();
}
