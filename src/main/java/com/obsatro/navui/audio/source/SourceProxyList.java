/*
 * Thread-safe list of source proxies kept in insertion order. Every method locks the list object,
 * so a lookup never sees a half-done add or delete. Lookups match by source ordinal and token,
 * while isInList and delete match the proxy object itself. The list-returning methods build new
 * ArrayLists, so callers can walk the result without holding the lock.
 */
package com.obsatro.navui.audio.source;

import android.os.IBinder;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SourceProxyList {
    /**
     * Keeps insertion order, which decides which proxy the lookups return first.
     */
    private LinkedList<SourceProxy> list = new LinkedList();

    /**
     * Accepts duplicates; LinkedList.add returns true for every element.
     */
    public synchronized boolean add(SourceProxy data) {
        return this.list.add(data);
    }

    /**
     * Compares with equals, which for SourceProxy is identity, so a different proxy with the same
     * token and type is not found.
     */
    public synchronized boolean isInList(SourceProxy data) {
        boolean found = false;
        synchronized (this) {
            Iterator iterator = this.list.iterator();
            while (iterator.hasNext()) {
                if (((SourceProxy) iterator.next()).equals(data)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the earliest added proxy whose type ordinal equals source and whose token equals
     * binder. A null binder matches any token: with two clients registered for type 3, passing
     * null returns the one added first. No match gives null.
     */
    public synchronized SourceProxy getRegisteredProxy(int source, IBinder binder) {
        if (Log.debugEnabled) {
            new StringBuilder("getRegisteredProxy - searching for - ").append(source).append(", ").append(binder).append(" list size (").append(this.list.size()).append(")");
        }
        if (!this.list.isEmpty()) {
            int i = 0;
            for (SourceProxy proxy : this.list) {
                if (Log.verboseEnabled) {
                    new StringBuilder("getRegisteredProxy - list(").append(i).append(") - data= ").append(proxy.sourceType().ordinal()).append(", ").append(proxy.token());
                }
                if (proxy.sourceType().ordinal() == source && (binder == null || binder.equals(proxy.token()))) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("getRegisteredProxy - found - ").append(proxy.sourceType());
                    }
                    return proxy;
                }
                i++;
            }
        }
        return null;
    }

    /**
     * Snapshot copy of every proxy in insertion order; changes to the returned list do not touch
     * this one.
     */
    public synchronized List<SourceProxy> getAllRegisteredProxies() {
        List<SourceProxy> proxies;
        proxies = new ArrayList();
        if (!this.list.isEmpty()) {
            int i = 0;
            for (SourceProxy proxy : this.list) {
                if (Log.debugEnabled) {
                    new StringBuilder("getAllRegisteredProxies - list(").append(i).append(") - data= ").append(proxy.sourceType().ordinal()).append(", ").append(proxy.token());
                }
                proxies.add(proxy);
                i++;
            }
        }
        return proxies;
    }

    /**
     * Collects every proxy whose token equals the given one, in insertion order. The token must be
     * non-null whenever the list has entries, since equals is called on it.
     */
    public synchronized List<SourceProxy> getAllProxiesForId(IBinder token) {
        List<SourceProxy> proxies;
        if (Log.debugEnabled) {
            new StringBuilder("getRegisteredProxies, for source manager id ").append(token);
        }
        proxies = new ArrayList();
        if (!this.list.isEmpty()) {
            int i = 0;
            for (SourceProxy proxy : this.list) {
                if (Log.debugEnabled) {
                    new StringBuilder("getRegisteredProxies - list(").append(i).append(") - data= ").append(proxy.sourceType().ordinal()).append(", ").append(proxy.token());
                }
                if (token.equals(proxy.token())) {
                    if (Log.debugEnabled) {
                        new StringBuilder("getRegisteredProxies - found - ").append(proxy.sourceType());
                    }
                    proxies.add(proxy);
                }
                i++;
            }
        }
        return proxies;
    }

    /**
     * Removes only the first proxy identical to data and reports whether one was found.
     */
    public synchronized boolean delete(SourceProxy data) {
        Iterator iterator = this.list.iterator();
        while (iterator.hasNext()) {
            if (data.equals((SourceProxy) iterator.next())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every proxy holding this token and returns how many went: with three proxies, two of
     * them on token A, it returns 2 and leaves one.
     */
    public synchronized int deleteAllByToken(IBinder binder) {
        int count;
        count = 0;
        Iterator iterator = this.list.iterator();
        while (iterator.hasNext()) {
            if (binder.equals(((SourceProxy) iterator.next()).token())) {
                iterator.remove();
                count++;
            }
        }
        return count;
    }
}
