package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.speechkit.speechengineport.nuance.NuanceGrammar;

public interface SpeechGrammar extends NuanceGrammar
{
	/**
	 * Postprocess a Nuance recognition result.
	 * 
	 * @param nuanceResult
	 *            the parsed Nuance response.
	 * @return the processed result.
	 */
	Object processResult(Object nuanceResult);

    /**
     * Takes the same raw result object as processResult.
     */
    boolean canProcessResult(Object nuanceResult);
}
