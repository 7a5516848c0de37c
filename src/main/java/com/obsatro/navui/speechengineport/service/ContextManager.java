/*
 * Keeps a Java-side registry of open speech-engine contexts and sends context operations through
 * ContextManagerBridge to native code. Each operation first calls checkIsAlive, which throws once
 * shutDown has run. If the engine has been flagged in error, the operation returns a fixed code
 * without calling the bridge. Otherwise it calls the bridge and, for fills, merges and settings,
 * copies the change into the stored ContextWrapper only when native code returns 0. Any non-zero
 * result is passed to EngineErrorHandler, and creating a context with a name and path already open
 * reuses that context instead of opening a second one.
 */
package com.obsatro.navui.speechengineport.service;

import android.util.SparseArray;

import com.obsatro.navui.speechengineport.EngineErrorHandler;
import com.obsatro.navui.util.Log;

import java.util.Arrays;

/**
 * Maintains the internal state of contexts and forwards API calls to the native manager.
 */
public class ContextManager implements EngineErrorHandler.Observer, ContextConfigurationInterface {

    private static final String TAG = "ContextManager";

    /**
     * Registry keyed by the positive id that native creation returned; only doCreateContext adds
     * entries, and closeContext and shutDown remove them.
     */
    private final SparseArray<ContextWrapper> mContexts;
    private final ContextManagerBridge mNativeManager;
    private final EngineErrorHandler mEngineErrorHandler;
    private boolean mIsAlive = false;
    /**
     * Only onEngineInErrorState sets this, and nothing here clears it. Once the engine reports an
     * error, every later operation returns its short-circuit code without reaching native code.
     */
    private boolean mIsInError = true;

    public ContextManager(EngineErrorHandler engineErrorHandler) {
        mEngineErrorHandler = engineErrorHandler;
        mIsAlive = true;
        mIsInError = false;
        mContexts = new SparseArray<ContextWrapper>();
        mNativeManager = new ContextManagerBridge();
    }

    /**
     * Marks the manager dead and drops all wrappers without calling the bridge; any later call
     * that runs checkIsAlive throws IllegalStateException.
     */
    public void shutDown() {
        mIsAlive = false;
        mContexts.clear();
    }

    /**
     * Called back by EngineErrorHandler. The flag it sets makes later operations return 2, or -1
     * for creation, instead of calling the bridge.
     */
    @Override
    public void onEngineInErrorState() {
        mIsInError = true;
    }

    private void checkIsAlive() {
        if (!mIsAlive) {
            throw new IllegalStateException("Trying to use a dead context manager!");
        }
    }

    /**
     * Passes any non-zero native result to the error handler with the caller's label, and returns
     * the code unchanged so callers can return it directly.
     */
    private int checkVoconError(int errorCode, final String from) {
        int errorCodeOut = errorCode;
        if (errorCodeOut != 0) {
            mEngineErrorHandler.errorOccurred(from, errorCodeOut);
        }
        return errorCodeOut;
    }

    @Override
    public int createContext(String contextName, String path, int maxNBest) {
        return doCreateContext(contextName, path, null, maxNBest, null);
    }

    @Override
    public int createNdsVaeContext(String contextName, String path, long vocId, int maxNBest, String vaeParams) {
        return doCreateContext(contextName, path, vocId, maxNBest, vaeParams);
    }

