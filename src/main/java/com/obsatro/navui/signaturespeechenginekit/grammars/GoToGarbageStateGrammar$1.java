/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

class GoToGarbageStateGrammar$1 {
}
