/*
 * Builds an Entitlement from a JSON entitlement object, keeping its state in a
 * UniversalEntitlementBuilder. initState creates a fresh builder and each field hook writes into
 * it. buildEntity calls build and turns a UniversalEntitlementBuilderException into a
 * ParseValidationException. The nested members resources, voiceInfo, mapInfo and countries go to
 * ContentResourcesParser, VoiceInfoParaser, BoundingBoxParser and an ArrayParser of
 * SupportedCountryParser, and their results are reshaped into builder calls. Image and audio file
 * names are prefixed with locations taken from the AssetsLocations given at construction.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AssetsLocations;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.VoiceInfo;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.ContentResources;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.SupportedCountry;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.util.BoundingBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntitlementParser extends ObjectParser {

    /**
     * Scalar members handled by parseRequiredField.
     */
    private static final ImmutableSet<String> keys = ImmutableSet.of("id", "category", "name", "tokenBudget",
            "expireDate", "blocked");

    /**
     * Members handled by parseOptionalField; four of them are objects or arrays read by nested
     * parsers.
     */
    private static final ImmutableSet<String> nestedKeys = ImmutableSet.of("revision", "totalSize", "resources",
            "voiceInfo", "mapInfo", "countries");

    /**
     * Created in initState and set to null in clearState. Every field hook and buildEntity
     * dereference it, so they rely on initState having run first.
     */
    private UniversalEntitlementBuilder builder;

    /**
     * Supplies the prefixes for image and voice sample paths. The constructor's checkNotNull
     * throws NullPointerException for a null argument, so resource parsing never dereferences null
     * here.
     */
    private final AssetsLocations assetsLocations;

    public EntitlementParser(final AssetsLocations assetsLocations) {
        super(keys, nestedKeys);
        Preconditions.checkNotNull(assetsLocations);
        this.assetsLocations = assetsLocations;
    }

    @Override
    protected final void initState() {
        builder = new UniversalEntitlementBuilder();
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("id".equals(field)) {
            // id, category, tokenBudget and expireDate are all read as longs.
            builder.setId(parser.getLongValue());
        } else if ("category".equals(field)) {
            builder.setCategory(parser.getLongValue());
        } else if ("name".equals(field)) {
            builder.setName(parser.getText());
        } else if ("tokenBudget".equals(field)) {
            builder.setTokenBudget(parser.getLongValue());
        } else if ("expireDate".equals(field)) {
            builder.setExpireDate(parser.getLongValue());
        } else if ("blocked".equals(field)) {
            builder.setBlocked(parser.getBooleanValue());
        }

    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) throws ParseValidationException, IOException {

        if ("revision".equals(field)) {
            builder.setRevision(parser.getText());
        } else if ("totalSize".equals(field)) {
            builder.setSize(parser.getLongValue());
        } else if ("resources".equals(field)) {
            // A new nested parser is made per resources object; each file it returns is null when
            // its member was absent.
            ContentResourcesParser resourcesParser = new ContentResourcesParser();
            final ContentResources resources = (ContentResources) resourcesParser.parse(parser);
            // The ImageLocations is set on the builder even when none of the three images is
            // present.
            final ImageLocations images = new ImageLocations();

            if (resources.getImageMain() != null) {
                // Paths are joined by plain string concatenation with no separator added, e.g. an
                // images location "img/" and a url "a.png" give "img/a.png".
                images.setMain(assetsLocations.getImagesLocation() + resources.getImageMain().getUrl());
            }
            if (resources.getImageMainMask() != null) {
                images.setMainMask(assetsLocations.getImagesLocation() + resources.getImageMainMask().getUrl());
            }
            if (resources.getImageThumb() != null) {
                images.setThumb(assetsLocations.getImagesLocation() + resources.getImageThumb().getUrl());
            }

            builder.setImages(images);

            if (resources.getAudioSample() != null) {
                // The audio sample takes its prefix from getVoiceLocation rather than from the
                // images location.
                builder.setVoiceSamplePath(assetsLocations.getVoiceLocation() + resources.getAudioSample().getUrl());
            }

        } else if ("voiceInfo".equals(field)) {
            final VoiceInfoParaser voiceInfoParaser = new VoiceInfoParaser();
            final VoiceInfo voiceInfo = (VoiceInfo) voiceInfoParaser.parse(parser);

            // Only locale and gender are copied; the VoiceInfo object itself is not kept.
            builder.setLocale(voiceInfo.getLocale());
            builder.setGender(voiceInfo.getGender());
        } else if ("mapInfo".equals(field)) {
            final BoundingBoxParser bbParser = new BoundingBoxParser();
            // The map area edges arrive already scaled by ten by BoundingBoxParser.
            builder.setMapArea((BoundingBox) bbParser.parse(parser));
        } else if ("countries".equals(field)) {
            parseSupportedCountries(parser);
        }
    }

    /**
     * Reduces the countries array to a list of strings and stores that list on the builder.
     */
    private void parseSupportedCountries(JsonParser parser) throws ParseValidationException, IOException {
        ArrayParser supportedCountriesParser = new ArrayParser<>(new SupportedCountryParser());
        final List<SupportedCountry> supportedCountries = supportedCountriesParser.parse(parser);
        // Sized to the parsed list, so an empty array gives an empty list.
        final List<String> supportedCountryCodes = new ArrayList<>(supportedCountries.size());

        for (SupportedCountry country : supportedCountries) {
            // Each entry contributes its name, not its code; e.g. a country with code "AB" and
            // name "Alpha" adds "Alpha".
            supportedCountryCodes.add(country.getName());
        }

        builder.setSupportedCountries(supportedCountryCodes);
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        return buildEntitlement();
    }

    private Entitlement buildEntitlement() throws ParseValidationException {
        try {
            return builder.build();
        } catch (UniversalEntitlementBuilderException e) {
            throw new ParseValidationException("Could not build entitlement", e);
        }
    }

    @Override
    protected final void clearState() {
        // From here until initState runs again, any field hook would throw NullPointerException on
        // the null builder.
        builder = null;
        super.clearState();
    }
}
