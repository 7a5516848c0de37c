/*
 * Builds and tears down the recognition contexts for one-shot address entry in one country, and
 * routes recognition results to an NdsAddressParser. The constructor reads the country, region,
 * city, state and update region from the parameters and builds the response parser once. open()
 * then loads the main address context, a digits context, a states context in the USA region only,
 * one context per command name, and one field context per VAE data grammar found for the country.
 * After loading, it activates the address fields, and fillSlots() binds digits, field, state and
 * command contexts into slots. close() closes every context open() created and empties the
 * per-open collections.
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
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.ISO3166Map;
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

public class NdsAddressEntryGrammar extends AbstractGrammar {

    /**
     * Shared empty city list used when no city id is configured. NdsCityCentreGrammar also passes
     * it when activating fields.
     */
    public static final long[] noCityIds = new long[0];

    /**
     * Command grammar names from the constructor; open() loads one context for each name.
     */
    private final List<String> commandNames = new ArrayList<>();

    /**
     * Filled by open() and emptied by close(). Each open() appends to it, so open() calls need a
     * close() in between.
     */
    private final Collection<RecognitionContext> commandContexts = new ArrayList<>();

    /**
     * Keyed by the VAE grammar each context came from. Only grammars whose field context could be
     * created appear here.
     */
    private final Map<VaeGrammar, FieldContextInfo> fieldContexts = new HashMap<>();

    // per constructor
    private final String countryCode;

    private final VaeRegion region;

    /**
     * Either the configured city or NO_CITY's int value. It decides in open() whether fields get
     * an empty or a one-element city list.
     */
    private final int cityId;

    /**
     * Sent to the VAE grammar lookup only in the USA region, but it always goes to field
     * activation and to the address parser.
     */
    private final long updateRegionId;

    /**
     * In the USA region this is the grammar source plus "State", otherwise the grammar source
     * itself. The parser builds slot names from it, so it must match the loaded grammar.
     */
    private final String topContextName;

    /**
     * Built once in the constructor and reused for every result.
     */
    private final AddressEntryResponseParser responseParser;

    // per open
    private RecognitionContext mainContext;
    /**
     * Opened on every open() and bound into each field context's number field by fillSlots().
     */
    private RecognitionContext digitsContext;
    /**
     * Assigned only in the USA region and stays null elsewhere, which close() tolerates.
     */
    private RecognitionContext statesContext;

    /**
     * Only reads parameters and builds parsers; no context is opened until open().
     */
    public NdsAddressEntryGrammar(final Parameters param, final EngineContextHelper engineContextHelper,
            final GrammarsUtility grammarsUtility, final String... commandNames) {
        super(param, engineContextHelper, grammarsUtility);

        Collections.addAll(this.commandNames, commandNames);
        countryCode = ParametersUtils.getCountryCode(param);
        region = VaeRegion.getVaeRegion(countryCode);
        cityId = ParametersUtils.getCityId(param, AbstractAddressEntryGrammar.NO_CITY);
        // Defaults to 0. It is passed in the parser's countryHandle position, where 0 turns off
        // the state grammar lookup.
        long stateGrammarId = ParametersUtils.getStateId(param, 0, region == VaeRegion.USA);
        updateRegionId = ParametersUtils.getUpdateRegionId(param, AbstractAddressEntryGrammar.NO_CITY.intValue());
        final int minWordConfidence = ParametersUtils.getMinWordConfidenceValue(param, 2500);
        final String grammarSource = ParametersUtils.getGrammarSource(param);
        // For example, a grammar source "addr" gives "addrState" in the USA region and "addr"
        // everywhere else.
        this.topContextName = region == VaeRegion.USA ?
                grammarSource + "State" :
                grammarSource;

        // The parser gets topContextName to find slots in results and grammarLanguage as its
        // response name.
        final NdsAddressParser ndsAddressParser = new NdsAddressParser(
                grammarsUtility,
                topContextName,
                grammarLanguage,
                countryCode,
                updateRegionId,
                stateGrammarId,
                cityId,
                minWordConfidence);
        responseParser = new AddressEntryResponseParser(topContextName, grammarLanguage, ndsAddressParser);
    }


    /**
     * Order matters: every context must be open before fields are activated and fillSlots() runs,
     * because fillSlots() reads mainContext, digitsContext and statesContext.
     */
    @Override
    public void open() {
        if (Log.verboseEnabled) {
            Log.v("opening " + topContextName);
        }
        mainContext = engineContextHelper.getContext(
                topContextName + countryCode.toUpperCase(Locale.US),
                getLocalizedGrammarFilePath(topContextName, countryCode, DecodingStrategy.BACKWARD));
        openContext(mainContext);

        digitsContext = engineContextHelper.getContext(
                "digits",
                getGrammarFilePath("digits", DecodingStrategy.BACKWARD));
        openContext(digitsContext);
        if (region == VaeRegion.USA) {
            statesContext = engineContextHelper.getContext(
                    "states",
                    getGrammarFilePath("states", DecodingStrategy.BACKWARD));
            openContext(statesContext);
        }

        for (String command : commandNames) {
            final RecognitionContext c = engineContextHelper.getContext(
                    command,
                    getGrammarFilePath(command, DecodingStrategy.BACKWARD));
            commandContexts.add(c);
            openContext(c);
        }

        String languageTag = grammarLanguage;
        // Only the USA region passes the update region to the grammar lookup; every other region
        // passes null.
        Long updateId = region == VaeRegion.USA
                ? updateRegionId
                : null;

        for (VaeGrammar vaeGrammar : getVaeGrammars(countryCode, languageTag, updateId)) {
            // For example, a grammar with country code "DE" and language code "ger" gets the
            // context name "oneShotDataDE_backger".
            String contextName = "oneShotData" + vaeGrammar.getCountryCode() + "_back" + vaeGrammar.getLanguageCode();

            FieldRecognitionContext fieldRecognitionContext = engineContextHelper.getNdsVaeFieldContext(
                    contextName,
                    vaeGrammar.getPath(),
                    vaeGrammar.getInternalLanguageCode(),
                    vaeGrammar.getCountryCode());

            // A null field context skips the grammar completely: it is neither opened nor stored,
            // so activation and fillSlots() never see it.
            if (fieldRecognitionContext != null) {
                String[] fieldNames = engineContextHelper.getNdsFieldNames(
                        vaeGrammar.getPath(),
                        vaeGrammar.getInternalLanguageCode());
                final FieldContextInfo info = new FieldContextInfo(fieldRecognitionContext, fieldNames);
                fieldContexts.put(vaeGrammar, info);
                openContext(fieldRecognitionContext);
            }
        }

        // The activator receives the country's house-number-before-street order.
        boolean houseNumberBeforeStreet = AddressFormattingUtil.isHouseNumberBeforeStreet(ISO3166Map.getCountryId(countryCode));
        // NO_CITY maps to the shared empty array and any other city to a one-element array; for
        // example, cityId 42 gives {42}.
        final long[] cityIds = cityId == AbstractAddressEntryGrammar.NO_CITY.intValue() ? noCityIds : new long[]{cityId};
        final OneShotFieldActivator activator = new OneShotFieldActivator(houseNumberBeforeStreet);
        final boolean hasState = region == VaeRegion.USA;
        activator.activateFields(fieldContexts, updateRegionId, countryCode, hasState, cityIds);
        // Must come after activation and after every context field above is assigned.
        fillSlots();
    }

    /**
     * Collects VAE data grammars for each country VaeRegion lists for this code. The HashSet drops
     * grammars that are equal under VaeGrammar's equals, so a grammar listed for two countries is
     * opened once.
     */
    private Collection<VaeGrammar> getVaeGrammars(final String countryCode, final String languageTag,
            final Long updateRegionId) {
        final Collection<VaeGrammar> vaeGrammars = new HashSet<>();

        for (String toLoad : VaeRegion.getCountriesToLoad(countryCode)) {
            vaeGrammars.addAll(grammarsUtility.getNdsVaeDataGrammars(toLoad, languageTag, updateRegionId));
        }
        return vaeGrammars;
    }

    /**
     * Field's constructor throws GrammarException when a context has fewer than four names (five
     * with a state). That exception escapes open() after the contexts are already open.
     */
    private void fillSlots() {
        final boolean hasState = region == VaeRegion.USA;
        // bind the digit recognition field on fields to digits recognition context
        for (FieldContextInfo info : fieldContexts.values()) {
            final Field field = new Field(info.getFieldNames(), hasState);
            // The NUMBER level (index 3) names the field that receives the digits context.
            final String contextFrom = field.getName(Field.Level.NUMBER);
            info.getFieldRecognitionContext().fillSlot(contextFrom, digitsContext);
        }

        // The connector is bound to mainContext, so this needs open() to have assigned it.
        final OneShotCommandSlotConnector oneShotCommandSlotConnector = new OneShotCommandSlotConnector(topContextName, mainContext, grammarLanguage);
        // bind the one-shot contexts to one shot address context
        for (Map.Entry<VaeGrammar, FieldContextInfo> entry : fieldContexts.entrySet()) {
            final String twoLetterCode = entry.getKey().getCountryCode();
            final FieldRecognitionContext context = entry.getValue().getFieldRecognitionContext();
            oneShotCommandSlotConnector.fillAddressSlot(context, twoLetterCode);
        }
        // bind the state recognition context to one shot address context
        if (hasState) {
            // statesContext is non-null here because both this branch and its creation depend on
            // the USA region.
            oneShotCommandSlotConnector.fillStateSlot(statesContext);
        }

        // bind all other command contexts to one shot address context
        oneShotCommandSlotConnector.fillAdditionalCommandSlots(commandContexts);
    }

    /**
     * The null checks let close() run before open() or after a partial open. The command and
     * field contexts are cleared here.
     */
    @Override
    public void close() {
        if (mainContext != null) {
            mainContext.close();
        }
        for (FieldContextInfo info : fieldContexts.values()) {
            info.getFieldRecognitionContext().close();
        }
        fieldContexts.clear();
        if (digitsContext != null) {
            digitsContext.close();
        }
        if (statesContext != null) {
            statesContext.close();
        }
        for (RecognitionContext c : commandContexts) {
            c.close();
        }
        commandContexts.clear();
    }

    @Override
    public List<RecognitionContext> getContexts() {
        // Only the main context is reported, not the digits, states, command or field contexts.
        return toContextList(new RecognitionContext[]{mainContext});
    }

    @Override
    public String getTopContextName() {
        return topContextName;
    }

    @Override
    public boolean canProcessResult(final Object inputString) {
        // A result is accepted only when the base check and the address response parser both
        // accept it.
        return super.canProcessResult(inputString)
                && responseParser.canProcessResult(asJsonObject(inputString));
    }

    @Override
    protected final DataObject parseHypothesis2(JSONObject jsonObject) {
        return responseParser.parseHypothesis(jsonObject);
    }
}
