package com.obsatro.navui.viewkit;

/**
 * View that presents a caption for a Setting Panel. 
 */
public interface NavSettingCaptionView extends NavView<NavSettingCaptionView$Attributes> {

}
