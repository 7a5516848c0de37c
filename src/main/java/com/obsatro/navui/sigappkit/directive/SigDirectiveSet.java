package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveSetItem;
import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Algorithms$Node;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A ready-to-use implementation of {@link DirectiveSet}.
 */
public class SigDirectiveSet implements DirectiveSet {

    /*------------------------
     * public constants
     -------------------------*/

    /**
     * Directive comparator, which sorts directives by priority.
     */
    public static final Comparator<Directive> priorityComparator = new DirectivePriorityComparator();

    /**
     * Directive comparator, which sorts directives by type.
     */
    public static final Comparator<Directive> typeComparator = new DirectiveTypeComparator();

    /*------------------------
     * private constants
     -------------------------*/
    private static final SigDirectiveSet$DirectiveNodePriorityComparator nodePriorityComparator =
            new SigDirectiveSet$DirectiveNodePriorityComparator();

    /*------------------------
     * private variables
     -------------------------*/
    private final Collection<Directive> directives;
    /**
     * Maps each trigger key to the ids of directives that use it. It is package-visible so the key
     * change listener can read it, and it is shared by every set made through duplicate().
     */
    final Map<DirectiveSet$TriggerKey, Set<Integer>> triggerKeysMap;
    private final SigDirectiveSet$RegisteredKeyChangeListener keyChangeListener;
    private final SystemPubSubManager pubSubManager;
    private SystemSettings settings;

    /*------------------------
     * public methods
     -------------------------*/

    /**
     * Creates an instance of DirectiveSet.
     * @param pubSubManager manager for pubsub
     */
    public SigDirectiveSet(final SystemPubSubManager pubSubManager) {
        this(pubSubManager, null);
    }

    /**
     * Creates an instance of DirectiveSet.
     * @param pubSubManager manager for pubsub
     * @param settings to register change handler. Can be null.
     */
    SigDirectiveSet(final SystemPubSubManager pubSubManager, final SystemSettings settings) {
        this.directives = createDirectiveCollection();
        this.triggerKeysMap = Collections.synchronizedMap(new HashMap<DirectiveSet$TriggerKey, Set<Integer>>());
        // The new set is both owner and refresh target. duplicate() later repoints the target but
        // keeps this owner.
        this.keyChangeListener = new SigDirectiveSet$RegisteredKeyChangeListener(this, this);
        this.pubSubManager = pubSubManager;
        this.settings = settings;
    }

    /**
     * Used only by duplicate(). The trigger map, listener and managers are shared with the source
     * set, not copied.
     */
    private SigDirectiveSet(final Collection<Directive> directives,
            final Map<DirectiveSet$TriggerKey, Set<Integer>> triggerKeysMap,
            final SigDirectiveSet$RegisteredKeyChangeListener keyChangeListener, final SystemPubSubManager pubSubManager,
            final SystemSettings settings) {
        if (Log.entryEnabled) {
            new StringBuilder("SigDirectiveSet() map=[").append(triggerKeysMap).append("]");
        }
        this.directives = directives;
        this.triggerKeysMap = triggerKeysMap;
        this.keyChangeListener = keyChangeListener;
        // The shared listener now refreshes directives in this copy. Change events no longer reach
        // the set it was built from.
        this.keyChangeListener.setDirectiveSet(this);
        this.pubSubManager = pubSubManager;
        this.settings = settings;
    }

    /**
     * Must be called before any directive with a setting trigger is added or checked when the
     * one-argument constructor was used. Until then settings is null.
     */
    public void registerSettings(final SystemSettings system) {
        this.settings = system;
    }

