/*
 * Supplies the receiving animation with its shared drawable and its title and subtitle text, each
 * resolved through a theme attribute.
 */
package com.obsatro.navui.mobileviewkit.animations;

import com.obsatro.navui.mobileviewkit.R;

public class MyDriveInfoShareAnim extends InfoShareBasicReceivingAnim {

    @Override
    protected final int getDrawableAttr() {
        return R.attr.g;
    }

    @Override
    protected final String getTitleText() {
        return resolveString(R.attr.p);
    }

    @Override
    protected final String getSubtitleText() {
        return resolveString(R.attr.o);
    }
}
