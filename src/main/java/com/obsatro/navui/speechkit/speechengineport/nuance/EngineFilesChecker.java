package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * Tells which engine data files are present.
 */
public interface EngineFilesChecker {

    /**
     * @return true when the phonetic transcription files of the language are present.
     */
    boolean hasClcFiles(String language);
}
