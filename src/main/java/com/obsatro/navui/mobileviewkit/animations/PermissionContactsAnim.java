/*
 * Sets the content image attribute and the title and subtitle strings for a permission
 * explanation, each resolved through a theme attribute.
 */
package com.obsatro.navui.mobileviewkit.animations;

import com.obsatro.navui.mobileviewkit.R;

public class PermissionContactsAnim extends PermissionBasicAnim {

    @Override
    protected final int getIconAttr() {
        return R.attr.y;
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.D);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.C);
    }
}
