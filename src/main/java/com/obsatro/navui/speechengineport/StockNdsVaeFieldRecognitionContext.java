package com.obsatro.navui.speechengineport;

import com.obsatro.navui.speechengineport.service.ContextManager;

/**
 *
 * Represents a field recognition context.
 *
 */
public class StockNdsVaeFieldRecognitionContext extends StockFieldRecognitionContext {

    /**
     * Kept so that open() can create the context for this language and country.
     */
    long mInternalLanguageCode;
    String mCountryIsoCode;
    /**
     * Construct a field recognition context with the given name and associated ASR grammar.
     * @param contextManager
     *            The context manager managing this field recognition context of this dialog.
     * @param contextName
     *            Name of field context
     * @param contextFilePath
     *            Path of active grammar associated with context.
     */
    public StockNdsVaeFieldRecognitionContext(final ContextManager contextManager, final String contextName, final String contextFilePath, long internalLanguageCode, String countryIsoCode) {
        super(contextManager, contextName, contextFilePath);
        mInternalLanguageCode = internalLanguageCode;
        mCountryIsoCode = countryIsoCode;
    }

    /**
     * Like the base class, this returns the existing id if already open. Otherwise it creates an
     * NDS/VAE context instead of a plain one.
     */
    @Override
    public int open() {
        if (isOpened()) {
            return mContextId;
        }

        // The returned value becomes the id. Any non-negative value makes isOpened() true.
        mContextId = mContextManager.createNdsVaeContext(mContextName, mContextFilePath, mInternalLanguageCode, DEFAULT_MAX_NBEST, mCountryIsoCode);
        return mContextId;
    }

}
