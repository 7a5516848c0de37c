/*
 * Declares a public class with no fields, constructors or methods beyond the defaults.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class GrammarParameter {
}
