/*
 * Provides the content image attribute and the title and subtitle strings for this permission
 * explanation, resolved from theme attributes.
 */
package com.obsatro.navui.mobileviewkit.animations;

import com.obsatro.navui.mobileviewkit.R;

public class PermissionTelephoneAnim extends PermissionBasicAnim {

    @Override
    protected final int getIconAttr() {
        return R.attr.B;
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.J);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.I);
    }
}
