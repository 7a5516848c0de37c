package com.obsatro.navui.sigspeechappkit.bnf;

/**
 * Builds a wake-up-word BNF grammar text.
 * Each word of the wake-up word is enclosed in its own pronunciation rule.
 */
public class BnfGenerator {
    protected StringBuilder output;

    private String[] wordTags;

    public BnfGenerator() {
        output = new StringBuilder();
    }

    /**
     * @param wakeUpWord The wake-up word, multiple words are separated by '_'
     * @return The wake-up-word BNF text.
     */
    public String generateBnf(String wakeUpWord) {
        // Clears the output and tags first, so repeated calls on one instance start from an empty
        // grammar.
        reset();
        appendHeader();
        wakeUpWord = wakeUpWord.replace("#", ""); // Remove '#' characters from the wake-up word
        appendWords(wakeUpWord);

        output.append("<").append("wuw").append(">: ");
        // wordTags is filled by appendWords, which must run first. For "go_home" this line ends as
        // "<wuw>: wuw_0_0 wuw_0_1 ;".
        for (String wordTag : wordTags) {
            output.append(wordTag);
        }
        output.append(";");

        return output.toString();
    }

    protected void reset() {
        wordTags = null;
        output.setLength(0);
    }

    protected void appendHeader() {
        output.append("#BNF+EMV2.0;");
        output.append("\n");
        output.append("!grammar ").append("wuw").append(";");
        output.append("\n");
        output.append("!start <").append("wuw").append(">;");
        output.append("\n");
    }

    protected void appendWords(String wakeUpWord) {
        // The wake-up word can consist of multiple words separated by '_'.
        String[] individualWords = wakeUpWord.split("_");
        int wordTagCount = individualWords.length;
        wordTags = new String[wordTagCount]; // Will contain tags like "wuw_0_0"
        for (int a = 0; a < wordTagCount; a++) {
            // The trailing space keeps the tags apart when they are concatenated into the rule.
            wordTags[a] = "wuw" + "_" + 0 + "_" + a + " ";
        }

        for (int a = 0; a < individualWords.length; a++) {
            output.append("!pronounce ").append(wordTags[a]);
            appendQuotedWord(individualWords[a]);
        }
    }

    protected final void appendQuotedWord(String word) {
        // Callers strip '#' from the input, so these markers are the only ones in the quoted word.
        output.append("\"#").append(word).append("#\";\n"); // Word enclosed in quotes and '#' markers
    }
}
