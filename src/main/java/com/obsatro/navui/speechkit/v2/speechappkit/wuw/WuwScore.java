/*
 * Lists the scores WuwManager.evaluatePhrase reports inside WuwDetails; a default-constructed
 * WuwDetails carries BAD.
 */
package com.obsatro.navui.speechkit.v2.speechappkit.wuw;

/**
 * Phrase evaluation result.
 */

public enum WuwScore {
    BAD,
    WEAK,
    GOOD,
    NOT_SUPPORTED
}
