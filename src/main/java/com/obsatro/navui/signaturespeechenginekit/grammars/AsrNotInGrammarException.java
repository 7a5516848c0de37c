/*
 * Unchecked exception AbstractGrammar throws when a result has no hypotheses and no timeout.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class AsrNotInGrammarException extends RuntimeException {
}
