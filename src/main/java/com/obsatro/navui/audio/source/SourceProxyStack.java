package com.obsatro.navui.audio.source;

import android.os.IBinder;

import com.obsatro.navui.util.Log;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Stack;

/**
 * A stack of SourceProxies.
 *
 */
class SourceProxyStack {
    /**
     * Index 0 is the bottom and the last element is the top. Dirty entries stay in place but are
     * skipped by peekTopAvailable and popAvailable. All access goes through synchronized methods
     * of this object.
     */
    private Stack<SourceProxy> stack;

    /**
     * Create a SourceProxyStack instance.
     */
    SourceProxyStack() {
        this.stack = new Stack<SourceProxy>();
    }

    /**
     * Test whether all the sources in the stack are Dirty.
     *
     * @return bool true if all sources are Dirty; false otherwise.
     */
    final synchronized boolean allDirty() {
        // An empty stack has no non-Dirty entry, so this returns true.
        for (SourceProxy sourceProxy : this.stack) {
            if ( !sourceProxy.getStatus().equals(SourceProxy$Status.Dirty) ) {
                return false;
            }
        }
        // No non-Dirty source is found; all sources are Dirty.
        return true;
    }

    /**
     * Peek at the Top most non-Dirty SourceProxy.
     *
     * @return SourceProxy of top non-Dirty.
     * @throws EmptyStackException
     *             when no non-Dirty sourceproxy available.
     */
    final synchronized SourceProxy peekTopAvailable() {
        // Walks from the top down, so the highest non-Dirty entry wins. Dirty entries above it are
        // left untouched.
        for (int index = this.stack.size() - 1; index >= 0; --index) {
            SourceProxy sourceProxy = this.stack.elementAt(index);
            if ( !sourceProxy.getStatus().equals(SourceProxy$Status.Dirty) ) {
                // Return the first non-Dirty SourceProxy from the top of the stack.
                return sourceProxy;
            }
        }

        // No non-Dirty source proxy is found; throw exception.
        throw new EmptyStackException();
    }

    /**
     * Insert a SourceProxy into the stack at the position decided by the predicate.
     *
     * @param proxy The SourceProxy to be inserted.
     * @param pred  The predicate tested against the stack entries, starting at the top.
     */
    final synchronized void insert(final SourceProxy proxy, final InsertPredicate pred) {
        // Removing first keeps each proxy at most once in the stack, and the predicate never tests
        // the proxy against itself. On an empty stack the loop does not run and the proxy becomes
        // the only entry.
        this.removeProxy(proxy);

        // Start test from top of stack.
        for (int i = this.stack.size() - 1; i >= 0; i = i - 1) {
            // The first entry from the top that does not answer DENY decides the position. Entries
            // below it are never consulted.
            final InsertPredicate.InsertPredicateResult result = pred.testProxies(this.stack.elementAt(i), proxy);
            if ( result == InsertPredicate.InsertPredicateResult.ALLOW_INSERT ) {
                // Insert above the tested entry.
                this.stack.insertElementAt(proxy, i + 1);
            } else if ( result == InsertPredicate.InsertPredicateResult.ALLOW_REMOVE ) {
                // ALLOW_REMOVE replaces the tested entry in place, so entries above keep their
                // order. For example, [A, B, C] where C denies and B allows removal becomes [A, P,
                // C].
                this.stack.remove(i);
                this.stack.insertElementAt(proxy, i);
            }

            // DENY moves the test one entry down; any other answer ends the insertion here.
            if ( result != InsertPredicate.InsertPredicateResult.DENY ) {
                return;
            }
        }

        // All stack elements denied; insert at the bottom of the stack.
        this.stack.insertElementAt(proxy, 0);
    }