    /**
     * Drops every subscription recorded in the trigger map, then empties the map. The map is
     * shared with duplicates, so they lose their triggers as well.
     */
    public void release() {
        final Set<DirectiveSet$TriggerKey> keySet = triggerKeysMap.keySet();
        if (settings != null) {
            final List<String> settingKeys = filterKeysByPrefix("com.obsatro.navui.setting.", keySet);
            if (!settingKeys.isEmpty()) {
                // Setting keys are unregistered in one batch, while pubsub keys below are
                // unregistered one at a time.
                settings.unregisterOnSettingsChangeListener(keyChangeListener, settingKeys);
            }
        }
        if (pubSubManager != null) {
            final List<String> pubSubKeys = filterKeysByPrefix("com.obsatro.navui.pubsub.", keySet);
            if (!pubSubKeys.isEmpty()) {
                for (final String key : pubSubKeys) {
                    pubSubManager.unregisterOnValueChangeListener(keyChangeListener, key);
                }
            }
        }
        triggerKeysMap.clear();
    }

    /**
     * Returns an empty list for a null or empty key set. A key string appears once per trigger key
     * that carries it.
     */
    private static List<String> filterKeysByPrefix(final String prefix, final Set<DirectiveSet$TriggerKey> keySet) {
        final List<String> filteredKeyList = new ArrayList<String>();
        if (!ComparisonUtil.collectionIsEmpty(keySet)) {
            for (final DirectiveSet$TriggerKey key : keySet) {
                final String keyString = key.getKey();
                if (keyString.startsWith(prefix)) {
                    filteredKeyList.add(keyString);
                }
            }
        }
        return filteredKeyList;
    }

    /**
     * The LinkedHashSet keeps insertion order, which iterator() and asList(null) expose. The
     * synchronized wrapper still needs its lock held while iterating, as toString() does.
     */
    private static Collection<Directive> createDirectiveCollection() {
        return Collections.synchronizedCollection(new LinkedHashSet<Directive>());
    }

    @Override
    public void setDefaultClickListener(final OnDirectiveClickListener listener) {
        if (!directives.isEmpty()) {
            for (final Directive directive : directives) {
                directive.setDefaultClickListener(listener);
            }
        }
    }

    /**
     * Each directive is rebuilt through createSigDirective, so its canBeEnabled flag is recomputed
     * from the current trigger values. No trigger registration happens here because the map and
     * listener are shared.
     */
    @Override
    public DirectiveSet duplicate() {
        final Collection<Directive> directivesCopy = createDirectiveCollection();
        if (!directives.isEmpty()) {
            for (final Directive directive : directives) {
                // This cast holds because addDirective creates every stored entry as a
                // SigDirective.
                final SigDirective sigDirective = (SigDirective) directive;
                // The drawables array must have at least four entries.
                final int[] drawables = sigDirective.getDrawables();
                directivesCopy.add(createSigDirective(
                        sigDirective.getType(), sigDirective.getId(), sigDirective.getPriority(),
                        sigDirective.getLabel(), sigDirective.getShortLabel(), sigDirective.getDrawable(),
                        drawables[0], drawables[1], drawables[2], drawables[3],
                        sigDirective.isCheckable(), sigDirective.isChecked(),
                        sigDirective.isFocusable(), sigDirective.isFocused(), sigDirective.isEnabledFlag(),
                        sigDirective.getAction(), sigDirective.getClickListener(),
                        sigDirective.getRouteAffinity(), sigDirective.getContextAffinity(),
                        sigDirective.getCategories(), sigDirective.getAssociatedTriggers(),
                        sigDirective.getHumanReadableName(), sigDirective.getHumanReadableCategoryName()));
            }
        }
        return new SigDirectiveSet(directivesCopy, triggerKeysMap, keyChangeListener, pubSubManager, settings);
    }

    @Override
    public int size() {
        return directives.size();
    }

    @Override
    public boolean isEmpty() {
        return directives.isEmpty();
    }

    @Override
    public Directive add(final Directive$Type type, final int id) {
        // Defaults are priority 0, empty labels, no drawables, not checkable, focusable or
        // checked, enabled, and no action, listener, affinities, categories, triggers or names.
        return addDirective(type, id, 0, "", "", 0, 0, 0, 0, 0, false, false, false, false, true, null, null,
                0, 0,
                null, null,
                null, null);
    }

