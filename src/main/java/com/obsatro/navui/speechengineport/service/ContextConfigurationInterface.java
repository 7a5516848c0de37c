package com.obsatro.navui.speechengineport.service;

/**
 *
 * Context configuration.
 */
public interface ContextConfigurationInterface {

    /**
     * Create context.
     *
     * @param configId This argument specifies the id given to the created context.
     * @param filePath This argument specifies the path to the file, or directory
     * 	 to be loaded.
     * @param maxNBestSize This argument specifies maximum number of possible interpretations in the resulting nbest list.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int createContext(String configId, String filePath, int maxNBestSize);

    /**
     * Create NDS/VAE context.
     *
     * @param configId This argument specifies the id given to the created context.
     * @param filePath This argument specifies the path to the file, or directory to be loaded.
     * @param languageCode This argument specifies the internal language code.
     * @param maxNbestSize This argument specifies maximum number of possible interpretations in the resulting nbest list.
     * @param isoCountryCode This argument specifies the ISO country code to be loaded.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int createNdsVaeContext(String configId, String filePath,
            long languageCode, int maxNbestSize, String isoCountryCode);

    /**
     * Close context.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int closeContext(int contextId);

    /**
     * Activate top-level rule.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param topLevelRuleId Top level rule name.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int activateRule(int contextId, String topLevelRuleId);

    /**
     * Deactivate top-level rule.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param topLevelRuleId This argument specifies the top-level rule name.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int deactivateRule(int contextId, String topLevelRuleId);

    /**
     * Set confidence levels.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param confidenceLevel This argument specifies the confidence level.
     * @param dtmf This argument specifies the DTMF confidence level.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int setConfidenceLevels(int contextId, int confidenceLevel, int dtmf);

    /**
     * Set accuracy value.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param accuracy This argument specifies accuracy value.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int setAccuracy(int contextId, int accuracy);

    /**
     * Set number of items in n-best list.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param numberOfItems This argument sets the number of items in the n-best list.
     * @return the int
     */
    public abstract int setNbestNumber(int contextId, int numberOfItems);

    /**
     * Merge context.
     *
     * @param contextId Host context id
     * @param otherContextId Another (weak) context id to be merged.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int mergeContexts(int contextId, int otherContextId);

    /**
     * Return to the state before the merge context external function.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int clearMergedContexts(int contextId);

    /**
     * Fill slot.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param slotId Name of the host context slot.
     * @param otherContextId Guest context
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int hostContextFillSlot(int contextId, String slotId,
            int otherContextId);

    /**
     * Empty slot.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int hostContextClearAllSlots(int contextId);

    /**
     * Store the parameters of the fields.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param startRuleName Name of the rule that enables to set an active field.
     * @param stopRuleName Name of the rule that enables to go back to "no field activated" state.
     * @param flag Field activation flag.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int fieldContextSetStartStop(int contextId,
            String startRuleName, String stopRuleName, long flag);

    /**
     * This method defines the rules which will be activated on start.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param rule Name of the rule that enables to set an active field.
     * @param flag Field activation flag.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int fieldContextAddStart(int contextId, String rule,
            long flag);

    /**
     * Activate field.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @param fieldTopLevelRuleId Full path of the field top level rule name
     * @param slotName Name of the host context slot.
     * @param hostContextsId Sequence of host context Ids : the first one containing the field rule to activate on success
     * @param amount amount of subcontexts to add
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int fieldContextActivateRule(int contextId,
            String fieldTopLevelRuleId, String slotName, long[] hostContextsId, int amount);

    /**
     * Reset field.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @return integer Success (0) or error code (> 0)
     */
    public abstract int fieldContextReset(int contextId);

    /**
     * Get context.
     *
     * @param contextId This argument specifies the id given to the created context.
     * @return the context wrapper
     */
    public abstract ContextWrapper getContext(int contextId);

}
