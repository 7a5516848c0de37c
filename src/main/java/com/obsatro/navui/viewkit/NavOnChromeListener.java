/*
 * Callback with two click hooks, one for the map button and one for the back button.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnChromeListener extends Model$ModelCallback {

    void onMapButtonClick();

    void onBackButtonClick();
}
