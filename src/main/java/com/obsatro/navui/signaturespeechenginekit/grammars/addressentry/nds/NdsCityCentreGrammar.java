/*
 * Manages the recognition contexts for saying a city centre as a one-shot command and routes
 * results to NdsCityCentreAddressParser. open() loads the localized "oneshot" context for the
 * country, one context per command name, and one field context per VAE data grammar. It then
 * activates only the CITY field of each field context, with no city ids, and connects the field
 * and command contexts to slots of the oneshot context. Unlike NdsAddressEntryGrammar, it opens no
 * digits or states context. close() closes everything and clears the per-open collections.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.ParametersUtils;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressEntryResponseParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.OneShotCommandSlotConnector;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.VaeRegion;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc.AbstractAddressEntryGrammar;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.signaturespeechenginekit.util.VaeGrammar;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NdsCityCentreGrammar extends AbstractGrammar {

    /**
     * Null until open(); close() checks for that case.
     */
    private RecognitionContext oneshotContext = null;

    private final Collection<RecognitionContext> commandContexts = new ArrayList<>();

    private final List<String> commandNames = new ArrayList<>();

    /**
     * Keyed by grammar, and holds only grammars whose field context could be created.
     */
    private final Map<VaeGrammar, FieldContextInfo> fieldContexts = new HashMap<>();

    // final
    private final String countryCode;

    private final long updateRegionId;

    private final VaeRegion region;

    private final AddressEntryResponseParser responseParser;


    public NdsCityCentreGrammar(final Parameters param, final EngineContextHelper engineContextHelper,
            final GrammarsUtility grammarsUtility, final String... commandNames) {
        super(param, engineContextHelper, grammarsUtility);

        Collections.addAll(this.commandNames, commandNames);
        this.countryCode = ParametersUtils.getCountryCode(param);
        // Falls back to NO_CITY's int value when no update region is configured.
        updateRegionId = ParametersUtils.getUpdateRegionId(param, AbstractAddressEntryGrammar.NO_CITY.intValue());
        region = VaeRegion.getVaeRegion(countryCode);

        final NdsCityCentreAddressParser ndsCityCentreAddressParser
                = new NdsCityCentreAddressParser(grammarsUtility, grammarLanguage, updateRegionId);

        // The same "oneshot" name is used for the context, the slot connector, the response parser
        // and getTopContextName.
        responseParser = new AddressEntryResponseParser("oneshot", grammarLanguage, ndsCityCentreAddressParser);
    }

    /**
     * All contexts must be open before activation and fillSlots(). Command contexts are appended
     * on each call, so open() calls need a close() in between.
     */
    @Override
    public void open() {
        // starting the one shot
        oneshotContext = engineContextHelper.getContext(
                "oneshot" + countryCode.toUpperCase(Locale.US),
                getLocalizedGrammarFilePath("oneshot", countryCode, DecodingStrategy.BACKWARD));
        openContext(oneshotContext);

        for (String command : commandNames) {
            final RecognitionContext c = engineContextHelper.getContext(
                    command,
                    getGrammarFilePath(command, DecodingStrategy.BACKWARD));
            commandContexts.add(c);
            openContext(c);
        }

        // all other oneShotData grammars
        final String languageTag = grammarLanguage;
        // the update region is only used for the US
        final Long updateId = region == VaeRegion.USA ? updateRegionId : null;

        // The HashSet in getVaeGrammars opens a grammar listed for several countries only once.
        for (VaeGrammar vaeGrammar : getVaeGrammars(countryCode, languageTag, updateId)) {
            final String contextName = "oneShotData" + vaeGrammar.getCountryCode() + "_back"
                    + vaeGrammar.getLanguageCode();

            if (Log.verboseEnabled) {
                Log.v("opening oneShotData, language " + languageTag + ", in " + vaeGrammar.getCountryCode());
            }

            FieldRecognitionContext fieldRecognitionContext = engineContextHelper.getNdsVaeFieldContext(
                    contextName,
                    vaeGrammar.getPath(),
                    vaeGrammar.getInternalLanguageCode(),
                    vaeGrammar.getCountryCode());

            // A null field context skips the grammar, so it is neither activated nor bound to a
            // slot.
            if (fieldRecognitionContext != null) {
                final String[] fieldNames = engineContextHelper.getNdsFieldNames(
                        vaeGrammar.getPath(),
                        vaeGrammar.getInternalLanguageCode());
                final FieldContextInfo info = new FieldContextInfo(fieldRecognitionContext, fieldNames);
                fieldContexts.put(vaeGrammar, info);
                openContext(fieldRecognitionContext);
            }
        }

        // Only the CITY level is activated; the state flag again follows the USA region, and
        // noCityIds means no city id is passed.
        final SingleFieldActivator activator = new SingleFieldActivator(Field.Level.CITY);
        final boolean hasState = VaeRegion.getVaeRegion(countryCode) == VaeRegion.USA;
        activator.activateFields(fieldContexts.values(), hasState, NdsAddressEntryGrammar.noCityIds);
        fillSlots();
    }

    private Collection<VaeGrammar> getVaeGrammars(final String countryCode, final String languageTag, final Long updateRegionId) {
        final Collection<VaeGrammar> vaeGrammars = new HashSet<>();

        for (String countryName : VaeRegion.getCountriesToLoad(countryCode)) {
            vaeGrammars.addAll(grammarsUtility.getNdsVaeDataGrammars(countryName, languageTag, updateRegionId));
        }

        return vaeGrammars;

    }

    /**
     * The connector is bound to oneshotContext, so this must run after open() assigns it. Only
     * address and command slots are filled here.
     */
    private void fillSlots() {
        final OneShotCommandSlotConnector oneShotCommandSlotConnector = new OneShotCommandSlotConnector("oneshot", oneshotContext, grammarLanguage);
        for (Map.Entry<VaeGrammar, FieldContextInfo> entry : fieldContexts.entrySet()) {
            final String twoLetterCode = entry.getKey().getCountryCode();
            final FieldRecognitionContext context = entry.getValue().getFieldRecognitionContext();
            oneShotCommandSlotConnector.fillAddressSlot(context, twoLetterCode);
        }

        // bind all other command contexts to one shot address context
        oneShotCommandSlotConnector.fillAdditionalCommandSlots(commandContexts);
    }

    @Override
    public void close() {
        if (oneshotContext != null) {
            oneshotContext.close();
        }
        for (FieldContextInfo info : fieldContexts.values()) {
            info.getFieldRecognitionContext().close();
        }
        fieldContexts.clear();
        for (RecognitionContext c : commandContexts) {
            c.close();
        }
        commandContexts.clear();
    }

    @Override
    public List<RecognitionContext> getContexts() {
        // Only the oneshot context is reported, not the command or field contexts.
        return toContextList(new RecognitionContext[]{oneshotContext});
    }

    @Override
    protected String getTopContextName() {
        return "oneshot";
    }

    @Override
    protected final DataObject parseHypothesis2(final JSONObject result) {
        return responseParser.parseHypothesis(result);
    }
}
