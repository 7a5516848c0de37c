package com.obsatro.navui.stockspeechengineport.interfaces;

/**
 * Holder for the Vocon-specific error codes.
 */
public class ErrorCodes {
}
