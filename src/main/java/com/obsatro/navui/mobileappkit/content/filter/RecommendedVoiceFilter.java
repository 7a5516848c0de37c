/*
 * Keeps only the voices whose isMatchingUiLanguage check passes, in source order, and returns them
 * as an immutable list.
 */
package com.obsatro.navui.mobileappkit.content.filter;

import com.google.common.collect.ImmutableList;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobileappkit.content.controller.ScreenRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A content-filter that selects the voices matching the UI language.
 *
 * @see ContentFilter
 */
public class RecommendedVoiceFilter implements ContentFilter {

    public RecommendedVoiceFilter(final ScreenRequest screenRequest) {
    }

    @Override
    public ImmutableList<? extends Content> filter(final List<Content> source) {
        final List<VoiceContent> list = new ArrayList<VoiceContent>();
        for (final Content content : source) {
            // Each entry is cast to VoiceContent, so the source must hold only voices or a
            // ClassCastException is thrown.
            final VoiceContent voice = (VoiceContent)content;
            if (voice.isMatchingUiLanguage()) {
                list.add(voice);
            }
        }
        return ImmutableList.copyOf(list);
    }
}