    /**
     * Generate a Stack of source type ordinals from the SourceProxyStack.
     *
     * @return Stack of source type ordinals where index 0 = bottom of stack; top of stack =
     *         size() - 1
     */
    final synchronized Stack<Integer> getSourceTypes() {
        // Dirty entries are included too. The result is a new stack, so changing it leaves this
        // one unaffected.
        final Stack<Integer> interruptTypeStack = new Stack<Integer>();
        for (int index = this.stack.size() - 1; index >= 0; --index) {
            final SourceProxy sourceProxy = this.stack.elementAt(index);
            // Insert at index 0; so bottom of the stack ends up at the first
            // position in interruptTypeStack.
            interruptTypeStack.add(0, sourceProxy.sourceType().ordinal());
        }
        return interruptTypeStack;
    }

    /**
     * Push a SourceProxy instance onto the stack.
     *
     * @param sourceproxy The SourceProxy to be put onto the stack.
     * @return SourceProxy that is the item just pushed onto the stack.
     */
    final synchronized SourceProxy pushProxy(final SourceProxy sourceproxy) {
        /* New sources get status default. */
        sourceproxy.setStatus(SourceProxy$Status.Default);
        /*
         * If sourceproxy is already on the stack; we remove it and push it again on
         * top of the stack.
         */
        this.removeProxy(sourceproxy);
        // The status was reset to Default above, so a proxy that was Dirty comes back on top and
        // is visible to peekTopAvailable and popAvailable again.
        return this.stack.push(sourceproxy);
    }

    /**
     * Remove the top most non-Dirty SourceProxy from the stack.
     *
     * @return SourceProxy that was removed.
     * @throws EmptyStackException
     *             when no non-Dirty sourceproxy available.
     */
    final synchronized SourceProxy popAvailable() {
        // Removes only the first non-Dirty entry from the top. Dirty entries above it stay in the
        // stack.
        for (int index = this.stack.size() - 1; index >= 0; --index) {
            final SourceProxy sourceProxy = this.stack.elementAt(index);
            if ( !sourceProxy.getStatus().equals(SourceProxy$Status.Dirty) ) {
                this.stack.removeElementAt(index);
                // Return the first non-Dirty SourceProxy from the top of the stack.
                return sourceProxy;
            }
        }

        // No non-Dirty source proxy is found; throw exception.
        throw new EmptyStackException();
    }

    /**
     * Remove a SourceProxy from the stack.
     *
     * @return boolean true if found for removal; false otherwise.
     */
    final synchronized boolean removeProxy(final SourceProxy sourceproxy) {
        // Every entry equal to the given proxy is removed, not just the first one.
        boolean found = false;

        // Iterator.remove drops entries while walking without a ConcurrentModificationException.
        final Iterator<SourceProxy> iterator = this.stack.iterator();
        while (iterator.hasNext()) {
            final SourceProxy proxy = iterator.next();
            if ( proxy.equals(sourceproxy) ) {
                iterator.remove();
                found = true;
            }
        }
        if(Log.verboseEnabled) {
            new StringBuilder("  removeFromStack = found(").append(found).append(")");
        }
        return found;
    }

    /**
     * Remove all SourceProxies with the given token from the stack.
     *
     * @return int amount of SourceProxies removed.
     */
    final synchronized int removeByToken(final IBinder token) {
        // token must not be null, since equals is called on it. Every matching entry is removed
        // and counted.
        int found = 0;

        final Iterator<SourceProxy> iterator = this.stack.iterator();
        while (iterator.hasNext()) {
            final SourceProxy proxy = iterator.next();
            if (token.equals(proxy.token())) {
                iterator.remove();
                ++found;
            }
        }
        return found;
    }

    /**
     * Comparing two state event should indicate if a new state event should be inserted on top of the old one.
     *
     */
    public interface InsertPredicate {
        /**
         * @param topOfStack The SourceProxy on the stack that is being tested.
         * @param proxy SourceProxy to be inserted.
         * @return InsertPredicateResult DENY, ALLOW_INSERT, ALLOW_REMOVE
         */
        public InsertPredicateResult testProxies(SourceProxy topOfStack, SourceProxy proxy);

        /**
         * Signals whether the tested stack entry will be removed or not.
         *
         */
        public enum InsertPredicateResult { DENY, ALLOW_INSERT, ALLOW_REMOVE }
    }
}
