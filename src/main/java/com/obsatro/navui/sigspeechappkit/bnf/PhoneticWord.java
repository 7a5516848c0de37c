package com.obsatro.navui.sigspeechappkit.bnf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a word split into phonemes and provides access to its phonetic spelling's parts.
 */
public class PhoneticWord {
    final List<String> parts = new ArrayList<String>();
    final int startIndex;
    final int endIndex;

    /**
     * @param startIndex The index of the first phoneme within the command as a whole
     * @param phonemes The individual phonemes part of the word
     */
    public PhoneticWord(int startIndex, String[] phonemes) {
        Collections.addAll(parts, phonemes);
        this.startIndex = startIndex;
        // endIndex is inclusive: a start of 2 with 3 phonemes covers indices 2 to 4.
        endIndex = startIndex + parts.size() - 1;
    }

    /**
     * @param phonemeIndex The index within the command as a whole
     * @return True if the word has a phoneme at the specified index, false otherwise
     */
    public boolean hasPhoneme(int phonemeIndex) { return (phonemeIndex >= startIndex) && (phonemeIndex <= endIndex); }
    /**
     * @param phonemeIndex The index within the command as a whole
     * @return True if the word's last phoneme is at the specified index, false otherwise
     */
    public boolean isPhonemeLast(int phonemeIndex) { return phonemeIndex == endIndex; }

    /**
     * Request the word with 1 phoneme replaced by "...".
     * @param phonemeIndex The index within the command as a whole
     * @return The word with the specified phoneme replaced
     */
    public String getWordWithReplacedPhoneme(int phonemeIndex) {
        StringBuilder word = new StringBuilder();

        // Works on a copy so parts stays intact. phonemeIndex must satisfy hasPhoneme, otherwise
        // the array index is out of range.
        String[] tmpArray = parts.toArray(new String[parts.size()]);
        // With parts [k, a, t] starting at 5, index 6 gives "k...t".
        tmpArray[phonemeIndex - startIndex] = "...";

        for (String s : tmpArray) {
            word.append(s);
        }

        return word.toString();
    }

    /**
     * @return The entire piece of text
     */
    public String getWord() {
        // Phonemes are joined with no separator, so "k.a.t" reads back as "kat".
        StringBuilder word = new StringBuilder();

        for (String s : parts) {
            word.append(s);
        }

        return word.toString();
    }
}
