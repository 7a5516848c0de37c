/*
 * Orders a set of resources so that each one comes after every resource it depends on, and leaves
 * out any resource that is unavailable or whose dependencies can never be met. Resources enter
 * through registerResource, or implicitly through addResourceDependency, which also records a
 * dependant-to-dependency edge. getAvailableResourcesInDependencyOrder then makes repeated passes
 * over the registered set and asks each resource for its availability again on every pass.
 */
package com.obsatro.navui.sigtaskkit.reflection.publication;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResourceDependencies<ResourceType extends ResourceInterface> {
    /**
     * Keys are found by equals and hashCode, so the resource type must define both consistently or
     * recorded edges are never looked up.
     */
    private final Map<ResourceType, List<ResourceType>> dependenciesByResource;
    /**
     * Insertion order fixes the order in which each pass visits resources, and so the order of
     * resources placed in the same pass.
     */
    private final Set<ResourceType> resources = new LinkedHashSet<ResourceType>();

    public ResourceDependencies() {
        this.dependenciesByResource = new HashMap<ResourceType, List<ResourceType>>();
    }

    public final void registerResource(final ResourceType resource) {
        this.resources.add(resource);
    }

    public final void addResourceDependency(final ResourceType dependant, final ResourceType dependency) {
        if (!this.resources.contains(dependant)) {
            this.resources.add(dependant);
        }
        if (!this.resources.contains(dependency)) {
            this.resources.add(dependency);
        }
        List<ResourceType> dependencies = this.dependenciesByResource.get(dependant);
        if (dependencies == null) {
            dependencies = new ArrayList<ResourceType>(1);
            this.dependenciesByResource.put(dependant, dependencies);
        }
        // A duplicate edge is stored twice, but containsAll still treats it as a single
        // requirement.
        dependencies.add(dependency);
    }

    /**
     * Find all of the available resources, ordered by their dependencies
     *
     * @return the available resources, each one after all of its dependencies
     */
    public final Collection<ResourceType> getAvailableResourcesInDependencyOrder() {
        final Set<ResourceType> orderedResources = new LinkedHashSet<ResourceType>();

        // Each pass adds the available resources whose dependencies were all added in earlier
        // passes; stop as soon as a pass adds nothing
        for (int n = this.resources.size(); orderedResources.size() < n;) {
            final Set<ResourceType> newlyAvailableThisPass = new LinkedHashSet<ResourceType>();
            boolean anyAvailable = false;

            for (final ResourceType resource : this.resources) {
                if (!orderedResources.contains(resource) && resource.isResourceAvailable()) {
                    final List<ResourceType> dependencies = this.dependenciesByResource.get(resource);
                    if ((ComparisonUtil.collectionIsEmpty(dependencies))
                            || (orderedResources.containsAll(dependencies))) {
                        newlyAvailableThisPass.add(resource);
                        anyAvailable = true;
                    }
                }
            }

            // Unavailable resources and dependency cycles would keep the size below n forever, so
            // a pass that places nothing ends the loop.
            if (!anyAvailable) {
                break;
            }
            orderedResources.addAll(newlyAvailableThisPass);
        }

        return orderedResources;
    }
}