    /**
     * Both creation entry points end here, and a non-null vocId selects the createNdsVaeContext
     * native call. A positive result is a context id, while zero or a negative value is an error
     * whose negation is reported. For example, a native 7 stores the wrapper under 7 and returns
     * 7, but a native -4 reports 4 and stores nothing.
     */
    public int doCreateContext(String contextName, String path, Long vocId, int maxNBest, String vaeParams) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            // Creation reports this state as -1 rather than the 2 used elsewhere, and it does not
            // notify the error handler on this path.
            errorCode = -1;
        } else {
            // The lookup uses name and path, so a second request for the same file returns the
            // existing id instead of opening another native context.
            ContextWrapper context = getContext(contextName, path);
            if (null == context) {
                if (Log.V) {
                    new StringBuilder("Creating context: '").append(contextName).append("' from file: ").append(path);
                }
                if (vocId != null) {
                    errorCode = mNativeManager.createNdsVaeContext(contextName, path, vocId, maxNBest, vaeParams);
                } else {
                    errorCode = mNativeManager.createContext(contextName, path, maxNBest);
                }
                context = new ContextWrapper(errorCode, contextName, path);
            } else {
                // A reused context returns its existing id, and its n-best limit is updated to the
                // new request. If that update fails, the result becomes -1, which the check below
                // reports as error 1.
                errorCode = context.getId();
                if (Log.V) {
                    new StringBuilder("Context ").append(path).append(" already exists as: ").append(errorCode);
                }
                if (setNbestNumber(errorCode, maxNBest) != 0) {
                    errorCode = -1;
                }

            }

            if (errorCode > 0) {
                // A path containing "_back", such as "dest_back.dat", turns off forward decoding,
                // but only in the wrapper's record.
                if (path.contains("_back")) {
                    context.setForwardDecoding(false);
                }
            } else {
                mEngineErrorHandler.errorOccurred("openContext returned " + -errorCode, -errorCode);
            }
            if (errorCode > 0) {
                // For a reused context this stores the same wrapper under the same key again, so
                // there is still one entry per id.
                mContexts.append(errorCode, context);
            }
        }
        return errorCode;
    }

    @Override
    public int closeContext(int contextId) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            // The entry is removed before the native close, so the registry forgets the id even if
            // the native call fails.
            mContexts.delete(contextId);
            errorCode = checkVoconError(mNativeManager.closeContext(contextId), "closeContext " + contextId);
        }
        return errorCode;
    }

    @Override
    public int activateRule(int contextId, String ruleId) {
        if (Log.V) {
            new StringBuilder("activateRule: ").append(contextId).append(", ").append(ruleId);
        }
        checkIsAlive();
        // Rule and field-context calls are not checked against the registry, so any id goes
        // straight to native code.
        return mIsInError ? 2 : checkVoconError(mNativeManager.activateRule(contextId, ruleId), "activateRule");
    }

    @Override
    public int deactivateRule(int contextId, String ruleId) {
        if (Log.V) {
            new StringBuilder("deactivateRule: ").append(contextId).append(", ").append(ruleId);
        }
        checkIsAlive();
        return mIsInError ? 2 : checkVoconError(mNativeManager.deactivateRule(contextId, ruleId), "deactivateRule");
    }

    @Override
    public int fieldContextSetStartStop(int contextId, String ruleId, String isStartStateRuleId, long fieldContextId) {
        if (Log.V) {
            new StringBuilder("fieldContextSetStartStop: ").append(contextId).append(", ").append(ruleId)
                    .append(", ").append(isStartStateRuleId);
        }
        checkIsAlive();
        return mIsInError ? 2 : checkVoconError(mNativeManager.fieldContextSetStartStop(contextId,
                ruleId, isStartStateRuleId, fieldContextId), "fieldContextSetStartStop");
    }

    @Override
    public int fieldContextAddStart(int contextId, String startStateRuleId, long fieldContextId) {
        if (Log.V) {
            new StringBuilder("fieldContextAddStart: ").append(contextId).append(", ").append(startStateRuleId);
        }
        checkIsAlive();
        return mIsInError ? 2 : checkVoconError(mNativeManager.fieldContextAddStart(contextId, startStateRuleId,
                fieldContextId), "fieldContextAddStart");
    }

    @Override
    public int fieldContextActivateRule(int contextId, String ruleId, String isStartStateRuleId,
                                        long[] fieldContextId, int fieldId) {
        if (Log.D) {
            new StringBuilder("fieldContextActivateRule: ").append(contextId).append(", ").append(ruleId)
                    .append(", ").append(isStartStateRuleId).append(", ").append(Arrays.toString(fieldContextId));
        }
        checkIsAlive();
        return mIsInError ? 2 : checkVoconError(mNativeManager.fieldContextActivateRule(contextId, ruleId,
                isStartStateRuleId, fieldContextId, fieldId), "fieldContextActivateRule");
    }

    @Override
    public int fieldContextReset(int contextId) {
        checkIsAlive();
        return mIsInError ? 2 : checkVoconError(mNativeManager.fieldContextReset(contextId), "fieldContextReset");
    }

    @Override
    public int hostContextFillSlot(int hostContextId, String slotName, int guestContextId) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            // A fill checks the host id first: an unknown host returns 3 without a native call.
            // The slot is recorded only after native success, and both kinds of failure are
            // reported.
            ContextWrapper context = mContexts.get(hostContextId);
            if (null != context) {
                errorCode = mNativeManager.hostContextFillSlot(hostContextId, slotName, guestContextId);
                if (errorCode == 0) {
                    context.fillSlot(slotName, guestContextId);
                }
            } else {
                errorCode = 3;
            }
            errorCode = checkVoconError(errorCode, "hostContextFillSlot");
        }
        return errorCode;
    }

    @Override
    public int hostContextClearAllSlots(int contextId) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            // Native code is called before the lookup, so it runs even for unknown ids. The local
            // slots are cleared whatever native code returns. An unknown id turns a native 0 into
            // 3 but keeps a native error, so a native 5 returns 5.
            errorCode = mNativeManager.hostContextClearAllSlots(contextId);
            ContextWrapper context = mContexts.get(contextId);
            if (null != context) {
                context.clearSlots();
            } else {
                if (errorCode == 0) {
                    errorCode = 3;
                }
            }
            errorCode = checkVoconError(errorCode, "hostContextClearAllSlots");
        }
        return errorCode;
    }

    @Override
    public int mergeContexts(int hostContextId, int guestContextId) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            ContextWrapper context = mContexts.get(hostContextId);
            if (null != context) {
                errorCode = mNativeManager.mergeContexts(hostContextId, guestContextId);
                if (errorCode == 0) {
                    context.merge(guestContextId);
                }
            } else {
                errorCode = 3;
            }
            errorCode = checkVoconError(errorCode, "mergeContexts");
        }
        return errorCode;
    }

    @Override
    public int clearMergedContexts(int hostContextId) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            // This follows the same order as hostContextClearAllSlots: native call first, merge
            // list cleared regardless of the result, and 3 only when the id is unknown and native
            // code returned 0.
            errorCode = mNativeManager.clearMergedContexts(hostContextId);
            ContextWrapper context = mContexts.get(hostContextId);
            if (null != context) {
                context.clearMerges();
            } else {
                if (errorCode == 0) {
                    errorCode = 3;
                }
            }
            errorCode = checkVoconError(errorCode, "clearMergedContexts");
        }
        return errorCode;
    }

    @Override
    public int setNbestNumber(int contextId, int nbestNumber) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            // setNbestNumber, setAccuracy and setConfidenceLevels share one pattern. An unknown id
            // gives 3 with no native call. The wrapper is updated only on a native 0, so it holds
            // the last value native code accepted.
            ContextWrapper context = mContexts.get(contextId);
            if (null != context) {
                errorCode = mNativeManager.setNbestNumber(contextId, nbestNumber);
                if (errorCode == 0) {
                    context.setMaxNBest(nbestNumber);
                }
            } else {
                errorCode = 3;
            }
            errorCode = checkVoconError(errorCode, "setNbestNumber");
        }
        return errorCode;
    }

    @Override
    public int setAccuracy(int contextId, int accuracy) {
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            ContextWrapper context = mContexts.get(contextId);
            if (null != context) {
                errorCode = mNativeManager.setAccuracy(contextId, accuracy);
                if (errorCode == 0) {
                    context.setAccuracy(accuracy);
                }
            } else {
                errorCode = 3;
            }
            errorCode = checkVoconError(errorCode, "setAccuracy");
        }
        return errorCode;
    }

    @Override
    public int setConfidenceLevels(int contextId, int confidenceLevelLow, int confidenceLevelHigh) {
        if (Log.V) {
            new StringBuilder("setConfidenceLevels low=").append(confidenceLevelLow).append(", high=")
                    .append(confidenceLevelHigh);
        }
        checkIsAlive();
        int errorCode;
        if (mIsInError) {
            errorCode = 2;
        } else {
            ContextWrapper context = mContexts.get(contextId);
            if (null != context) {
                errorCode = mNativeManager.setConfidenceLevels(contextId, confidenceLevelLow, confidenceLevelHigh);
                if (errorCode == 0) {
                    context.setConfidenceLevels(confidenceLevelLow, confidenceLevelHigh);
                }
            } else {
                errorCode = 3;
            }
            errorCode = checkVoconError(errorCode, "setConfidenceLevels");
        }
        return errorCode;
    }

    /**
     * Get the context associated with a context id.
     * @param contextId the ID of the context to retrieve.
     * @return context wrapper, null if none exists.
     */
    @Override
    public ContextWrapper getContext(int contextId) {
        // Reads only the Java registry; unlike the other operations, it is not blocked by the
        // error flag.
        checkIsAlive();
        return mContexts.get(contextId);
    }

    /**
     * Get the context according to name and path.
     * @param contextName name of the context to get.
     * @param path the file path where the context is located.
     * @return context wrapper, null if none exists.
     */
    private ContextWrapper getContext(String contextName, String path) {
        if (Log.V) {
            new StringBuilder("getContext for ").append(contextName).append(" in ").append(path);
        }
        checkIsAlive();
        ContextWrapper cw = null;
        // Linear scan comparing "name@path" strings; for example, name "poi" and path "/a/poi.dat"
        // give "poi@/a/poi.dat". The first equal entry wins, and an empty registry gives null.
        final int count = mContexts.size();
        for (int i=0; i<count; i++) {
            ContextWrapper wrapper = mContexts.valueAt(i);
            String nameExists = wrapper.getName() + '@' + wrapper.getPath();
            String nameTest = contextName + '@' + path;
            if (nameTest.compareTo(nameExists) == 0) {
                cw = wrapper;
                if (Log.V) {
                    new StringBuilder("context").append(i).append(" path: ").append(mContexts.valueAt(i));
                }
                break;
            }
        }
        return cw;
    }

}
