package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

/**
 * TTC specific constants.
 */
public interface MapConstants {

}
