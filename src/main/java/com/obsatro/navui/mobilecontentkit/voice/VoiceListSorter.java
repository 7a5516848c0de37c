package com.obsatro.navui.mobilecontentkit.voice;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentSorter;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.Voice;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort the Voice list using the order provided by the prompt kit.
 *
 */
public class VoiceListSorter implements ContentSorter {
    final ContentVoiceConverter converter = new ContentVoiceConverter();
    final AppContext appContext;

    public VoiceListSorter(final AppContext _appContext) {
        appContext = _appContext;
    }

    @Override
    public List<Content> sort(final List<Content> _list) {
        List<Content> result = null;
        // An empty list is returned as the same instance; a non-empty list yields a new list.
        if (!_list.isEmpty()) {
            // check that we are operating on a list of VoiceContent
            if (!(_list.get(0) instanceof VoiceContent)) {
                throw new IllegalArgumentException("VoiceListSorter requires VoiceContent List");
            }
            // convertToVoices checks every element, so a mixed list fails even when the first
            // element is a VoiceContent.
            final List<Voice> voiceList = convertToVoices(_list);
            final PromptContext promptKit = appContext.getPromptKit();
            // The prompt kit must return the same wrapper objects it was given; convertToContents
            // casts each one back.
            final List<Voice> voices = promptKit.sortExternalVoices(voiceList);
            result = convertToContents(voices);
        } else {
            result = _list;
        }
        return result;
    }

    /**
     * This converts a List of ContentVoice objects to a List of Voice objects
     * 
     * @param _list
     *            the List of ContentVoice objects that needs to be converted
     * @return a List of Voice objects
     */
    private List<Voice> convertToVoices(final List<Content> _list) {
        // Keeps input order; any non-VoiceContent element raises IllegalArgumentException.
        final List<Voice> voiceList = new ArrayList<Voice>();
        for (Content content : _list) {
            if (content instanceof VoiceContent) {
                final VoiceContent voiceContent = (VoiceContent) content;
                final Voice voice = converter.convertVoiceContentToVoice(voiceContent);
                voiceList.add(voice);
            } else {
                throw new IllegalArgumentException("VoiceListSorter requires VoiceContent List");
            }
        }
        return voiceList;
    }

    /**
     * This converts a List of Voice objects to a List of ContentVoice objects
     * 
     * @param _list
     *            The List of Voice objects that needs to be converted
     * @return A List of ContentVoice objects
     */
    private List<Content> convertToContents(final List<Voice> _list) {
        final List<Content> voiceList = new ArrayList<Content>();
        for (Voice voice : _list) {
            // A Voice that is not a ContentVoiceConverter$VoiceWrapper throws ClassCastException
            // here.
            final VoiceContent voiceContent = 
                    converter.convertVoiceToVoiceContent((ContentVoiceConverter$VoiceWrapper) voice);
            voiceList.add(voiceContent);
        }
        return voiceList;
    }
}
