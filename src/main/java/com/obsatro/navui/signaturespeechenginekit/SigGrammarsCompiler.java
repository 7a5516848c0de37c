/*
 * Adapts the engine grammar compiler to the kit's GrammarsCompiler interface, adding the current
 * speech language from the speech context to each compile request.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.signaturespeechenginekit.util.ExceptionCheck;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;

public class SigGrammarsCompiler implements GrammarsCompiler {

    private final EngineGrammarCompiler engineGrammarCompiler;
    private final SpeechInternalContext speechContext;

    public SigGrammarsCompiler(final EngineGrammarCompiler engineGrammarCompiler,
            final SpeechInternalContext speechContext) {
        super();
        // Only the engine compiler goes through ExceptionCheck here.
        ExceptionCheck.forNull(engineGrammarCompiler, "SigGrammarsCompiler",
                "EngineGrammarCompiler is null");
        this.engineGrammarCompiler = engineGrammarCompiler;
        this.speechContext = speechContext;
    }

    @Override
    public boolean compileGrammar(final String sourcePath, final String compiledGrammarPath) {
        // The language is read at call time, so a language change applies to the next compile
        // without rebuilding this object.
        return engineGrammarCompiler.compileGrammar(sourcePath, compiledGrammarPath,
                speechContext.getSpeechLanguage());
    }
}
