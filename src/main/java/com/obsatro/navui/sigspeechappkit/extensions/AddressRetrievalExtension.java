/*
 * Looks up address data on the system adaptation's thread while the calling thread waits. execute
 * stores the "addresses" and "type" parameters in package fields and posts a SimpleRunnable, which
 * builds an AddressDataRetriever from them and from lookupLock and then starts it. The caller
 * blocks on lookupLock for up to 5000 ms. If a retriever exists, its result is copied out, the
 * lock is closed, and a ReleaseRunnable is posted to release the retriever and reopen the lock;
 * that wait lasts up to 1000 ms. The fields hold the state of one call at a time.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AddressDataRetriever;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

/**
 * Implements an extension for address data retrieval.
 */
public class AddressRetrievalExtension implements Extension {
    
    /**
     * Set by SimpleRunnable on the posting thread; stays null when the task kit is not ready, and
     * is cleared after each release.
     */
    AddressDataRetriever retriever;
    /**
     * Opened by the retriever it is handed to, by SimpleRunnable on TaskNotReadyException, or by
     * ReleaseRunnable after the release.
     */
    ConditionVariable lookupLock;
    DataObject addresses;
    AppContext appContext;
    AddressRetrievalExtension$RequestType requestType;
    
    public AddressRetrievalExtension(AppContext p_AppContext) {
        appContext = p_AppContext;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see
     * com.obsatro.navui.speechkit.speechplatformkit.Extension#execute(com.obsatro.navui.util.Parameters)
     */
    @Override
    public DataObject execute(Parameters p_Params) {

        DataObject _Result = new DataObject(false);

        if (p_Params != null) {
            lookupLock = new ConditionVariable();
            // Kept in fields because the runnables only hold a reference to this extension and
            // read their inputs from it.
            addresses = (DataObject) p_Params.get("addresses").getValue();
            requestType = (AddressRetrievalExtension$RequestType) p_Params.get("type").getValue();

            AddressRetrievalExtension$SimpleRunnable _Runnable = new AddressRetrievalExtension$SimpleRunnable(this);

            // send runnable to system adaptation and block until it is completed
            appContext.getTaskKit().getSystemAdaptation().postRunnable(_Runnable);

            if (Prof.timingEnabled) {
                StreamlineAnnotator.annotate_prof("AddressRetrievalExtension", "ASR_SPEECHKIT_ADDRESS_LOOKUP_START");
            }
            // Returns when the lock opens or after 5 seconds. If the runnable has not yet created
            // a retriever, the release step below is skipped.
            lookupLock.block(5000);
            if (retriever != null) {
                _Result.setValue(retriever.getResult());
                // The lock has to be closed again; otherwise the next block would return at once,
                // since the lookup left it open, and would not wait for ReleaseRunnable.
                lookupLock.close();
                AddressRetrievalExtension$ReleaseRunnable _ReleaseRunnable = new AddressRetrievalExtension$ReleaseRunnable(this);
                appContext.getTaskKit().getSystemAdaptation().postRunnable(_ReleaseRunnable);
                lookupLock.block(1000);
                // Cleared so the null check of the next call cannot pick up this call's released
                // retriever.
                retriever = null;
            }
            if (Prof.timingEnabled) {
                StreamlineAnnotator.annotate_prof("AddressRetrievalExtension", "ASR_SPEECHKIT_ADDRESS_LOOKUP_DONE");
            }
            if (Log.exitEnabled) {
                new StringBuilder("execute(), result = ").append(_Result);
            }
        }
        return _Result;
    }
}
