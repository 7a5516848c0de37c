/*
 * Gives the permission explanation its content image attribute and title and subtitle text, each
 * obtained by resolving a theme attribute.
 */
package com.obsatro.navui.mobileviewkit.animations;

import com.obsatro.navui.mobileviewkit.R;

public class PermissionStorageAnim extends PermissionBasicAnim {

    @Override
    protected final int getIconAttr() {
        return R.attr.A;
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.H);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.G);
    }
}
