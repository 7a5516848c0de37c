/*
 * Declares an empty final class with no fields or methods.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

final class AbstractCityEntryGrammar$1 {
}
