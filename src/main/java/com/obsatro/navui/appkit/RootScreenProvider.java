package com.obsatro.navui.appkit;

import android.os.Bundle;

/**
 * Provides information about screen opened at application startup.
 */
public interface RootScreenProvider {

    /**
     * Returns root screen name.
     *
     * @return root screen name
     */
    String getRootScreenName();

    /**
     * Returns extras.
     *
     * @return extras bundle
     */
    Bundle getExtras();
}
