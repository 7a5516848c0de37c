package com.obsatro.navui.sigspeechappkit.bnf;

import java.util.ArrayList;
import java.util.List;

/**
 * BNF generator that additionally creates an "akw" rule.
 * It walks through the phonemes of the wake-up word and, for each phoneme,
 * adds pronunciations in which that phoneme is replaced by "...".
 */
public class HostileBnfGenerator extends BnfGenerator {
    // Each word with the range of phonemes associated with it
    private final List<PhoneticWord> phoneticWords = new ArrayList<PhoneticWord>();
    private int phonemeCount = 0;

    private StringBuilder alternatives;

    @Override
    protected final void appendHeader() {
        super.appendHeader();
        output.append("!start <akw>;");
        output.append("\n");
    }

    @Override
    public String generateBnf(String wakeUpWord) {
        // The base call runs the overridden reset, appendHeader and appendWords. reset creates
        // alternatives, so it is non-null only after this call, and the akw rule always lands
        // after the wuw rule.
        super.generateBnf(wakeUpWord.replace("#","")); // Remove '#' characters

        output.append(alternatives.toString());
        return output.toString();
    }

    @Override
    protected final void appendWords(String wakeUpWord) {
        // Runs first so the wuw pronunciations come before the akw ones and wordTags is set.
        super.appendWords(wakeUpWord);
        String[] words = wakeUpWord.split("_");

        // Fill data members
        for (String word : words) {
            // Phonemes are separated by '.'. For example, "k.a_t" yields words starting at 0 and
            // 2, with phonemeCount 3.
            String[] phonemes = word.split("\\.");
            phoneticWords.add(new PhoneticWord(phonemeCount, phonemes));
            phonemeCount += phonemes.length;
        }

        // Iterate through each phoneme
        int phonemeIndex = 0;
        while(phonemeIndex < phonemeCount) {
            // Create entries of all words, where the word holding the current phoneme has it blanked out
            for (int a = 0; a < phoneticWords.size(); a++) {
                PhoneticWord w = phoneticWords.get(a);
                String text;

                if(w.hasPhoneme(phonemeIndex)) {
                    text = w.getWordWithReplacedPhoneme(phonemeIndex); // Blank out the phoneme in this word

                    // The next word is merged into this entry and skipped. This phoneme then gets
                    // one entry fewer, and the tag carries the merged word's index.
                    if(w.isPhonemeLast(phonemeIndex) && a < (phoneticWords.size() - 1)) {
                        // The blanked phoneme ends this word: append the next word to the same entry.
                        a++;
                        text += phoneticWords.get(a).getWord();
                    }
                }
                else {
                    text = phoneticWords.get(a).getWord(); // Don't blank out any phonemes, append whole word
                }

                StringBuilder tag = new StringBuilder();
                tag.append("akw").append("_").append(phonemeIndex).append("_").append(a).append(" ");

                // Append pronunciation
                output.append("!pronounce ").append(tag.toString());
                appendQuotedWord(text);

                // Add entry to the "akw" rule
                alternatives.append(tag.toString());
            }

            // Separate the alternatives, terminate the rule after the last one
            if (phonemeIndex + 1 < phonemeCount) {
                alternatives.append(" | ");
            }
            else {
                alternatives.append(";");
            }

            // Break out of phoneme iteration or move onto next phoneme
            if(++phonemeIndex >= phonemeCount) {
                break;
            }
        }
    }

    @Override
    protected final void reset() {
        super.reset();

        // Rebuilt on every generateBnf call, because reset is reached through the base class
        // before appendWords. phoneticWords and phonemeCount restart so phoneme indices begin at 0
        // again.
        alternatives = new StringBuilder();
        alternatives.append("\n").append("<").append("akw").append(">: ");
        phoneticWords.clear();
        phonemeCount = 0;
    }
}
