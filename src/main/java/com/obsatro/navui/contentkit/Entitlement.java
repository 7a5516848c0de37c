package com.obsatro.navui.contentkit;

import android.os.Parcelable;

/**
 * A right of the user to something the content server hands out: a piece of content, a license
 * or a feature unlock.
 */
public interface Entitlement extends Parcelable {

    /**
     * @return the id the server gives this entitlement.
     */
    long getId();

    /**
     * @return the name of the entitlement.
     */
    String getName();

    /**
     * @return the number of tokens this entitlement may still use.
     */
    long getTokenBudget();

    /**
     * @return the expiry date of the entitlement.
     */
    long getExpireDate();

    /**
     * @return true if the entitlement may not be used.
     */
    boolean isBlocked();
}