    @Override
    public Directive add(final Directive$Type type, final int id, final int priority) {
        return addDirective(type, id, priority, "", "", 0, 0, 0, 0, 0, false, false, false, false, true, null, null,
                0, 0,
                null, null,
                null, null);
    }

    @Override
    public Directive add(final Directive$Type type, final int id, final int priority,
            final List<DirectiveSet$DirectiveCategory> categories) {
        return addDirective(type, id, priority, "", "", 0, 0, 0, 0, 0, false, false, false, false, true, null, null,
                0, 0,
                categories, null,
                null, null);
    }

    @Override
    public Directive add(final Directive$Type type, final int id, final List<DirectiveSet$TriggerKey> triggerKeyList) {
        return addDirective(type, id, 0, "", "", 0, 0, 0, 0, 0, false, false, false, false, true, null, null,
                0, 0,
                null, triggerKeyList,
                null, null);
    }

    @Override
    public Directive add(final Directive$Type type, final int id, final int priority,
            final List<DirectiveSet$DirectiveCategory> categories, final List<DirectiveSet$TriggerKey> triggerKeyList) {
        return addDirective(type, id, priority, "", "", 0, 0, 0, 0, 0, false, false, false, false, true, null, null,
                0, 0,
                categories, triggerKeyList,
                null, null);
    }

    /**
     * Copies the fields into a new SigDirective, so the returned object is not the one passed in.
     * getDrawables() must return at least four entries.
     */
    @Override
    public Directive add(final Directive sfdirectiveToAdd) {
        final int[] drawables = sfdirectiveToAdd.getDrawables();
        return addDirective(
                sfdirectiveToAdd.getType(), sfdirectiveToAdd.getId(), sfdirectiveToAdd.getPriority(),
                sfdirectiveToAdd.getLabel(), sfdirectiveToAdd.getShortLabel(), sfdirectiveToAdd.getDrawable(),
                drawables[0], drawables[1], drawables[2], drawables[3],
                sfdirectiveToAdd.isCheckable(), sfdirectiveToAdd.isChecked(),
                sfdirectiveToAdd.isFocusable(), sfdirectiveToAdd.isFocused(), sfdirectiveToAdd.isEnabled(),
                sfdirectiveToAdd.getAction(), sfdirectiveToAdd.getClickListener(), sfdirectiveToAdd.getRouteAffinity(),
                sfdirectiveToAdd.getContextAffinity(),
                sfdirectiveToAdd.getCategories(), sfdirectiveToAdd.getAssociatedTriggers(),
                sfdirectiveToAdd.getHumanReadableName(), sfdirectiveToAdd.getHumanReadableCategoryName());
    }

