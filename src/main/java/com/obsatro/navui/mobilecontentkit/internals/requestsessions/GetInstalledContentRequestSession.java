/*
 * Reads installed content of the requested types from the local repository and pairs each item
 * with an optional entitlement of the same id. When entitlements are requested, they come from the
 * LCMS connector, keyed by id, and the bundled app-resource content is always added to that map. A
 * pair's second element is present only when a same-id entitlement exists whose revision differs
 * from the item's skipped revision. A failed or empty LCMS response does not fail the request;
 * items just come back unpaired.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionContent;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileContent;
import com.obsatro.navui.util.CollectionsUtils;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Returns a list of all installed Content items in the given object types.
 */
public class GetInstalledContentRequestSession extends RequestSession<List<Pair<Content, Optional<Content>>>, GenericRequestError, ContentRequestExecutionContext> {

    private final EnumSet<Content.Type> types;
    /**
     * When false, there is no network call and every pair's second element is absent.
     */
    private final boolean includeEntitlements;

    public GetInstalledContentRequestSession(EnumSet<Content.Type> types, boolean includeEntitlements) {
        // Null or empty type sets are rejected, so the repository query always has at least one
        // type.
        Preconditions.checkArgument(CollectionsUtils.isNotEmpty(types), "Types cannot be null or empty");
        this.types = types;
        this.includeEntitlements = includeEntitlements;
    }

    @Override
    public void execute() {
        List<Content> installedContent = getExecutionContext().getLocalRepository().getInstalledContent(types);
        // No installed content gives an empty list rather than an error.
        if (!installedContent.isEmpty()) {

            Optional<LongSparseArray<Content>> licenses = Optional.absent();
            if (includeEntitlements) {
                // only fetch entitlements if the requested types are not only application resources.
                if (!types.equals(EnumSet.of(Content.Type.APP_RESOURCE))) {
                    // Skipped when the requested types are exactly APP_RESOURCE, because that
                    // entitlement is added locally below.
                    Response<List<Entitlement>> response = getExecutionContext().getSimplifiedLcmsConnector().getEntitlements(this);
                    // A non-OK response is ignored here; no error is delivered.
                    if (response.isOk()) {
                        List<Entitlement> entitlements = response.getResult();
                        if (entitlements != null && !entitlements.isEmpty()) {

                            LongSparseArray<Content> tempLicenses = new LongSparseArray<Content>(entitlements.size());
                            for (Entitlement entitlement : entitlements) {
                                // Only entitlements that are also Content go into the map; the
                                // others cannot be paired and are dropped.
                                if (entitlement instanceof Content) {
                                    tempLicenses.put(entitlement.getId(), (Content) entitlement);
                                }
                            }
                            licenses = Optional.of(tempLicenses);
                        }
                    }
                }

                if (!licenses.isPresent()) {
                    // An empty map is created so that the app-resource entry below can still be
                    // added.
                    licenses = Optional.of(new LongSparseArray<Content>(1));
                }

                Content appResourceEntitlement = ApkExpansionContent.getAppResourceContent();
                licenses.get().put(appResourceEntitlement.getId(), appResourceEntitlement);
                deliverResult(pairWithEntitlements(installedContent, licenses));
            } else {
                // Licenses is always absent on this path, so every pair's second element is
                // absent.
                deliverResult(pairWithEntitlements(installedContent, licenses));
            }
        } else {
            deliverResult(new LinkedList<Pair<Content, Optional<Content>>>());
        }
    }

    /**
     * Builds one pair per installed item, in the repository's order. With no map, or an empty one,
     * every second element is absent.
     */
    private static List<Pair<Content, Optional<Content>>> pairWithEntitlements(List<Content> installedContent, Optional<LongSparseArray<Content>> licenses) {
        List<Pair<Content, Optional<Content>>> result = new LinkedList<Pair<Content, Optional<Content>>>();

        if (licenses.isPresent() && (licenses.get().size() != 0)) {
            LongSparseArray<Content> licenseMap = licenses.get();

            for (Content install : installedContent) {
                long id = install.getId();
                Content license = licenseMap.get(id);

                if (license != null) {
                    // getSkippedRevision must not return null. If the skipped revision equals the
                    // entitlement's revision, the entitlement is hidden; any other revision is
                    // paired in.
                    if (!((MobileContent) install).getSkippedRevision().equals(license.getRevision())) {
                        Pair<Content, Optional<Content>> pair = new Pair<Content, Optional<Content>>(install, Optional.of(license));
                        result.add(pair);
                    } else {
                        Pair<Content, Optional<Content>> pair = new Pair<Content, Optional<Content>>(install, Optional.<Content>absent());
                        result.add(pair);
                    }
                } else {
                    Optional<Content> value = Optional.absent();
                    Pair<Content, Optional<Content>> pair = new Pair<Content, Optional<Content>>(install, value);
                    result.add(pair);
                }
            }
        } else {
            for (Content install : installedContent) {
                Pair<Content, Optional<Content>> pair = new Pair<Content, Optional<Content>>(install, Optional.<Content>absent());
                result.add(pair);
            }
        }

        return result;
    }

}
