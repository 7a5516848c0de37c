/*
 * Fetches entitlements from the LCMS connector and turns them into the list of content that can
 * still be obtained for the requested types. When nothing of those types and no app resource is
 * installed, the bundled app-resource content and the voice that best fits the locale are attached
 * as dependencies to the results. Otherwise installed items are removed by id, and an app-resource
 * dependency is added only when none is installed and an entitlement supplies one. Every outcome
 * leaves through deliverResult, deliverError or handleResponseCode from the base session.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionContent;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.internals.Util;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileContent;
import com.obsatro.navui.mobilecontentkit.voice.VoiceListSorter;
import com.obsatro.navui.util.CollectionsUtils;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Returns the available content from LCMS, excluding installed content and adding the required dependencies.
 */
public class GetAvailableContentRequestSession extends
        GenericRequestSession<List<Content>, ContentRequestExecutionContext> {

    /**
     * Requested content types, kept as given; the constructor guarantees the set is non-null and
     * non-empty, so filtering always has at least one type.
     */
    private final EnumSet<Content.Type> types;
    private final AppContext appContext;

    public GetAvailableContentRequestSession(final EnumSet<Content.Type> types, final AppContext appContext) {
        Preconditions.checkArgument(CollectionsUtils.isNotEmpty(types), "Types cannot be null or empty");
        this.types = types;
        this.appContext = appContext;
    }

    @Override
    public void execute() {
        // A cancelled session returns without delivering anything.
        if (!isCancelled()) {
            Response<List<Entitlement>> response = getExecutionContext().getSimplifiedLcmsConnector().getEntitlements(this);

            if (response.isOk()) {

                // first check for installed content.
                EnumSet<Content.Type> typesWithResources = EnumSet.copyOf(types);
                // APP_RESOURCE is added only to the installed-content lookup, not to result
                // filtering, so an installed app resource alone sends the session into the
                // "already installed" branch.
                typesWithResources.add(Content.Type.APP_RESOURCE);
                List<Content> installedContent = getExecutionContext().getLocalRepository().getInstalledContent(typesWithResources);

                // An empty list means a fresh device, where every result needs its dependencies
                // supplied here; any installed item means dependencies may already be on disk.
                if (installedContent.isEmpty()) {

                    List<Entitlement> contents = response.getResult();
                    // On the fresh-device path the app resource comes from ApkExpansionContent
                    // rather than from the entitlements.
                    Optional<Content> resourceContent = Optional.of(ApkExpansionContent.getAppResourceContent());

                    // filter by type
                    List<Content> resultList = Util.filterByType(contents, types);

                    // add app resource as dependency.
                    addDependencyToContent(resultList, resourceContent);

                    // pick the voice that best matches the current locale.
                    VoiceListSorter sorter = new VoiceListSorter(appContext);
                    // Voices are gathered from all entitlements, not only the type-filtered ones,
                    // so a voice dependency is chosen even when VOICE is not among the requested
                    // types.
                    List<Content> voices = new ArrayList<Content>();
                    for (Entitlement entitlement : contents) {
                        if (entitlement instanceof VoiceContent) {
                            voices.add((VoiceContent) entitlement);
                        }
                    }
                    List<Content> sortedVoices = sorter.sort(voices);
                    // The first entry after sorting is taken as the best match. With no voice
                    // entitlement this is null, the Optional below is absent and no voice
                    // dependency is added.
                    VoiceContent voiceContent = (VoiceContent) (sortedVoices.isEmpty() ? null : sortedVoices.get(0));
                    if (Log.WARNING_ENABLED && voiceContent != null && !voiceContent.isMatchingUiLanguage()) {
                        new StringBuilder("getBestMatchVoiceToCurrentLocale is returning voice that does not match current locale:")
                                .append(voiceContent);
                    }
                    if (Log.DEBUG_ENABLED) {
                        new StringBuilder("getBestMatchVoiceToCurrentLocale returning").append(voiceContent);
                    }

                    // add the voice as dependency to all other content.
                    addDependencyToContent(resultList, Optional.<Content>fromNullable(voiceContent));

                    // return result.
                    deliverResult(resultList);

                } else {

                    List<Entitlement> entitlements = response.getResult();
                    // Exclusion compares ids only, so an entitled item whose id is already
                    // installed is dropped whatever its revision.
                    List<Content> result = excludeInstalled(Util.filterByType(entitlements, types), installedContent);

                    // check for app resource dependency.
                    Optional<Content> resourceContent = Util.getFirstAvailable(Content.Type.APP_RESOURCE, installedContent);
                    // No dependency is added when an app resource is already installed. When none
                    // is installed and no entitlement provides one, the whole request fails with
                    // INTERNAL_ERROR and no result is delivered.
                    if (!resourceContent.isPresent()) {
                        resourceContent = Util.getFirstAvailable(entitlements, Content.Type.APP_RESOURCE);
                        if (resourceContent.isPresent()) {
                            addDependencyToContent(result, resourceContent);
                        } else {
                            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
                            return;
                        }
                    }

                    deliverResult(result);
                }

            } else {
                // A non-OK connector response is mapped to an error by the base class, and no
                // result is delivered.
                handleResponseCode(response.getCode());
            }
        }
    }

    /**
     * Keeps the entitlements whose id does not occur among the excluded items, preserving their
     * order. A HashSet of ids keeps each lookup constant-time. Example: entitlement ids 1, 2, 3
     * with installed id 2 give 1, 3.
     */
    private static List<Content> excludeInstalled(List<Content> entitlements, List<Content> excluded) {

        // make a structure to locate excluded items.
        Set<Long> excluding = new HashSet<Long>(excluded.size());
        for (Content e : excluded) {
            excluding.add(e.getId());
        }

        // filter out the excluded items.
        List<Content> filtered = new LinkedList<Content>();
        for (Content entitlement : entitlements) {
            if (!excluding.contains(entitlement.getId())) {
                filtered.add(entitlement);
            }
        }

        return filtered;
    }

    /**
     * Adds the dependency to each item except app resources and the dependency itself, so nothing
     * depends on itself. An absent dependency does nothing. Every other item must be a
     * MobileContent, or the cast throws ClassCastException.
     */
    private static void addDependencyToContent(List<Content> content, Optional<Content> dependency) {
        if (dependency.isPresent()) {
            for (Content c : content) {
                if (c.getType() != Content.Type.APP_RESOURCE && !c.equals(dependency.get())) {
                    ((MobileContent) c).getDependencies().add(dependency.get());
                }
            }
        }
    }
}
