package com.obsatro.navui.speechkit.speechengineport.nuance;

import com.obsatro.navui.speechengineport.v2.EngineController;

/**
 * Engine controller that also hands out the engine's context, file, compiler and transcription
 * helpers.
 */
public interface NuanceEngineController extends EngineController {

    EngineContextHelper getEngineContextHelper();

    EngineFilesChecker getEngineFilesChecker();

    EnginePhoneticTranscriptionProvider getEnginePhoneticTranscriptionProvider();

    EngineGrammarCompiler getEngineGrammarCompiler();
}