    @SuppressWarnings("checkstyle:parametername")
    private Directive addDirective(final Directive$Type type, final int id, final int priority, final CharSequence label,
            final CharSequence shortLabel, final int drawable, final int drawableLeft, final int drawableTop,
            final int drawableRight, final int drawableBottom, final boolean checkable, final boolean checked,
            final boolean focusable, final boolean focused, final boolean enabled, final Action action,
            final OnDirectiveClickListener listener, final int routeAffinity, final int contextAffinity,
            final List<DirectiveSet$DirectiveCategory> categories, final List<DirectiveSet$TriggerKey> associatedTriggers,
            final String humanReadableName, final String categoryHumanReadableName) {

        // The directive is stored before its triggers are processed.
        final Directive directive = createSigDirective(
                type, id, priority, label, shortLabel, drawable, drawableLeft, drawableTop, drawableRight, drawableBottom,
                checkable, checked, focusable, focused, enabled, action, listener, routeAffinity, contextAffinity,
                categories, associatedTriggers, humanReadableName, categoryHumanReadableName);

        // add the directive
        directives.add(directive);

        // for each registered trigger...
        final List<DirectiveSet$TriggerKey> directiveAssociatedTriggers = directive.getAssociatedTriggers();
        // A directive without triggers is added but never refreshed by the key change listener.
        if (!ComparisonUtil.collectionIsEmpty(directiveAssociatedTriggers)) {
            for (final DirectiveSet$TriggerKey directiveTriggerKey : directiveAssociatedTriggers) {

                // ...check if the trigger is already held in the triggerKeysMap.
                Set<Integer> directiveIds = triggerKeysMap.get(directiveTriggerKey);

                // A listener is registered only for the first directive using a key. Later
                // directives just add their id to the existing set.
                if (directiveIds == null) {

                    // if the trigger key is not found in the keysMap...
                    // ...create a new directive Id Set container...
                    directiveIds = new HashSet<Integer>();

                    // ...and add a new entry to the keysMap with the trigger as key and the directive id set as value.
                    triggerKeysMap.put(directiveTriggerKey, directiveIds);

                    // See if we need to register with settings or pubsub.
                    String directiveTriggerKeyString = directiveTriggerKey.getKey();
                    // The map entry is put before this prefix check. So with an unknown prefix,
                    // the entry and the directive both remain when the exception is thrown.
                    if (directiveTriggerKeyString.startsWith("com.obsatro.navui.pubsub.")) {
                        pubSubManager.registerOnValueChangeListener(keyChangeListener, directiveTriggerKeyString);
                    } else if (directiveTriggerKeyString.startsWith("com.obsatro.navui.setting.")) {
                        // This needs settings to be non-null, so the set must be built with
                        // settings or have had registerSettings called.
                        settings.registerOnSettingChangeListener(keyChangeListener, directiveTriggerKeyString);
                    } else {
                        throw new IllegalStateException("Unknown key type. Got [" + directiveTriggerKeyString + "]");
                    }
                }

                // add the directive id to the current set (whether it was just added or a pre-existing set was found)
                directiveIds.add(directive.getId());
            }
        }

        // return the newly added directive
        return directive;
    }

    @SuppressWarnings("checkstyle:parametername")
    private SigDirective createSigDirective(Directive$Type type, int id, int priority, CharSequence label,  CharSequence shortLabel,
                                            int drawable, int drawableLeft, int drawableTop,  int drawableRight, int drawableBottom, boolean checkable, boolean checked, boolean focusable,
                                            boolean focused, boolean enabled, Action action,  OnDirectiveClickListener listener, int routeAffinity, int contextAffinity,
                                            List<DirectiveSet$DirectiveCategory> categories, List<DirectiveSet$TriggerKey> associatedTriggers,  String humanReadableName, String categoryHumanReadableName) {

        // check if this directive can be enabled at this point...
        final boolean canBeEnabled = areTriggersSatisfied(associatedTriggers);

        // ...and create a new directive instance, passing in the 'canBeEnabled' flag.
        return new SigDirective(type, id, priority, label, shortLabel, drawable, drawableLeft, drawableTop, drawableRight, drawableBottom,
                checkable, checked, focusable, focused, enabled, action, listener, routeAffinity,
                contextAffinity, categories, associatedTriggers, canBeEnabled, humanReadableName, categoryHumanReadableName);
    }

