/*
 * Callback for a login form: two hooks pass the current username or password text, and two report
 * login and logout clicks.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnAuthenticationListener extends Model$ModelCallback {

    public void onUsernameTextChanged(String text);

    public void onPasswordTextChanged(String text);

    public void onLoginButtonClick();

    public void onLogoutButtonClick();

}
