/*
 * Builds and wires the speech-engine contexts for one-shot address recognition and turns engine
 * responses into result objects. The constructor reads country, state, city and confidence
 * settings from the parameters. It then creates the one-shot context, one field context per
 * country to load, up to three command contexts and a digits context. open() opens these contexts,
 * plugs digits into each field context's num slot and lets the subclass's region activator set the
 * field spans. It then fills the one-shot slots with field contexts through a region connector and
 * with the command contexts. close() closes the same contexts, and each parse uses a newly built
 * AddressEntryResponseParser.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.ParametersUtils;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressEntryResponseParser;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.VaeRegion;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grammar for all address entry use cases
 */
public abstract class AbstractAddressEntryGrammar extends AbstractGrammar {
    /**
     * Constant for no city defined
     */
    public static final Integer NO_CITY = -1;

    /**
     * Derived once from countryCode in the constructor; in open() it selects both the field
     * activator and the slot connector.
     */
    protected final VaeRegion region;
    /**
     * US states id.
     */
    protected final long stateId;
    /**
     * Current ttc country code.
     */
    protected String countryCode;
    /**
     * Falls back to NO_CITY (-1) when the parameters give none, and is passed on to
     * TtcAddressParser.
     */
    protected final int cityId;
    /**
     * Defaults to 2500 when the parameters give none, and is handed to the address parser on each
     * parse.
     */
    protected final int minWordConfidence;

    /**
     * Keyed by each country code from VaeRegion.getCountriesToLoad, so one region can hold several
     * contexts; the British Isles and Italy connectors require their country keys to be present.
     */
    private final Map<String, FieldRecognitionContext> fieldContexts;
    private final RecognitionContext oneShotContext;
    private final RecognitionContext digitsContext;
    /**
     * Kept in list order, because index plus one becomes the number in the additional_commands
     * slot name.
     */
    private final List<RecognitionContext> commandContexts;

    protected AbstractAddressEntryGrammar(final Parameters params, final EngineContextHelper engineContextHelper,
                                          final GrammarsUtility grammarsUtility,
                                          final List<String> commandContextNames) {
        super(params, engineContextHelper, grammarsUtility);

        // With at most three entries, fillCommandSlots builds names from additional_commands1 up
        // to additional_commands3 only.
        if (commandContextNames.size() > 3) {
            throw new IllegalArgumentException("Maximum three command contexts are allowed");
        }

        // Read first because the region, the one-shot context name and the field contexts to load
        // all depend on it.
        countryCode = ParametersUtils.getCountryCode(this.parameters);
        region = VaeRegion.getVaeRegion(countryCode);
        // Passes default 0 and whether the region is USA; the USA city activator later adds
        // 3000000 to this value.
        stateId = ParametersUtils.getStateId(this.parameters, 0, region == VaeRegion.USA);
        cityId = ParametersUtils.getCityId(this.parameters, NO_CITY);
        minWordConfidence = ParametersUtils.getMinWordConfidenceValue(this.parameters, 2500);

        // Upper-casing with Locale.US keeps the name stable whatever the device locale: "deu"
        // always gives "oneshotDEU".
        oneShotContext = this.engineContextHelper.getContext("oneshot" + countryCode.toUpperCase(Locale.US),
                this.grammarsUtility.getGrammarFilePath("oneshot" + countryCode.toUpperCase(Locale.US),
                        DecodingStrategy.BACKWARD, grammarLanguage));

        // Each collection is created just before the loader that fills it, because
        // loadFieldContexts and loadCommandContexts add to these fields.
        fieldContexts = new HashMap<String, FieldRecognitionContext>();
        loadFieldContexts();

        commandContexts = new ArrayList<RecognitionContext>();
        loadCommandContexts(commandContextNames);

        digitsContext = this.engineContextHelper.getContext("digits", getGrammarFilePath("digits", DecodingStrategy.BACKWARD));
    }

    /**
     * Concrete grammars provide the field activator to use for each {@link VaeRegion }.
     *
     * @return {@link VaeRegion } - {@link AbstractAddressEntryGrammar$VdeFieldActivator} mapping
     */
    protected abstract Map<VaeRegion, AbstractAddressEntryGrammar$VdeFieldActivator> getVdeFieldActivators();

    private AddressEntryResponseParser createResponseParser() {
        TtcAddressParser ttcParser = new TtcAddressParser(grammarLanguage, countryCode, cityId, minWordConfidence);
        return new AddressEntryResponseParser(getTopContextName(), grammarLanguage, ttcParser);
    }

    private void loadFieldContexts() {
        for (String grammarCountryCode : VaeRegion.getCountriesToLoad(countryCode)) {
            // The context name is "oneShotData" plus the upper-cased country code, and its grammar
            // file comes from the TTC data path for that country and language.
            FieldRecognitionContext context = engineContextHelper.getFieldContext("oneShotData" + grammarCountryCode.toUpperCase(Locale.US),
                    grammarsUtility.getTtcVaeDataGrammarFilePath(grammarCountryCode, grammarLanguage));
            fieldContexts.put(grammarCountryCode, context);
        }
    }

