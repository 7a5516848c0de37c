package com.obsatro.navui.audio.source;

import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;

import audio.source.client.AudioSourceType;

import com.obsatro.navui.util.Log;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/**
 * The state of the source manager: the registered sources and two stacks of the sources that
 * play or wait to play again. Interrupting sources (short prompts) are kept on the interrupt stack
 * and play over the main sources; the source that plays is the top available one of the interrupt
 * stack, else of the main stack. The policy table decides whether a source may play over the one
 * that plays. While one of its sources plays the service holds the Android audio focus; another
 * app taking that focus is represented by an external source.
 */
class ServiceExecutor {

    private static final int DONE = 101;
    private static final int DENIED = 102;

    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * The last audio focus change the service was told of.
     */
    int activeId;

    private final SourceProxyList registered = new SourceProxyList();
    private final SourceProxyStack mainStack = new SourceProxyStack();
    private final SourceProxyStack interruptStack = new SourceProxyStack();
    private boolean holdsFocus;
    private AudioSourceType lastSourceType = AudioSourceType.SRC_NULL;

    synchronized void addProxy(SourceProxy proxy) {
        if (!registered.isInList(proxy)) {
            registered.add(proxy);
        }
    }

    synchronized boolean removeProxy(SourceProxy proxy) {
        return registered.delete(proxy);
    }

    synchronized boolean isRegistered(SourceProxy proxy) {
        return registered.isInList(proxy);
    }

    synchronized SourceProxy getRegisteredProxy(int sourceType, IBinder token) {
        return registered.getRegisteredProxy(sourceType, token);
    }

    synchronized List<SourceProxy> getAllProxiesForToken(IBinder token) {
        return registered.getAllProxiesForId(token);
    }

    synchronized boolean removeFromInterruptStack(SourceProxy proxy) {
        return interruptStack.removeProxy(proxy);
    }

    synchronized boolean removeFromMainStack(SourceProxy proxy) {
        return mainStack.removeProxy(proxy);
    }

    Stack<Integer> getMainStackIds() {
        return mainStack.getSourceTypes();
    }

    SourceProxy getInterruptProxy() {
        return interruptStack.peekTopAvailable();
    }

    SourceProxy getMainProxy() {
        return mainStack.peekTopAvailable();
    }

    synchronized AudioSourceType getCurrentSourceType() {
        SourceProxy playing = playing();
        return playing == null ? AudioSourceType.SRC_NULL : playing.sourceType();
    }

    /**
     * A client died: its sources stop and are forgotten.
     */
    synchronized void removeAllForToken(IBinder token) {
        for (SourceProxy proxy : registered.getAllProxiesForId(token)) {
            sourceStopped(proxy);
        }
        registered.deleteAllByToken(token);
    }

    private SourceProxy playing() {
        try {
            return interruptStack.peekTopAvailable();
        } catch (EmptyStackException e) {
            try {
                return mainStack.peekTopAvailable();
            } catch (EmptyStackException e2) {
                return null;
            }
        }
    }

    private SourceProxyStack stackOf(SourceProxy proxy) {
        return SourceInfoTable.isInterrupt(proxy.sourceType()) ? interruptStack : mainStack;
    }

    private static boolean allows(SourceManagerTypes$ResponseType response) {
        return response == SourceManagerTypes$ResponseType.RESP_ALLOW
                || response == SourceManagerTypes$ResponseType.RESP_ALLOW_LOSS
                || response == SourceManagerTypes$ResponseType.RESP_ALLOW_REMOVE;
    }

