/*
 * Interface declaring no members, so implementing it adds nothing.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public interface JsonResultKeys
{
}
