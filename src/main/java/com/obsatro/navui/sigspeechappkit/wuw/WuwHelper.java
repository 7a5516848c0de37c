package com.obsatro.navui.sigspeechappkit.wuw;

import android.text.TextUtils;

import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.sigspeechappkit.bnf.BnfGenerator;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsCompiler;
import com.obsatro.navui.speechkit.speechenginekit.PhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwDetails;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Creates, removes and scores user-defined wake-up words with the engine's phonetic transcription
 * provider and grammar compiler.
 */
public class WuwHelper {

	private final SpeechAppInternalContext context;
	private final SpeechConfiguration configuration;
	private GrammarsCompiler grammarsCompiler;
	private final PhoneticTranscriptionProvider phoneticTranscriptionProvider;
    private WuwConfiguration wuwConfiguration;

	public WuwHelper(SpeechAppInternalContext context, SpeechConfiguration configuration) {
		this.context = context;
		this.configuration = configuration;
        SpeechEngineController engineController = context.getSpeechEngineKit().getEngineController();
		grammarsCompiler = engineController.getGrammarsCompiler();
		phoneticTranscriptionProvider = engineController.getPhoneticTranscriptionProvider();
        wuwConfiguration = context.getWuwConfiguration();
	}

    /**
	 *
     * Creates new grammar file for user defined wake up word. Grammar file can be used as usual
     * file in dynamic data directory.
     * @param customWakeUpWord wake up word user intends to use for WUW.
     * @return true if custom wake up word grammar was created
     */
	public boolean createCustomWuwGrammarFile(String customWakeUpWord) {
		if(Log.debugEnabled) Log.d(" WUWLOG ", "createCustomWuwGrammarFile: [" + customWakeUpWord + "]");
		final String lang = context.getSpeechLanguage();

		// The BNF source has one fixed name and is overwritten on every call; only the compiled
		// file name depends on the language.
		final String customBnfFileName = configuration.getDynamicDataDirectory() + "userWuw.bnf";
		final String customWuwFcfFileName = configuration.getDynamicDataDirectory() + wuwConfiguration.getUserWuwFileName() + lang + ".fcf";

		boolean ok = false;
		// A null or empty transcription writes nothing, and the method returns false.
		String wakeUpPhraseTranscription = phoneticTranscriptionProvider.getPhoneticTranscription(customWakeUpWord);
		if (!TextUtils.isEmpty(wakeUpPhraseTranscription)) {
			if(Log.debugEnabled) Log.d(" WUWLOG ", "wakeUpPhrase transcribed: " + wakeUpPhraseTranscription + " customBnfPath: " + customBnfFileName);
			BnfGenerator bnfGenerator = new BnfGenerator();
			String bnfFileContents = bnfGenerator.generateBnf(wakeUpPhraseTranscription);

			ok = writeFile(bnfFileContents, customBnfFileName);
		}
		// Compiles only when the BNF was written, so a failed write never compiles stale contents.
		if (ok) {
			ok = grammarsCompiler.compileGrammar(customBnfFileName, customWuwFcfFileName);
		}

		return ok;
	}

	/**
	 * Removes user defined wake up word grammar file.
	 */
	public void clearCustomWuwGrammarFile() {
		final String lang = context.getSpeechLanguage();
		final String customWuwFcfFileName = configuration.getDynamicDataDirectory() + wuwConfiguration.getUserWuwFileName() + lang + ".fcf";
		File customWuwFcfFile = new File(customWuwFcfFileName);
		if (customWuwFcfFile.exists()) {
			if(Log.verboseEnabled) Log.v(" Wuwakeup ", "FCF file for " + lang + " language exists. Attempting to remove it...");
			if (customWuwFcfFile.delete()) {
				if(Log.verboseEnabled) Log.v(" Wuwakeup ", "...Success. FCF file for " + lang + " language removed.");
			} else {
				if(Log.errorEnabled) Log.e(" Wuwakeup ", "...Failed to remove FCF file for " + lang + " language.");
			}
		} else {
			if(Log.verboseEnabled) Log.v(" Wuwakeup ", "FCF file for " + lang + " language doesn't exist.");
		}
	}

    /**
     * Word-count range for scoring: 3 gives WEAK, 4 to 8 gives GOOD, anything else BAD.
     */
    private static final int MIN_WORD_COUNT_SCORE_IMPORVING = 3;
    private static final int MAX_WORD_COUNT_SCORE_IMPORVING = 8;

	/**
	 * Checks if the passed string might be suitable as a WUW. Returns WuwDetails object containing
     * passed wake up word along with it's transcription and score.
	 * @param wakeUpWord string containing possible wuw keyword
	 * @return WuwDetails with wuw score (one of: bad, weak, good)
	 */
	public WuwDetails getWuwScore(String wakeUpWord) {
		WuwScore score = WuwScore.BAD;
		int words = 0;
		String transcription = phoneticTranscriptionProvider.getPhoneticTranscription(wakeUpWord);
		if (!TextUtils.isEmpty(transcription)) {
			// A space is added after each "_", then the text is split on spaces and dots. Example:
			// "a_b c.d" becomes "a_ b c.d", which gives a_, b, c, d, so 4 words and GOOD. A
			// repeated separator adds an empty entry, which is counted too.
			List<String> words2 = Arrays.asList(transcription.replaceAll("([_])", "_ ").split("[ \\.]"));
			words = words2.size();

			if (words >= MIN_WORD_COUNT_SCORE_IMPORVING && words <= MAX_WORD_COUNT_SCORE_IMPORVING) {
                if(words == MIN_WORD_COUNT_SCORE_IMPORVING){
                    score = WuwScore.WEAK;
                } else {
                    score = WuwScore.GOOD;
                }
			}
		}
		// With no transcription, words stays 0 and the score stays BAD.
		return new WuwDetails(wakeUpWord, score, transcription, words);
	}

	
	/**
	 * Replaces any existing contents with the UTF-8 bytes of the text. It returns false if the
	 * file cannot be created or the write fails, and the stream is closed either way.
	 */
	private static boolean writeFile(String fileContents, String filePath) {
		boolean ok = false;
		FileOutputStream fout = null;
		try {
			File file = new File(filePath);
			if( !file.exists() && !file.createNewFile() ) {
				return false;
			}
			fout = new FileOutputStream(file);
			byte[] data = fileContents.getBytes("UTF-8");
			fout.write(data);
			ok = true;
		} catch (IOException e) {
			// writing failed, ok stays false
			ok = false;
		}
		finally {
			if(fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					// a failed close does not change the result
				}
			}
		}
		return ok;
	}
}
