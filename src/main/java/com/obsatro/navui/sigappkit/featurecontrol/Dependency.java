/*
 * Target that receives a boolean under its own key when controllers update.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

public interface Dependency {

    void setValue(String key, boolean value);

    String getKey();

}
