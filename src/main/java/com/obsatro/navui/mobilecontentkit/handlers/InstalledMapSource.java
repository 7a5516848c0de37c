/*
 * Gives the set of installed maps by asking the local repository for installed content of type MAP
 * and keeping only entries that are MapContent instances. The private constructor makes create the
 * only way to build one.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileMapContent;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of a MapSource that is backed by the maps that are installed on the system.
 */
public class InstalledMapSource implements MapSource {

    private static final String TAG = InstalledMapSource.class.getSimpleName();

    private final LocalRepository repository;

    private InstalledMapSource(final LocalRepository repository) {
        this.repository = repository;
    }

    @Override
    public Set<MapContent> getInstalledMaps() {

        final List<Content> installedContent =
                repository.getInstalledContent(EnumSet.of(Content.Type.MAP));

        // A new set is built on each call, so a caller that adds to or removes from it changes
        // only its own copy. Entries equal by MapContent.equals end up as one.
        Set<MapContent> installedMaps = new HashSet<MapContent>(installedContent.size());

        for (final Content content : installedContent) {
            // The instanceof check guards the cast. Other entries are dropped, with a warning
            // message built only when warnings are enabled.
            if (content instanceof MapContent) {
                installedMaps.add(((MapContent) content));
            } else if (Log.warningEnabled) {
                new StringBuilder("local repository return installed content that is not type: ")
                        .append(MobileMapContent.class.getSimpleName());
            }
        }

        return installedMaps;
    }

    public static MapSource create(final LocalRepository repository) {
        return new InstalledMapSource(repository);
    }

}
