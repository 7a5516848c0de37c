/*
 * Lists installed voices by fetching installed content from the local repository and keeping only
 * VoiceContent instances. The private constructor makes create the only way to build one.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a VoiceSource that is backed by the voices that are installed on the system.
 */
public class InstalledVoiceSource implements VoiceSource {

    private final LocalRepository repository;

    private InstalledVoiceSource(final LocalRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<VoiceContent> getVoices() {
        // No type set is passed here. The result is narrowed to voices by the instanceof check
        // below instead.
        final List<Content> installedContent = repository.getInstalledContent(null);

        // A new list is built on each call and keeps the voices in the repository's order.
        final List<VoiceContent> installedVoices = new ArrayList<VoiceContent>();

        for (final Content content : installedContent) {
            if (content instanceof VoiceContent) {
                installedVoices.add(((VoiceContent) content));
            }
        }

        return installedVoices;

    }

    public static VoiceSource create(final LocalRepository repository) {
        return new InstalledVoiceSource(repository);
    }

}
