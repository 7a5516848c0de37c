package com.obsatro.navui.mobilecontentkit.internals;

import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.License;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class Util {

    private Util() {
    }

    /**
     * Returns a new list in input order. The input is left unchanged, and an empty type set gives
     * an empty list.
     */
    public static List<Content> filterByType(
            final EnumSet<Content.Type> contentTypes,
            final List<Content> contents
    ) {
        final List<Content> result = new LinkedList<Content>();
        for (final Content content : contents) {
            if (contentTypes.contains(content.getType())) {
                result.add(content);
            }
        }
        return result;
    }

    public static List<Content> filterByType(
            final List<Entitlement> entitlementList,
            final EnumSet<Content.Type> contentTypes
    ) {
        // Entitlements that are not Content are skipped; the swapped parameter order distinguishes
        // this overload.
        final List<Content> result = new LinkedList<Content>();
        for (final Entitlement entitlement : entitlementList) {
            if (entitlement instanceof Content) {
                final Content content = (Content) entitlement;
                if (contentTypes.contains(content.getType())) {
                    result.add(content);
                }
            }
        }
        return result;
    }

    /**
     * Keeps only License instances in their original order, dropping everything else.
     */
    public static List<License> filterOnlyLicenses(final List<Entitlement> entitlementList) {
        final List<License> result = new LinkedList<License>();
        for (final Entitlement entitlement : entitlementList) {
            if (entitlement instanceof License) {
                result.add((License) entitlement);
            }
        }
        return result;
    }

    /**
     * Returns the first match in list order, or absent if none matches.
     */
    public static Optional<Content> getFirstAvailable(
            final Content.Type contentType,
            final List<Content> contentList
    ) {
        for (final Content content : contentList) {
            if (contentType.equals(content.getType())) {
                return Optional.of(content);
            }
        }
        return Optional.absent();
    }

    public static Optional<Content> getFirstAvailable(
            final List<Entitlement> entitlements,
            final Content.Type contentType
    ) {
        for (final Entitlement entitlement : entitlements) {
            // The instanceof check is needed because getType exists only on Content; other
            // entitlements never match.
            if (entitlement instanceof Content && contentType.equals(((Content) entitlement).getType())) {
                return Optional.of((Content) entitlement);
            }
        }
        return Optional.absent();
    }

    /**
     * Adds only direct dependencies, not their own dependencies. The HashSet removes duplicates by
     * equals, so output order is not input order. For example, [A depends on B, C depends on B]
     * gives A, B and C once each.
     */
    public static List<Content> unwindDependencies(final List<Content> contents) {
        final Set<Content> results = new HashSet<Content>();
        for (final Content content : contents) {
            for (final Content dependency : content.getDependencies()) {
                results.add(dependency);
            }
            results.add(content);
        }
        return new LinkedList<Content>(results);
    }

    /**
     * <p>
     * Matchup installed {@link Content} with a list of available. Will return a Pair in a List with each entry showing the installed, or absent,
     * pair mapped to the available counterpart.
     * </p>
     * <p>
     * This will always return a list the same size as the available items. The <b>first</b> item in each pair will be an indication of if the available
     * item is installed. <b>Second</b> will always be the available.
     * </p>
     * <p>
     * The method uses the content id as the matching factor.
     * </p>
     * 
     * @param available
     *            is the full available list.
     * @param installed
     *            is the installed/purchased content items.
     * @return a list of all pair mapped items.
     */
    public static List<Pair<Optional<Content>, Content>> matchSameAvailableWithInstalled(
            final List<Content> available,
            final List<Content> installed
    ) {
        final List<Pair<Optional<Content>, Content>> result = new LinkedList<Pair<Optional<Content>, Content>>();
        // Shortcut: every available item is paired with an absent installed item.
        if (installed.isEmpty()) {
            /* Nothing installed. */
            for (final Content illuminateAppContent : available) {
                final Optional<Content> contentAbsent = Optional.absent();
                result.add(new Pair<Optional<Content>, Content>(
                        contentAbsent,
                        illuminateAppContent));
            }
        }
        else {
            // Keyed by content id. If two installed items share an id, the later one wins.
            final LongSparseArray<Content> array = new LongSparseArray<Content>(
                    installed.size());
            for (final Content item : installed) {
                array.put(item.getId(), item);
            }
            for (final Content illuminateAppContent : available) {
                // Matched by id only, so the installed item may differ in other fields from the
                // available one.
                final Optional<Content> contentPresent = Optional.fromNullable(array.get(illuminateAppContent
                        .getId()));
                result.add(new Pair<Optional<Content>, Content>(
                        contentPresent,
                        illuminateAppContent));
            }
        }
        return result;
    }
}
