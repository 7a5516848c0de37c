/*
 * Runs the shared mobile system service over this app's name-to-class service map.
 */
package com.obsatro.belgradeapp;

import com.obsatro.navui.mobilesystemport.MobileSystemService;

public class BelgradeAppService extends MobileSystemService {
    public BelgradeAppService() {
        super(BelgradeAppComponents.serviceClasses);
    }
}
