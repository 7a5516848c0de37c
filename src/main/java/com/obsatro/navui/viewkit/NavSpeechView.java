package com.obsatro.navui.viewkit;

/**
 * A view showing the recognized spoken text and the amplitude of the speech input
 */
public interface NavSpeechView extends NavView<NavSpeechView$Attributes> {

}
