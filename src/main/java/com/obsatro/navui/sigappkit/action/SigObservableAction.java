package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the actions that tell their listeners when they have completed. Listeners are
 * held weakly, so a listener that is no longer referenced elsewhere is dropped.
 */
public abstract class SigObservableAction extends SigAction implements ObservableAction {

    private final List<WeakReference<ObservableAction$ActionCompleteListener>> listeners =
            new ArrayList<WeakReference<ObservableAction$ActionCompleteListener>>();

    public SigObservableAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    public void addListenerAsWeakReference(final ObservableAction$ActionCompleteListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<ObservableAction$ActionCompleteListener>(listener));
        }
    }

    /**
     * @return true when a listener was added.
     */
    protected boolean hasListeners() {
        synchronized (listeners) {
            return !listeners.isEmpty();
        }
    }

    /**
     * Tells every listener that is still alive that this action has completed.
     */
    protected void notifyListeners() {
        final List<ObservableAction$ActionCompleteListener> alive = new ArrayList<ObservableAction$ActionCompleteListener>();
        synchronized (listeners) {
            for (final WeakReference<ObservableAction$ActionCompleteListener> reference : listeners) {
                final ObservableAction$ActionCompleteListener listener = reference.get();
                if (listener != null) {
                    alive.add(listener);
                }
            }
        }
        for (final ObservableAction$ActionCompleteListener listener : alive) {
            listener.onActionComplete(this);
        }
    }
}
