/*
 * Fills slots of one recognition context with other contexts. Slot names are the prefix and suffix
 * joined, then "#", then a slot name. The address slot name depends on the country's VAE region.
 * Examples: "GBR" maps to BRITISH_ISLES and gives "street_city_GBR"; "USA" gives
 * "state_city_street"; an unlisted code such as "FRA" falls to OTHER and gives "street_city".
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

public class OneShotCommandSlotConnector {
    private final String prefix;
    private final RecognitionContext context;
    private final String suffix;

    public OneShotCommandSlotConnector(final String prefix, final RecognitionContext context, final String suffix) {
        this.prefix = prefix;
        this.context = context;
        this.suffix = suffix;
    }

    public void fillAddressSlot(final RecognitionContext addressContext, final String countryCode) {
        final VaeRegion vaeRegion = VaeRegion.getVaeRegion(countryCode);
        String addressSlot;
        if (VaeRegion.OTHER == vaeRegion) {
            addressSlot = "street_city";
        } else if (VaeRegion.USA == vaeRegion) {
            addressSlot = "state_city_street";
        } else {
            addressSlot = "street_city_" + countryCode;
        }
        final String addressSlotFullName = buildAddressSlotFullName(prefix, suffix, addressSlot);
        context.fillSlot(addressSlotFullName, addressContext);
    }

    public void fillStateSlot(final RecognitionContext stateContext) {
        final String stateSlotFullName = buildStateSlotFullName(prefix, suffix);
        context.fillSlot(stateSlotFullName, stateContext);
    }

    /**
     * Slots are numbered from 1 in iteration order, so the first command goes to
     * "#additional_commands1".
     */
    public void fillAdditionalCommandSlots(final Iterable<RecognitionContext> commands) {
        int i = 0;
        for (final RecognitionContext command : commands) {
            context.fillSlot(prefix + suffix + "#additional_commands" + (i + 1), command);
            i++;
        }
    }

    /**
     * The static builders let other code produce the same slot names without holding a connector.
     */
    public static String buildAddressSlotFullName(final String prefix, final String suffix, final String addressSlot) {
        return prefix + suffix + "#" + addressSlot;
    }

    public static String buildStateSlotFullName(final String prefix, final String suffix) {
        return prefix + suffix + "#state";
    }
}