    /**
     * Checks whether the specified list of triggers would allow a directive using those trigger to be rendered visible
     * or not.
     * @param associatedTriggers The list of triggers to check.
     * @return {@code true} if the directive using these triggers can be displayed.
     */
    final boolean areTriggersSatisfied(List<DirectiveSet$TriggerKey> associatedTriggers) {
        // Supported combinations of trigger keys:
        // Features
        // Settings on their own
        // PubSub on their own
        // Features mixed with Settings and PubSub
        //
        // Has Features  Has Settings  Has PubSub   Result
        // 1             1             1            allowed = AnyTrue(features) && (AnyTrue(Settings) || AnyTrue(PubSub))
        // 1             1             0            allowed = AnyTrue(features) && AnyTrue(Settings)
        // 1             0             1            allowed = AnyTrue(features) && AnyTrue(PubSub)
        // 1             0             0            allowed = AnyTrue(features)
        // 0             1             1            allowed = AnyTrue(Settings) || AnyTrue(PubSub)
        // 0             1             0            allowed = AnyTrue(Settings)
        // 0             0             1            allowed = AnyTrue(PubSub)
        // 0             0             0            allowed = true

        // Also, if a specific key is not found in pubsub/settings - that's the same as being false.
        boolean trigger = true;
        // A null or empty trigger list always yields true.
        if (!ComparisonUtil.collectionIsEmpty(associatedTriggers)) {

            // Make some flags to remember what we have seen.
            int foundFeature = 0, foundSetting = 0, foundPubSub = 0,
                    satisfiedFeature = 0, satisfiedSetting = 0, satisfiedPubSub = 0;

            // for each trigger...
            for (final DirectiveSet$TriggerKey directiveTriggerKey : associatedTriggers) {
                final String keyString = directiveTriggerKey.getKey();
                final boolean valueToEnableDirective = directiveTriggerKey.getValueToEnableDirective();

                boolean valueFound;
                boolean isValueSatisfied = false;
                if (keyString.startsWith("com.obsatro.navui.setting.")) {
                    // check setting for directive enabled state...
                    valueFound = settings.contains(keyString);
                    isValueSatisfied = settings.getBoolean(keyString, false);

                    // Feature keys also match the general setting prefix, so they must be tested
                    // first to be counted as features.
                    if (keyString.startsWith("com.obsatro.navui.setting.feature.")) {
                        // A feature counts only if its setting exists and has the wanted value.
                        satisfiedFeature |= valueFound && isValueSatisfied == valueToEnableDirective ? 1 : 0;
                        if (foundFeature == 0) {
                            foundFeature = 1;
                        }
                    } else if (keyString.startsWith("com.obsatro.navui.setting.")) {
                        // A setting must exist to count. For example, key x with wanted value
                        // false and no stored value stays unsatisfied, although getBoolean returns
                        // its false default.
                        if (valueFound) {
                            satisfiedSetting |= isValueSatisfied == valueToEnableDirective ? 1 : 0;
                        }
                        if (foundSetting == 0) {
                            foundSetting = 1;
                        }
                    }
                } else if (keyString.startsWith("com.obsatro.navui.pubsub.")) {
                    // See if pubsub value was set and matches the state we want..
                    valueFound = pubSubManager.contains(keyString);
                    // Unlike settings, the pubsub value is compared with the wanted value
                    // immediately. It still counts only if the key exists.
                    isValueSatisfied = pubSubManager.getBoolean(keyString, false) == valueToEnableDirective;

                    if (valueFound) {
                        satisfiedPubSub |= isValueSatisfied ? 1 : 0;
                    }
                    if (foundPubSub == 0) {
                        foundPubSub = 1;
                    }
                } else {
                    // key type couldn't be established error
                    throw new IllegalStateException("Unknown key type. Got [" + keyString + "]");
                }
            }

            // Now we've gathered all those pieces, we can do the test.
            // Has Features  Has Settings  Has PubSub   Result
            // 1             1             1            allowed = AnyTrue(features) && (AnyTrue(Settings) || AnyTrue(PubSub))
            // 1             1             0            allowed = AnyTrue(features) && AnyTrue(Settings)
            // 1             0             1            allowed = AnyTrue(features) && AnyTrue(PubSub)
            // 1             0             0            allowed = AnyTrue(features)
            // 0             1             1            allowed = AnyTrue(Settings) || AnyTrue(PubSub)
            // 0             1             0            allowed = AnyTrue(Settings)
            // 0             0             1            allowed = AnyTrue(PubSub)
            // 0             0             0            allowed = true

            if (foundFeature != 0) {
                if (foundSetting != 0 && foundPubSub != 0) {
                    // Example: one satisfied feature, an unsatisfied setting and a satisfied
                    // pubsub key give true. With the pubsub key also unsatisfied, the result is
                    // false.
                    trigger = satisfiedFeature > 0 && (
                            (foundSetting != 0 && satisfiedSetting > 0) || (foundPubSub != 0 && satisfiedPubSub > 0));
                } else if (foundSetting == 0 && foundPubSub != 0) {
                    trigger = satisfiedFeature > 0 && foundPubSub != 0 && satisfiedPubSub > 0;
                } else if (foundSetting != 0 && foundPubSub == 0) {
                    trigger = satisfiedFeature > 0 && foundSetting != 0 && satisfiedSetting > 0;
                } else {
                    trigger = satisfiedFeature > 0;
                }
            } else if (foundSetting != 0 && foundPubSub != 0) {
                // Without features, settings and pubsub keys are ORed together.
                trigger = ((foundSetting != 0 && satisfiedSetting > 0) || (foundPubSub != 0 && satisfiedPubSub > 0));
            } else if (foundSetting == 0 && foundPubSub != 0) {
                trigger = foundPubSub != 0 && satisfiedPubSub > 0;
            } else if (foundSetting != 0 && foundPubSub == 0) {
                trigger = foundSetting != 0 && satisfiedSetting > 0;
            } else {
                trigger = false;    // Should never be a case of all being unknown because it's checked for earlier.
            }
        }
        return trigger;
    }

