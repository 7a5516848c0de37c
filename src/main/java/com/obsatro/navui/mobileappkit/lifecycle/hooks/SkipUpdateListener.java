package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

/**
 * Simple listener that sends the hook to the continue state upon returning from the request.
 */
public class SkipUpdateListener implements ContentContext.RequestListener<Void, GenericRequestError> {

    /**
     * Done, error and cancel all continue this hook, so a failed or cancelled request never holds
     * up the sequence.
     */
    private final AbstractHookFactory.AbstractHook hook;

    /**
     * Initialize the SkipUpdateListener.
     *
     * @param hook the hook
     */
    public SkipUpdateListener(AbstractHookFactory.AbstractHook hook) {
        this.hook = hook;
    }

    /**
     * Progress updates do not affect the hook's state.
     */
    @Override
    public void onProgress(float v) {
        // Not implemented
    }

    @Override
    public void onDone(Void result) {
        hook.setState(HookState.CONTINUE);
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        hook.setState(HookState.CONTINUE);
    }

    @Override
    public void onCancel() {
        hook.setState(HookState.CONTINUE);
    }
}
