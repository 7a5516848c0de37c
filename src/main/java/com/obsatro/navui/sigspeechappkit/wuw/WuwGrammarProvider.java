/*
 * Builds what WuwController hands to the recognizer, namely a one-element grammar list and a
 * parameter set. The grammar uses the default wake-up-word file unless a user wake-up word is
 * enabled and set. In that case it uses a per-language user file, which is compiled from the saved
 * custom phrase through WuwHelper when it is missing. Parameters start from the WUW subset of the
 * global speech settings and take configuration defaults only for keys that are absent or null.
 */
package com.obsatro.navui.sigspeechappkit.wuw;

import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarId;
import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsProvider;
import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.speechkit.v2.speechappkit.GlobalSpeechSettings;
import com.obsatro.navui.speechkit.v2.speechappkit.GlobalSpeechSettings$SpeechSettingsSubset;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class WuwGrammarProvider {

	private final SpeechAppInternalContext context;
	private final SpeechConfiguration speechConfiguration;
	/**
	 * Supplies the file names, the grammar file extension and the fallback recognition values.
	 */
	private final WuwConfiguration wuwConfiguration;
    private final GrammarsProvider grammarsProvider;

    private final WuwHelper wuwHelper;

	public WuwGrammarProvider(SpeechAppInternalContext context, WuwHelper wuwHelper, SpeechConfiguration speechConfiguration) {
		this.context = context;
		this.speechConfiguration = speechConfiguration;
		wuwConfiguration = context.getWuwConfiguration();
        grammarsProvider = context.getSpeechEngineKit().getEngineController().getGrammarsProvider();
        this.wuwHelper = wuwHelper;
	}

	/**
	 * Builds a new list on each call, holding exactly one grammar requested under the Command
	 * grammar id.
	 */
	public ArrayList<Grammar> getGrammars() {
		final ArrayList<Grammar> grammars = new ArrayList<Grammar>();

		final Parameters wuwGrammarParams = new Parameters();

        String wuwFileName = wuwConfiguration.getDefaultWuwFileName();
        if (wuwConfiguration.isUserWuwEnabled() && wuwConfiguration.isUserWuwSet()) {
            final String userWuwFileName = wuwConfiguration.getUserWuwFileName();
            // Path is directory, user file name, upper-cased speech language and extension joined
            // as is, e.g. "/dyn/" + "userWuw" + "ENG" + ".fcf" gives "/dyn/userWuwENG.fcf", so the
            // directory needs its trailing separator.
            final String userWuwGrammarFileName = speechConfiguration.getDynamicDataDirectory() + userWuwFileName + context.getSpeechLanguage().toUpperCase(Locale.US)
                    + wuwConfiguration.getGrammarFileExtension();
            File userWuwFcf = new File(userWuwGrammarFileName);

            if(Log.verboseEnabled) Log.v(" Wuwakeup ","Looking for custom WUW file: [" + userWuwGrammarFileName +"]");
            if (!userWuwFcf.exists()) {
                // The user file is chosen only when compiling succeeds; otherwise wuwFileName
                // keeps the default name.
                if (wuwHelper.createCustomWuwGrammarFile(
                        context.getSpeechSettings().getCustomWuwPhrase())) {
                    wuwFileName = userWuwFileName;
                } else {
                    if(Log.errorEnabled) Log.e(" Wuwakeup ","Can't create custom WUW file, fallback to default");
                }
            } else {
                wuwFileName = userWuwFileName;
            }
            // Added whenever this branch runs, whichever file name it settled on.
            wuwGrammarParams.add("dynamicdata", "true");
        }
        // The source is the bare file name, not the full path built above.
        wuwGrammarParams.add("source", wuwFileName);
        wuwGrammarParams.add("grammar_language", context.getSpeechLanguage());

        final Grammar wuwGrammar = grammarsProvider.provideGrammar(GrammarId.Command.getName(), wuwGrammarParams);

		grammars.add(wuwGrammar);
		return grammars;
	}


	/**
	 * Settings take priority over configuration. Each default below is added only when its key is
	 * missing or null, e.g. a subset that already holds a timeout keeps it and getTimeout is not
	 * used.
	 */
	public Parameters getRecognitionParameters() {
        GlobalSpeechSettings settings = context.getAppKit().getSpeechAppKit().getGlobalSpeechSettings();
        Parameters parametersSubset = settings.getParametersSubset(GlobalSpeechSettings$SpeechSettingsSubset.WUW);

		if (!parametersSubset.containsNotNull(SpeechEngineParam.LEADING_SILENCE.getName())) {
            parametersSubset.add(SpeechEngineParam.LEADING_SILENCE.getName(), Integer.valueOf(wuwConfiguration.getLeadingSilence()));
		}

		if (!parametersSubset.containsNotNull(SpeechEngineParam.TRAILING_SILENCE.getName())) {
            parametersSubset.add(SpeechEngineParam.TRAILING_SILENCE.getName(), Integer.valueOf(wuwConfiguration.getTrailingSilence()));
		}

		if (!parametersSubset.containsNotNull(SpeechEngineParam.TIMEOUT.getName())) {
            parametersSubset.add(SpeechEngineParam.TIMEOUT.getName(), Integer.valueOf(wuwConfiguration.getTimeout()));
		}

		if (!parametersSubset.containsNotNull(SpeechEngineParam.VUMETER_UPDATE_INTERVAL.getName())) {
            parametersSubset.add(SpeechEngineParam.VUMETER_UPDATE_INTERVAL.getName(), Integer.valueOf(0)); // Do not provide vumeter for WUW controller by default
		}

		// Recognition language and continuous recognition type are added without the null check,
		// unlike the defaults around them.
		parametersSubset.add(SpeechEngineParam.RECOGNITION_LANGUAGE.getName(), context.getLocale());
		
		if(Log.debugEnabled) Log.d(" CONTROLLER ", "SpeechLanguage: " + context.getSpeechLanguage());
		parametersSubset.add(SpeechEngineParam.RECOGNITION_TYPE.getName(), SpeechEngineParam.RECOGNITION_TYPE_CONTINUOUS); 
		
		if (!parametersSubset.containsNotNull(SpeechEngineParam.CONTINUOUS_IS_SPEECH_REQUIRED.getName())) {
            parametersSubset.add(SpeechEngineParam.CONTINUOUS_IS_SPEECH_REQUIRED.getName(), Boolean.valueOf(wuwConfiguration.isSpeechRequired()));
		}

		// Confidence thresholds are passed in whatever type the configuration returns, while the
		// silence and timeout values above are boxed as Integer.
		if (!parametersSubset.containsNotNull(SpeechEngineParam.CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE.getName())) {
            parametersSubset.add(SpeechEngineParam.CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE.getName(), wuwConfiguration.getMinHypothesisConfidence());
		}
		if (!parametersSubset.containsNotNull(SpeechEngineParam.CONTINUOUS_MINIMUM_WORD_CONFIDENCE.getName())) {
            parametersSubset.add(SpeechEngineParam.CONTINUOUS_MINIMUM_WORD_CONFIDENCE.getName(), wuwConfiguration.getMinWordConfidence());
		}
		
		return parametersSubset;
	}
		

}
