/*
 * A stateless JNI adapter that implements the same context interface as ContextManager. Each
 * interface method passes its arguments to a matching private native method and returns the native
 * int unchanged. ContextManager creates one of these in its constructor and interprets the
 * results, treating 0 as success and a positive create result as a new context id.
 */
package com.obsatro.navui.speechengineport.service;

import java.util.concurrent.atomic.AtomicInteger;

/* package */ final class ContextManagerBridge implements ContextConfigurationInterface {

    /** Not read on the Java side. */
    @SuppressWarnings("unused")
    private final AtomicInteger mContextId;

    /**
     * Each bridge instance gets its own counter starting at zero, and Java code here never changes
     * it.
     */
    ContextManagerBridge() {
        mContextId = new AtomicInteger();
    }

    /**
     * Only the path and the n-best limit reach native code, so the native parameter called
     * contextName receives the path. contextName is accepted to satisfy the interface but is not
     * forwarded.
     */
    @Override
    public final int createContext(final String contextName, final String path, final int maxNBest) {
        return voconCreateContext(path, maxNBest);
    }

    /**
     * Forwards the path as the native vocabularyDir argument, together with vocId, maxNBest and
     * vaeParams; contextName is not passed here either.
     */
    @Override
    public final int createNdsVaeContext(String contextName, String path, long vocId, int maxNBest, String vaeParams) {
        return voconCreateNdsVaeContext(path, vocId, maxNBest, vaeParams);
    }
    
    @Override
    public final int closeContext(final int contextId) {
        return voconCloseContext(contextId);
    }
    
    @Override
    public final int activateRule(final int contextId, final String ruleId) {
        return voconActivateRule(contextId, ruleId);
    }
    
    @Override
    public final int deactivateRule(final int contextId, final String ruleId) {
        return voconDeactivateRule(contextId, ruleId);
    }
    
    @Override
    public final int fieldContextSetStartStop(final int contextId, final String ruleId, final String isStartStateRuleId, long fieldContextId) {
        return voconFieldContextSetStartStop(contextId, ruleId, isStartStateRuleId, fieldContextId);
    }
    
    @Override
    public final int fieldContextAddStart(final int contextId, final String startStateRuleId, long fieldContextId) {
        return voconFieldContextAddStart(contextId, startStateRuleId, fieldContextId);
    }
    
    @Override
    public final int fieldContextActivateRule(final int contextId, final String ruleId, final String isStartStateRuleId,
            final long[] fieldContextId, final int fieldId) {
        return voconFieldContextActivateRule(contextId, ruleId, isStartStateRuleId, fieldContextId, fieldId);
    }
    
    @Override
    public final int fieldContextReset(final int contextId) {
        return voconFieldContextReset(contextId);
    }
    
    /**
     * Here the interface and native names differ: filling a slot calls voconHostContextSetContext,
     * and clearing all slots calls voconHostContextClearAllContexts.
     */
    @Override
    public final int hostContextFillSlot(final int hostContextId, final String slotName,
            final int guestContextId) {
        return voconHostContextSetContext(hostContextId, slotName, guestContextId);
    }
    
    @Override
    public final int hostContextClearAllSlots(final int contextId) {
        return voconHostContextClearAllContexts(contextId);
    }
    
    @Override
    public final int mergeContexts(final int hostContextId, final int guestContextId) {
        return voconMergeContexts(hostContextId, guestContextId);
    }
    
    @Override
    public final int clearMergedContexts(final int hostContextId) {
        return voconClearMergedContexts(hostContextId);
    }
    
    @Override
    public final int setNbestNumber(final int contextId, final int nbestNumber) {
        return voconSetNbestNumber(contextId, nbestNumber);
    }
    
    @Override
    public final int setAccuracy(final int contextId, final int accuracy) {
        return voconSetAccuracy(contextId, accuracy);
    }

    @Override
    public final int setConfidenceLevels(final int contextId, final int confidenceLevelLow,
            final int confidenceLevelHigh) {
        return voconSetupConfidenceLevels(contextId, confidenceLevelLow, confidenceLevelHigh);
    }

    /**
     * Always returns null because the bridge keeps no wrappers. ContextManager answers lookups
     * from its own registry and never calls this method.
     */
    @Override
    public final ContextWrapper getContext(final int contextId) {
        return null;
    }

    /**
     * Implemented in native code, as the native keyword declares. Each returns an int status, and
     * for the two create calls a positive value is the new context id. Argument order matches the
     * public wrappers above one for one.
     */
    private native int voconCreateContext(String contextName, int maxNBest);
    private native int voconCreateNdsVaeContext(String vocabularyDir, long vocId, int maxNBest, String vaeParams);
    private native int voconCloseContext(int contextId);
    private native int voconActivateRule(int contextid, String ruleName);
    private native int voconDeactivateRule(int contextid, String ruleName);
    
    private native int voconFieldContextSetStartStop(final int contextId, final String ruleId,
                                                     final String isStartStateRuleId, long fieldContextId);
    private native int voconFieldContextAddStart(final int contextId, final String startStateRuleId, long fieldContextId);
    
    private native int voconFieldContextActivateRule(final int contextId, final String ruleId, final String isStartStateRuleId, final long[] fieldContextId, final int fieldId);
    private native int voconFieldContextReset( final int contextId);
    
    private native int voconHostContextSetContext(final int hostContextId, final String slotName, final int guestContextId);
    private native int voconHostContextClearAllContexts(final int guestContextId);
    
    private native int voconMergeContexts(final int hostContextId, final int guestContextId);
    private native int voconClearMergedContexts(final int hostContextId);
    
    private native int voconSetNbestNumber(final int contextId, final int nbestNumber);
    private native int voconSetAccuracy(final int contextId, final int accuracy);
    
    private native int voconSetupConfidenceLevels(final int contextId, final int confidenceLevelLow, final int confidenceLevelHigh);
}
