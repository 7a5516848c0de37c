package com.obsatro.reflectioncontext.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener registry for the tests of tasks and providers: it records each call made to it and
 * the listeners subscribed and unsubscribed, and hands out a new listener id on each request, as
 * the registry does, starting at the given one.
 */
public final class RecordingListenerRegistry implements ReflectionListenerRegistry {

    public final List<String> calls = new ArrayList<>();
    public final List<ReflectionListener> subscribed = new ArrayList<>();
    public final List<ReflectionListener> unsubscribed = new ArrayList<>();
    private long nextListenerId;

    public RecordingListenerRegistry(final long firstListenerId) {
        nextListenerId = firstListenerId;
    }

    @Override
    public void subscribe(final ReflectionListener reflectionListener) {
        calls.add("subscribe");
        subscribed.add(reflectionListener);
    }

    @Override
    public void unsubscribe(final ReflectionListener reflectionListener) {
        calls.add("unsubscribe");
        unsubscribed.add(reflectionListener);
    }

    @Override
    public long getListenerId(final ReflectionListener reflectionListener) {
        calls.add("getListenerId");
        return nextListenerId++;
    }

    @Override
    public short getShortListenerId(final ReflectionListener reflectionListener) {
        calls.add("getShortListenerId");
        return (short) nextListenerId++;
    }

    @Override
    public void destroy() {
        calls.add("destroy");
    }

    @Override
    public void setCustomProxyListener(final SetCustomProxyListener setCustomProxyListener) {
        calls.add("setCustomProxyListener");
    }
}