    @Override
    public void remove(int id) {

        // Only the first directive with this id is removed, because of the break below. The
        // trigger subscriptions are dropped once no directive id remains for a key.
        synchronized (directives) {
        Iterator<Directive> directivesIter = directives.iterator();

        // for each directive in the directives collection...
        while (directivesIter.hasNext()) {
            Directive directive = directivesIter.next();

            // ...and if a directive id is the same to the specified one...
            if (directive.getId() == id) {

                // ...remove the found directive from the directives collection...
                directivesIter.remove();

                // ...check if this directive has any registered triggers.
                final List<DirectiveSet$TriggerKey> associatedTriggers = directive.getAssociatedTriggers();
                if (!ComparisonUtil.collectionIsEmpty(associatedTriggers)) {

                    // for each trigger of the directives trigger list...
                    for (final DirectiveSet$TriggerKey trigger : associatedTriggers) {

                        // ...check if there is a single entry on the triggerKeys map
                        Set<Integer> directiveIds = triggerKeysMap.get(trigger);

                        // trigger map should not contain a trigger without directive id set, but the null check is
                        // still useful
                        if (null != directiveIds) {

                            // ...remove the directiveId from the set held in the map
                            directiveIds.remove(directive.getId());

                            // if the directive id was the last one, remove the trigger from the map
                            if (directiveIds.isEmpty()) {

                                // remove pubsub or settings subscription
                                String triggerKeyString = trigger.getKey();
                                // The prefix must match the one used when the key was registered
                                // in addDirective. Otherwise an IllegalStateException is thrown
                                // after the id is already removed.
                                if (triggerKeyString.startsWith("com.obsatro.navui.pubsub.")) {
                                    pubSubManager.unregisterOnValueChangeListener(keyChangeListener, triggerKeyString);
                                } else if (triggerKeyString.startsWith("com.obsatro.navui.setting.")) {
                                    settings.unregisterOnSettingChangeListener(keyChangeListener, triggerKeyString);
                                } else {
                                    throw new IllegalStateException("Unknown key type. Got [" + triggerKeyString + "]");
                                }

                                // remove the trigger from the keys map
                                triggerKeysMap.remove(trigger);
                            }
                        }
                    }
                }
                // end the loop because we found and removed the directive we were looking for
                break;
            }
        }
        }
    }

    @Override
    public Directive find(int id) {

        // for each directive in the directives collection...
        Iterator<Directive> directivesIter = directives.iterator();
        // Returns the first match in insertion order, or null.
        while (directivesIter.hasNext()) {
            Directive directive = directivesIter.next();
            // ...select the one with specified id...
            if (directive.getId() == id) {
                // .. and return it as soon as it is found.
                return directive;
            }
        }

        // if no directive was found with the specified id, return null
        return null;
    }

    @Override
    public void clear() {
        // Only the directives are dropped. Trigger map entries and their listener registrations
        // remain until remove() or release().
        directives.clear();
    }

    @Override
    public Iterator<Directive> iterator() {
        return directives.iterator();
    }

