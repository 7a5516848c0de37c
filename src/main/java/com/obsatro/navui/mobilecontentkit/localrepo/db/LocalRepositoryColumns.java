package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.provider.BaseColumns;

/**
 * Class used as interface to make it clear if class is acting as view into given db table
 */
public interface LocalRepositoryColumns extends BaseColumns {
    // Marker class, intentionally empty
}
