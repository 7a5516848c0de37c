/*
 * Fills the permission explanation with its own content image attribute and its title and
 * subtitle, each looked up through theme attributes.
 */
package com.obsatro.navui.mobileviewkit.animations;

import com.obsatro.navui.mobileviewkit.R;

public class PermissionLocationAnim extends PermissionBasicAnim {

    @Override
    protected final int getIconAttr() {
        return R.attr.z;
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.F);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.E);
    }
}
