/*
 * Single-method callback that also extends Serializable, so implementing objects can be
 * serialized.
 */
package com.obsatro.navui.mapappkit;

import java.io.Serializable;

public interface InstallMapConfirmationScreen$ConfirmationListener extends Serializable
{
    void onConfirmationButton();
}