    /**
     * A source asks to play. RESP_ALLOW lets it play over the playing source, which plays again
     * after it; RESP_ALLOW_LOSS and RESP_ALLOW_REMOVE stop the playing source for good (the first
     * keeps it in its stack, marked dirty, the second removes it). Any other answer denies; a
     * forced request is then put in the playing source's stack below the sources it may not play
     * over, and plays when they have stopped. A source that can't be denied plays over anything.
     */
    synchronized int changeSource(final SourceProxy proxy, boolean force, boolean cannotBeDenied) {
        SourceProxy playing = playing();
        if (playing != null && playing != proxy) {
            SourceManagerTypes$ResponseType response = PolicyTable.response(playing.sourceType(), proxy.sourceType());
            if (cannotBeDenied && !allows(response)) {
                response = SourceManagerTypes$ResponseType.RESP_ALLOW;
            }
            if (!allows(response)) {
                if (force) {
                    stackOf(playing).insert(proxy, new SourceProxyStack.InsertPredicate() {
                        @Override
                        public InsertPredicateResult testProxies(SourceProxy inStack, SourceProxy asking) {
                            return allows(PolicyTable.response(inStack.sourceType(), asking.sourceType()))
                                    ? InsertPredicateResult.ALLOW_INSERT : InsertPredicateResult.DENY;
                        }
                    });
                    tell(proxy, 103);
                } else {
                    tell(proxy, 102);
                }
                return DENIED;
            }
            if (!proxy.sourceType().equals(AudioSourceType.SRC_EXTERNAL_APP) && !takeFocus(proxy)) {
                tell(proxy, 102);
                return DENIED;
            }
            switch (response) {
                case RESP_ALLOW_LOSS:
                    tell(playing, 202);
                    playing.setStatus(SourceProxy$Status.Dirty);
                    break;
                case RESP_ALLOW_REMOVE:
                    tell(playing, 202);
                    stackOf(playing).removeProxy(playing);
                    break;
                default:
                    // An interrupting prompt that a main source takes over from doesn't come back.
                    tell(playing, stackOf(proxy) == mainStack && stackOf(playing) == interruptStack ? 202 : 203);
                    break;
            }
            // A main source takes over from the interrupting prompts, which don't come back.
            if (stackOf(proxy) == mainStack) {
                while (true) {
                    try {
                        SourceProxy interrupt = interruptStack.popAvailable();
                        if (interrupt != playing) {
                            tell(interrupt, 202);
                        }
                    } catch (EmptyStackException e) {
                        break;
                    }
                }
            }
        } else if (!proxy.sourceType().equals(AudioSourceType.SRC_EXTERNAL_APP) && !takeFocus(proxy)) {
            tell(proxy, 102);
            return DENIED;
        }
        if (proxy.sourceType().equals(AudioSourceType.SRC_EXTERNAL_APP)) {
            // The focus went to the other app.
            holdsFocus = false;
        }
        interruptStack.removeProxy(proxy);
        mainStack.removeProxy(proxy);
        stackOf(proxy).pushProxy(proxy);
        tell(proxy, 101);
        sourceSwitched();
        return DONE;
    }

    /**
     * A source stopped: it leaves the stacks, and the source now on top plays again.
     */
    synchronized boolean sourceStopped(SourceProxy proxy) {
        SourceProxy before = playing();
        boolean removed = interruptStack.removeProxy(proxy);
        removed |= mainStack.removeProxy(proxy);
        SourceProxy after = playing();
        if (after == null || after.sourceType().equals(AudioSourceType.SRC_EXTERNAL_APP)) {
            giveUpFocus();
        } else if (after != before) {
            if (takeFocus(after)) {
                tell(after, 101);
            }
        }
        sourceSwitched();
        return removed;
    }

    private boolean takeFocus(SourceProxy proxy) {
        if (!holdsFocus && audioManager != null && focusListener != null) {
            holdsFocus = audioManager.requestAudioFocus(focusListener,
                    PlatformConfig.streamValueFromSourceType(proxy.sourceType().ordinal()),
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            return holdsFocus;
        }
        return true;
    }

    private void giveUpFocus() {
        if (holdsFocus && audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        holdsFocus = false;
    }

    private void sourceSwitched() {
        AudioSourceType now = getCurrentSourceType();
        if (now != lastSourceType) {
            lastSourceType = now;
            for (SourceProxy proxy : registered.getAllRegisteredProxies()) {
                try {
                    proxy.sendAudioSourceSwitch();
                } catch (RemoteException e) {
                    // The death handler removes a dead client
                }
            }
        }
    }

    /**
     * Sends an event to a source: 101 focus gain, 102 gain denied, 103 denied but waiting in the
     * stack, 202 focus loss, 203 transient focus loss.
     */
    private static void tell(SourceProxy proxy, int event) {
        try {
            switch (event) {
                case 101:
                    proxy.sendAudioFocusGain();
                    break;
                case 102:
                    proxy.sendAudioFocusGainDenied();
                    break;
                case 103:
                    proxy.sendAudioFocusGainDeniedButInserted();
                    break;
                case 202:
                    proxy.sendAudioFocusLoss();
                    break;
                default:
                    proxy.sendAudioFocusLossTransient();
                    break;
            }
        } catch (RemoteException e) {
            if (Log.warningEnabled) {
                new StringBuilder("Source client unreachable: ").append(proxy.sourceType());
            }
        }
    }
}
