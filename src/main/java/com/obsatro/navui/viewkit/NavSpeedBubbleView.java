package com.obsatro.navui.viewkit;

/** The interface for all speed bubble views. */
public interface NavSpeedBubbleView extends NavView<NavSpeedBubbleView$Attributes> {

}