    private void loadCommandContexts(final Iterable<String> commandContextNames) {
        for (String commandContextName : commandContextNames) {
            commandContexts.add(engineContextHelper.getContext(commandContextName,
                    getGrammarFilePath(commandContextName, DecodingStrategy.BACKWARD)));
        }
    }

    @Override
    public void open() {
        openContext(oneShotContext);
        // digitsContext is opened before the loop below plugs it into the num slot of every field
        // context.
        openContext(digitsContext);

        for (FieldRecognitionContext recognitionContext : fieldContexts.values()) {
            openContext(recognitionContext);
            recognitionContext.fillSlot("num", digitsContext);
        }

        for (RecognitionContext context : commandContexts) {
            openContext(context);
        }

        // The subclass supplies the region-to-activator map; a region with no entry leaves the
        // field contexts unactivated.
        final AbstractAddressEntryGrammar$VdeFieldActivator vdeFieldActivator = getVdeFieldActivators().get(region);
        if (vdeFieldActivator != null) {
            vdeFieldActivator.activateFullAddressRecognition(fieldContexts);
        }

        // Connectors are built fresh on each open. The lookup below is not null-checked, so region
        // must be one of these four keys.
        final Map<VaeRegion, AbstractAddressEntryGrammar$VdeSlotConnector> connectors =
                new HashMap<VaeRegion, AbstractAddressEntryGrammar$VdeSlotConnector>();
        connectors.put(VaeRegion.BRITISH_ISLES, new AbstractAddressEntryGrammar$BritishIslesVdeSlotConnector(this));
        connectors.put(VaeRegion.ITALY, new AbstractAddressEntryGrammar$ItalyVdeSlotConnector(this));
        connectors.put(VaeRegion.USA, new AbstractAddressEntryGrammar$UsaVdeSlotConnector(this));
        connectors.put(VaeRegion.OTHER, new AbstractAddressEntryGrammar$GeneralVdeSlotConnector(this));
        // Runs after field activation, so the field contexts are already configured when they are
        // put into the one-shot slots.
        connectors.get(region).fillVdeCommandSlots(oneShotContext, fieldContexts);

        fillCommandSlots();
    }

    /**
     * Connects the command contexts to the additional command slots of the one-shot context.
     */
    private void fillCommandSlots() {
        // With two command contexts this fills "oneshot" + language + "#additional_commands1" and
        // "...2"; no slot is filled for a missing third context.
        for (int i = 0; i < commandContexts.size(); ++i) {
            oneShotContext.fillSlot("oneshot" + grammarLanguage + "#" + getCommandSlotName(i), commandContexts.get(i));
        }
    }

    /**
     * Turns a zero-based index into a one-based slot name: 0 gives "additional_commands1".
     */
    public static String getCommandSlotName(final int i) {
        return "additional_commands" + (i + 1);
    }

    @Override
    public void close() {
        // Closes the contexts that open() opened, with digits last, after the field contexts that
        // hold it in their num slot.
        oneShotContext.close();
        for (FieldRecognitionContext context : fieldContexts.values()) {
            context.close();
        }
        for (RecognitionContext context : commandContexts) {
            context.close();
        }
        digitsContext.close();
    }

    @Override
    public List<RecognitionContext> getContexts() {
        // Only the one-shot context is reported; the field, command and digits contexts are not in
        // this list.
        return toContextList(new RecognitionContext[]{oneShotContext});
    }

    @Override
    public boolean canProcessResult(final Object result) {
        // The JSON check runs only after the base class accepts the result, and it uses a newly
        // built parser.
        if (super.canProcessResult(result)) {
            return createResponseParser().canProcessResult(asJsonObject(result));
        } else {
            return false;
        }
    }

    @Override
    protected final DataObject buildResult(final JSONObject uiaResponse) throws JSONException {
        // Each entry of _hypotheses is parsed and stored at its own index, so the engine's
        // hypothesis order is kept.
        JSONArray uiaResult = uiaResponse.getJSONArray("_hypotheses");
        DataObject result = new DataObject();
        DataObject hypothesis = new DataObject();
        int len = uiaResult.length();
        for (int i = 0; i < len; i++) {
            JSONObject address = uiaResult.getJSONObject(i);
            DataObject parsedHypothesis = createResponseParser().parseHypothesis(address);
            hypothesis.putElementAt(i, parsedHypothesis);

        }
        // When no hypothesis sits at index 0, the result carries only "results", with no value or
        // conf. Otherwise the first hypothesis's command_id becomes the value and its conf is
        // copied.
        DataObject firstHypothesis = hypothesis.getElementAt(0);
        if (null != firstHypothesis) {
            result.setValue(firstHypothesis.getProperty("command_id").getValue());
            result.setProperty("conf", firstHypothesis.getProperty("conf"));
        }
        result.setProperty("results", hypothesis);
        return result;
    }

    @Override
    protected String getTopContextName() {
        return "oneshot";
    }

    @Override
    protected final DataObject parseHypothesis2(final JSONObject inputHypothesis) {
        // Parses one hypothesis exactly as buildResult parses each entry.
        return createResponseParser().parseHypothesis(inputHypothesis);
    }
}
