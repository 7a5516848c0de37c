package com.obsatro.navui.sigviewkit.layouthelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Hold simple margins rules associated with pair of elements.
 * 
 * @param <E> enum class representing specific view element
 */
public class MarginRules<E extends Enum<E>> {
    /**
     * Nested map from element, to neighbour, to rule. HashMap accepts null keys, so null targets
     * from addOnlyRule work.
     */
    private final HashMap<E, Map<E, MarginRule<E>>> rules = new HashMap<E, Map<E, MarginRule<E>>>();

    /**
     * Create margin rule as unidirectional relation between elements.
     * 
     * @param from view element
     * @param to view element or null
     * @param margin margin between elements
     */
    public void addRule(final E from, final E to, final int margin) {
        Map<E, MarginRule<E>> fromRules = rules.get(from);
        if (fromRules == null) {
            fromRules = new HashMap<E, MarginRule<E>>();
            rules.put(from, fromRules);
        }
        // An existing rule is updated in place, so rule objects already handed out by getRule see
        // the new margin.
        MarginRule<E> rule = fromRules.get(to);
        if (rule == null) {
            rule = new MarginRule<E>(from, to, margin);
        } else {
            rule.margin = margin;
        }
        fromRules.put(to, rule);
    }

    /**
     * Return the margin rule for given view elements.
     * 
     * @param from view element
     * @param to view element
     * @return the existing rule, or a new rule with zero margin if there is no connection between the elements
     */
    public MarginRule<E> getRule(final E from, final E to) {
        // A stored rule is returned as the shared instance, so changing its margin changes the
        // rule set.
        Map<E, MarginRule<E>> fromRules = rules.get(from);
        if (fromRules == null) {
            return new MarginRule<E>(from, to, 0);
        }
        MarginRule<E> rule = fromRules.get(to);
        if (rule != null) {
            return rule;
        }
        // The zero-margin fallback is not stored, so changing it has no lasting effect.
        return new MarginRule<E>(from, to, 0);
    }
}
