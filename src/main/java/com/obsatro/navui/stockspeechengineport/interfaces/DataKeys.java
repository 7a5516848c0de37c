package com.obsatro.navui.stockspeechengineport.interfaces;

/**
 * Holder for the VOCON data keys.
 */
public class DataKeys {
}