    @Override
    public List<Directive> asList(final Comparator<Directive> sortOrderComparator) {
        // The result is a copy, so sorting or editing it leaves the set untouched. A null
        // comparator keeps insertion order.
        List<Directive> handledDirectives = new ArrayList<Directive>(directives);
        if (!handledDirectives.isEmpty() && sortOrderComparator != null) {
            Collections.sort(handledDirectives, sortOrderComparator);
        }
        return handledDirectives;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder("["); // NON-NLS
        result.append("[").append("keysMap").append("=").append(triggerKeysMap).append("]["); // NON-NLS
        // The directive collection's lock is held so no add or remove interleaves with the
        // iteration.
        synchronized (directives) {
            final Iterator<Directive> directivesIter = directives.iterator();
            while (directivesIter.hasNext()) {
                final Directive directive = directivesIter.next();
                result.append(directive.toString());
                result.append(","); // NON-NLS
            }
        }
        // This removes the trailing comma. For example, two directives give
        // "[[keysMap={...}][d1,d2]".
        result.deleteCharAt(result.length() - 1);
        result.append("]"); // NON-NLS
        return result.toString();
    }

    @Override
    public void setActive(final boolean active) {
        for (final Directive directive : directives) {
            directive.setActive(active);
        }
    }

    /*------------------------
     * public static methods
     -------------------------*/
    /**
     * Converts a {@link java.util.List} of {@link com.obsatro.navui.appkit.directive.Directive} into a tree
     * of {@link com.obsatro.navui.util.Algorithms$Node} of {@link com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveSetItem}.
     * @param directives the list of directives to add to the tree.
     * @return the root Node of the tree.
     */
    public static Algorithms$Node<DirectiveSet$DirectiveSetItem> buildNodeTreeFromDirectiveList(List<Directive> directives) {
        // The root carries no item. Its children are top-level category nodes and uncategorised
        // directives.
        Algorithms$Node<DirectiveSet$DirectiveSetItem> tree = new Algorithms$Node<DirectiveSet$DirectiveSetItem>(null, null);
        for (Directive d : directives) {
            DirectiveSet$DirectiveSetItem dsi = new DirectiveSet$DirectiveSetItem(null, d);
            List<DirectiveSet$DirectiveCategory> cats = d.getCategories();
            Algorithms$Node<DirectiveSet$DirectiveSetItem> currentNode = tree;
            // Categories are a path from the root. For example, [A, B] places the directive under
            // node A, then under node B within A, creating missing nodes on the way.
            if (cats != null) {
                for (DirectiveSet$DirectiveCategory category : cats) {
                    Algorithms$Node<DirectiveSet$DirectiveSetItem> rootNode = null;
                    // Find root of category
                    for (Algorithms$Node<DirectiveSet$DirectiveSetItem> n : currentNode.getConnectedNodes()) {
                        // Category nodes are matched by equals() among the direct children of the
                        // current node only. So the same category under different parents yields
                        // separate nodes.
                        if (category.equals(n.value.category)) {
                            rootNode = n;
                            break;
                        }
                    }
                    if (rootNode == null) {
                        rootNode = new Algorithms$Node<DirectiveSet$DirectiveSetItem>(
                                new DirectiveSet$DirectiveSetItem(category, null));
                        currentNode.addChild(rootNode);
                        // Siblings are resorted after every insert so that each level stays in
                        // ascending priority order.
                        Collections.sort(currentNode.getConnectedNodes(), nodePriorityComparator);
                    }
                    currentNode = rootNode;
                }
            }
            // currentNode starts at the root and is only set to non-null nodes, so this branch is
            // always taken.
            if (currentNode != null) {
                currentNode.addChild(new Algorithms$Node<DirectiveSet$DirectiveSetItem>(dsi));
                Collections.sort(currentNode.getConnectedNodes(), nodePriorityComparator);
            } else {
                // Shouldn't happen; algorithm bug?
                throw new IllegalStateException("Couldn't add a category");
            }
        }
        return tree;
    }

}
