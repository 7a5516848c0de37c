/*
 * Recomputes which directives are trigger-enabled when a settings or pubsub value changes. The
 * same listener handles both sources. For the changed key it collects the ids of directives
 * registered under that key with either wanted value, using the owner's triggerKeysMap, which the
 * owner fills as directives are added. It then sets each directive's trigger-enabled state from
 * the owner's areTriggersSatisfied.
 */
package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Default listener which automatically refreshes relevant directives if a trigger setting or pubsub value is
 * changed.
 */
class SigDirectiveSet$RegisteredKeyChangeListener
        implements SystemPubSubManager.OnValueChangeListener, SystemSettings.OnSettingChangeListener {

    /**
     * Ids are resolved through this set rather than the owner; a duplicated set repoints the
     * shared listener to itself through setDirectiveSet.
     */
    private DirectiveSet directiveSet;
    final SigDirectiveSet owner;

    SigDirectiveSet$RegisteredKeyChangeListener(final SigDirectiveSet owner,
                                                final DirectiveSet directiveSet) {
        this.owner = owner;
        this.directiveSet = directiveSet;
    }

    /**
     * Gets the reference to the directive set to listen to.
     * @return The directive set.
     */
    public DirectiveSet getDirectiveSet() {
        return directiveSet;
    }

    /**
     * Sets the reference to the directive set to listen to.
     * @param directiveSet The directive set.
     */
    public void setDirectiveSet(final DirectiveSet directiveSet) {
        this.directiveSet = directiveSet;
    }

    @Override
    public void onSettingChanged(final SystemSettings systemSettings, final String key) {
        refreshDirectivesForKey(key);
    }

    @Override
    public void onValueChanged(final SystemPubSubManager pubSubManager, final String key) {
        refreshDirectivesForKey(key);
    }

    private void refreshDirectivesForKey(String key) {
        final Set<Integer> directiveIds = new HashSet<Integer>();
        // Map keys carry the wanted value, so the key is looked up under both true and false. The
        // union in a set refreshes a directive registered under both only once. For example, {3}
        // under true and {3, 5} under false refresh 3 and 5.
        final Set<Integer> directiveIdsForTrue = owner.triggerKeysMap.get(DirectiveTriggerKey.make(key, true));
        if (!ComparisonUtil.collectionIsEmpty(directiveIdsForTrue)) {
            directiveIds.addAll(directiveIdsForTrue);
        }
        final Set<Integer> directiveIdsForFalse = owner.triggerKeysMap.get(DirectiveTriggerKey.make(key, false));
        if (!ComparisonUtil.collectionIsEmpty(directiveIdsForFalse)) {
            directiveIds.addAll(directiveIdsForFalse);
        }
        if (!ComparisonUtil.collectionIsEmpty(directiveIds)) {
            for (Integer id : directiveIds) {
                // Ids with no directive in the current set return null and are skipped.
                final SigDirective directive = (SigDirective) directiveSet.find(id);
                if (directive != null) {
                    final boolean triggered = owner.areTriggersSatisfied(directive.getAssociatedTriggers());
                    if (Log.debugEnabled) {
                        new StringBuilder("\t").append(directive.getId()).append(" is ")
                                .append(triggered ? "enabled" : "disabled");
                    }
                    // The directive's whole trigger list is re-evaluated, not just the changed
                    // key.
                    directive.setTriggerEnabled2(triggered);
                }
            }
        }
    }
}
