/*
 * Model callback carried by the confirmation view's LISTENER attribute, with one method per
 * answer.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener extends Model$ModelCallback {

    void onYes();

    void onNo();
}
