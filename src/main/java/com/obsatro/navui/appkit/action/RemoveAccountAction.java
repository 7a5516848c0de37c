package com.obsatro.navui.appkit.action;

/**
 * Signs the user out and removes the account.
 */
public interface RemoveAccountAction extends ObservableAction {}
