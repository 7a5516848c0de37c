package com.obsatro.navui.appkit.directive;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A set of Directives, which are functionality provided by user agent context.
 * <p>
 * Objects which MAY provide user agent context specific UI support, such as Dialogs, Views, and the like, should
 * declare their own classes and implement this interface. Implementers are encouraged to lazily instantiate the Map
 * which holds the actual directives, such as by keeping a null reference and only instantiating the object specific
 * directive map only on initial add() call.
 */
public interface DirectiveSet extends Iterable<Directive> {

    /**
     * Add a Directive to this set. If the object already carries a Directive of this type, replace that Directive with
     * the new one.
     * @param directiveType The DirectiveType at which to make this Directive available.
     * @param directiveKey The key associated with the directive.
     * @return The Directive.
     */
    Directive add(Directive$Type directiveType, int directiveKey);

    /**
     * Add a Directive to this set. If the object already carries a Directive of this type, replace that Directive with
     * the new one.
     * @param directiveType The DirectiveType at which to make this Directive available.
     * @param directiveKey The key associated with the directive.
     * @param priority A priority order to be used when the only Directive of this type should be chosen from amongst
     *            many.
     * @return The Directive.
     */
    Directive add(Directive$Type directiveType, int directiveKey, int priority);

    /**
     * Add a Directive to this set. If the object already carries a Directive of this type, replace that Directive with
     * the new one.
     * @param directiveType The DirectiveType at which to make this Directive available.
     * @param directiveKey The key associated with the directive.
     * @param associatedTriggers The list of triggers associated with directive.
     * @return The Directive.
     */
    Directive add(final Directive$Type directiveType, final int directiveKey,
                  final List<DirectiveSet$TriggerKey> associatedTriggers);

    /**
     * Add a Directive to this set. If the object already carries a Directive of this type, replace that Directive with
     * the new one.
     * @param type The DirectiveType at which to make this Directive available.
     * @param key The key associated with the directive.
     * @param priority The priority order to be used when Directive visibility changes.
     * @param categories The list of categories on which this directive depends.
     * @return The Directive.
     */
    Directive add(final Directive$Type type, final int key, final int priority,
                  final List<DirectiveSet$DirectiveCategory> categories);

    /**
     * Add a Directive to this set. If the object already carries a Directive of this type, replace that Directive with
     * the new one.
     * @param type The DirectiveType at which to make this Directive available.
     * @param key The key associated with the directive.
     * @param priority The priority order to be used when Directive visibility changes.
     * @param categories The list of categories on which this directive depends.
     * @param associatedTriggers The list of triggers associated with directive.
     * @return The Directive.
     */
    Directive add(
        final Directive$Type type,
        final int key,
        final int priority,
        final List<DirectiveSet$DirectiveCategory> categories,
        final List<DirectiveSet$TriggerKey> associatedTriggers);

    /**
     * Adds a directive that is already built, so its own type, key, priority, categories and
     * triggers are used instead of separate parameters. Like the other add overloads, it returns a
     * Directive.
     */
    Directive add(final Directive d);

    /**
     * Remove Directive associated with given key.
     * @param key Directive key.
     */
    void remove(int key);

    /**
     * Get a list of Directive objects sorted by priority.
     * @param cmp The Comparator to use for ordering. Note that it is important to ensure a deterministic order
     *            is provided such that users are not confused by Directives changing position.
     * @return The list of Directive objects carried by this object.
     */
    List<Directive> asList(Comparator<Directive> cmp);

    /**
     * Convenience method to get a desired Directive.
     * @param directiveType DirectiveType to retrieve.
     * @return The desired Directive, or null if not present.
     */
    Directive find(int directiveType);

    /**
     * Enable disable Directive on the DirectiveSet.
     * @param active State of the desired Directive.
     */
    void setActive(boolean active);

    /**
     * Creates the duplicate of the current directive set. The underlying directives are not copied and
     * not added to the current directive set (the underlying maps is identical).
     * @return a duplicate DirectiveSet.
     */
    DirectiveSet duplicate();

    /**
     * Sets the default OnDirectiveClickListener for the components of this DirectiveSet.
     * @param directiveClickListener An OnDirectiveClickListener to implement when this DirectiveSet's action is invoked.
     */
    void setDefaultClickListener (final OnDirectiveClickListener directiveClickListener);

    /**
     * Removes all directives from directive set.
     */
    void clear();

    /**
     * Gets size of set.
     * @return size of set.
     */
    int size();

    /**
     * Check if directive set is empty.
     * @return true in directive set is empty. Otherwise false
     */
    boolean isEmpty();

    /**
     * Returns an iterator over the directives of this set.
     * @return iterator over the directives.
     */
    @Override
    Iterator<Directive> iterator();
}
