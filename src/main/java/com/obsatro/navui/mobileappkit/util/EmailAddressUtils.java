package com.obsatro.navui.mobileappkit.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;

import com.obsatro.navui.appkit.AppContext;

/**
 * Helpers for e-mail addresses.
 */
public final class EmailAddressUtils {

    private EmailAddressUtils() {
    }

    /**
     * The first e-mail address among the accounts on the device, offered as the default in the
     * account forms; an empty string when there is none or the accounts cannot be read.
     */
    public static String getDefaultEmailAddress(final AppContext appContext) {
        try {
            final Account[] accounts = AccountManager.get(appContext.getSystemPort().getApplicationContext()).getAccounts();
            for (final Account account : accounts) {
                if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (final SecurityException e) {
            // Without the permission to read accounts there is no default.
        }
        return "";
    }
}
