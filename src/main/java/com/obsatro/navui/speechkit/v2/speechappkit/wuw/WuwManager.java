package com.obsatro.navui.speechkit.v2.speechappkit.wuw;

/**
 * Manages the wake up word phrase.
 */

public interface WuwManager {

    /**
     * @return if the default wake up word is supported.
     */
    boolean isWuwSupported();

    /**
     * @return if the custom wake up word is supported.
     */
    boolean isCustomWuwSupported();

    /**
     * Gets the default wake up word.
     *
     * @return the default wake up word.
     */
    String getDefaultWuwPhrase();

    /**
     * Gets the custom wake up word from storage.
     *
     * @return the custom wake up word.
     */
    String getCustomWuwPhrase();

    /**
     * Gets the currently selected wake up word. The default one or custom one.
     *
     * @return the currently selected wake up word.
     */
    String getWuwPhrase();

    /**
     * Sets the default wake up word to be used when the ASR comes to active state.
     *
     * @return if it was performed successfully.
     */
    boolean useDefaultWuw();

    /**
     * Sets the given wake up word to be used also stored in storage.
     * 
     * @param customWuwPhrase
     *            the wake up word to be used and stored.
     * @return if the action was performed successfully.
     */
    boolean useCustomWuw(String customWuwPhrase);

    /**
     * Evaluates the given wake up word phrase according to engine criteria.
     * 
     * @param customWuwPhrase
     *            the wake up word to be evaluated.
     * @return the result of the evaluation.
     */
    WuwDetails evaluatePhrase(String customWuwPhrase);
}
