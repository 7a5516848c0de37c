package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ObservableAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the actions that tell their listeners when they have completed. Listeners are
 * held weakly, so a listener that is no longer referenced elsewhere is dropped.
 */
public abstract class SigObservableAction extends SigAction implements ObservableAction {

    private final List<WeakReference<ActionCompleteListener>> listeners =
            new ArrayList<WeakReference<ActionCompleteListener>>();

    public SigObservableAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    public void addListenerAsWeakReference(final ActionCompleteListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<ActionCompleteListener>(listener));
        }
    }

    /**
     * Tells every listener that is still alive that this action has completed.
     */
    protected void notifyListeners() {
        final List<ActionCompleteListener> alive = new ArrayList<ActionCompleteListener>();
        synchronized (listeners) {
            for (final WeakReference<ActionCompleteListener> reference : listeners) {
                final ActionCompleteListener listener = reference.get();
                if (listener != null) {
                    alive.add(listener);
                }
            }
        }
        for (final ActionCompleteListener listener : alive) {
            listener.onActionComplete(this);
        }
    }
}
