/*
 * Unchecked exception AbstractGrammar throws when a result has no hypotheses and reports a
 * timeout.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class AsrTimeoutException extends RuntimeException {
}
