/*
 * Checks how RoadShieldUtils turns road names into shields: type, number text and direction. US
 * names go through firstShield, which places the road in the USA with an unknown state and keeps
 * only the first shield found. The Spanish case reads the second shield of a name that holds two
 * roads.
 */
package com.obsatro.navui.sigtaskkit.utils;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.sigtaskkit.route.SigPosition;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.StateCode;

import org.junit.Test;

/**
 * The road shields that guidance shows are read from the road names of US roads.
 */
public class RoadShieldUtilsTest {

    /**
     * Builds a USA position with an unknown state and returns the first shield that the road name
     * yields.
     */
    private static Road.RoadShield firstShield(final String roadName) {
        final Position position = SigPosition.builder.setCountry(ISO3166Map.CountryId.COUNTRY_USA)
                .setState(StateCode.StateId.STATE_UNKNOWN).buildPosition();
        return RoadShieldUtils.determineRoadShieldType(position, roadName, false).getRoadShields().get(0);
    }

    @Test
    public void interstateKeepsItsNumberAndDirectionAndBusinessLoopsAreTheirOwnKind() {
        // The I- prefix gives the interstate type, 95 stays as the text, and the trailing N
        // becomes NORTH.
        final Road.RoadShield interstate = firstShield("I-95 N");
        assertEquals(Road.RoadShieldType.RS_USA_I, interstate.getType());
        assertEquals("95", interstate.getText());
        assertEquals(Road.RoadShield.Direction.NORTH, interstate.getDirection());

        // A business loop gets its own interstate type rather than the plain one.
        assertEquals(Road.RoadShieldType.RS_USA_IBL, firstShield("I-80 BUSINESS LOOP").getType());
    }

    @Test
    public void onlyABusinessSuffixMakesAUsRouteABusinessRoute() {
        // BUS makes a business route, while ALT keeps the plain US route type.
        assertEquals(Road.RoadShieldType.RS_USA_USB, firstShield("US 1 BUS").getType());
        assertEquals(Road.RoadShieldType.RS_USA_US, firstShield("US 1 ALT").getType());
    }

    @Test
    public void aMadridARoadWithALetterSuffixKeepsTheOtherShieldsOfItsName() {
        final Position madrid = SigPosition.builder.setCountry(ISO3166Map.CountryId.COUNTRY_ESP)
                .setLatitude(40480000).setLongitude(-3360000).buildPosition();
        // The slash separates two roads. The letter suffix on A-6A must not swallow the M-30 part,
        // which stays as the second shield.
        final Road.RoadShieldInfo info = RoadShieldUtils.determineRoadShieldType(madrid, "A-6A/M-30", false);
        assertEquals("M-30", info.getRoadShields().get(1).getText());
    }
}
