package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * Creates, loads and unloads the recognition contexts of the engine.
 */
public interface EngineContextHelper {

    void loadContext(RecognitionContext context);

    void unloadContext(RecognitionContext context);

    /**
     * @return the context, or null while the engine is unavailable.
     */
    RecognitionContext getContext(String name, String filename);

    FieldRecognitionContext getFieldContext(String name, String filename);

    FieldRecognitionContext getNdsVaeFieldContext(String name, String filename, long internalLanguageCode,
            String countryIsoCode);

    String[] getNdsFieldNames(String filePath, long languageCode);

    String getLanguageCode();
}
