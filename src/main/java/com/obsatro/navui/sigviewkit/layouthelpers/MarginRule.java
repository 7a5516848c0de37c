package com.obsatro.navui.sigviewkit.layouthelpers;

/**
 * Data structure representing simple single margin rule.
 * 
 * @param <E> enum class representing specific view element
 */
public class MarginRule<E extends Enum<E>> {
    /**
     * Rule owner: the element whose margin this is.
     */
    public E from;

    /**
     * Either a neighbour key, the layout's edge key, or null for a lone element.
     */
    public E to;

    /**
     * Updated in place by MarginRules.addRule.
     */
    public int margin;

    public MarginRule(final E from, final E to, final int margin) {
        this.from = from;
        this.to = to;
        this.margin = margin;
    }
}
