/*
 * Turns a US road-name match into a shield by testing matcher groups in a fixed order: group 2 for
 * interstate, 9 for US route, 14 for state route and 18 for generic highway. The first non-null
 * group decides the branch. The state-route type depends on the state id of the Position given at
 * construction, and the Florida type also depends on floridaStrPreferred. Each branch takes its
 * direction from RoadShieldUtils.parseDirection on one of two alternative groups. The result is
 * null when no branch builds a shield, for example an interstate below 4, an invalid business-loop
 * number or an unknown state.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;

import java.util.regex.Matcher;

final class StatePositionCallback implements RoadShieldUtils$ParserCallback
{
    /**
     * Read only in the state-route branch, through getStateId(), so it must be non-null when group
     * 14 matches.
     */
    final Position position;
    /**
     * Chooses RS_USA_FL_STR over RS_USA_FL_SR for Florida state routes; no other state reads it.
     */
    final boolean floridaStrPreferred;

    StatePositionCallback(Position position, boolean floridaStrPreferred)
    {
        this.position = position;
        this.floridaStrPreferred = floridaStrPreferred;
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {
        Road.RoadShieldType type;
        Road.RoadShield shield = null;

        // Group 2 alone is not enough: without group 4, 5 or 7 the branch makes no shield and the
        // method returns null.
        if (matcher.group(2) != null) {
            // interstate
            if (matcher.group(5) != null || matcher.group(4) != null || matcher.group(7) != null) {
                // real interstate
                final String interstateNumberString = matcher.group(6);
                // The fallback of 10 is at least 4, so a label in group 6 that starts with a
                // non-digit still gets a shield below, unless the business-loop check rejects 10.
                // Group 6 must be non-empty for charAt(0).
                int interstateNumber = 10; // in case the first character is not a digit
                if (Character.isDigit(interstateNumberString.charAt(0))) {
                    // When the text ends in a non-digit, everything from the first non-digit on is
                    // dropped before parsing, e.g. "80AB" and "80A" both parse as 80.
                    if (Character.isDigit(interstateNumberString.charAt(
                            interstateNumberString.length() - 1))) {
                        // For example, "95" parses straight to 95.
                        interstateNumber = Integer.parseInt(interstateNumberString);
                    } else {
                        interstateNumber = Integer.parseInt(
                                interstateNumberString.replaceAll("\\D.*$", ""));
                    }
                }

                // business loops must have a valid number
                if (matcher.group(4) != null || matcher.group(7) != null) {
                    type = Road.RoadShieldType.RS_USA_IBL;
                    if (!RoadShieldUtils.isValidInterstateNumber(interstateNumber)) {
                        return null;
                    }
                } else {
                    type = Road.RoadShieldType.RS_USA_I;
                }

                // For example, a parsed 3 leaves shield null, while 4 or more builds it. The label
                // is group 6 unparsed, so "80A" keeps its suffix.
                if (interstateNumber >= 4) {
                    // numbers below 4 get no shield
                    final String directionText =
                            matcher.group(3) != null ? matcher.group(3) : matcher.group(8);
                    final Road.RoadShield.Direction d = RoadShieldUtils.parseDirection(directionText);
                    shield = new SigRoadShield(type, interstateNumberString, d);
                }
            }
        } else if (matcher.group(9) != null) {
            // US
            final Road.RoadShield.Direction d;
            // Group 10 takes precedence over group 13 for the direction.
            if (matcher.group(10)!=null) {
                d = RoadShieldUtils.parseDirection(matcher.group(10));
            } else {
                d = RoadShieldUtils.parseDirection(matcher.group(13));
            }

            final String number = matcher.group(11);
            // A suffix in group 12 only changes the type; the label is always group 11 with the
            // suffix left off.
            if (ComparisonUtil.isNotEmpty(matcher.group(12))) {
                final String extraShield = matcher.group(12);
                // The suffix is matched case-insensitively on its first letter. A B-suffix needs a
                // second character, since charAt(1) is read: "BU..." gives RS_USA_USB and any
                // other B suffix gives RS_USA_US.
                final char extraShieldChar = Character.toUpperCase(extraShield.charAt(0));
                switch (extraShieldChar) {
                case 'A':
                    // Alternate
                    shield = new SigRoadShield(Road.RoadShieldType.RS_USA_US, number, d);
                    break;
                case 'B':
                    switch(extraShield.charAt(1)) {
                    case 'U':
                    case 'u':
                        // Business
                        shield = new SigRoadShield(Road.RoadShieldType.RS_USA_USB, number, d);
                        break;
                    default:
                        // Bypass
                        shield = new SigRoadShield(Road.RoadShieldType.RS_USA_US, number, d);
                        break;
                    }
                    break;
                default:
                    // debug-only message for an unexpected route suffix
                    if (Log.W) {
                        new StringBuilder("odd business/altnerate route: ").append(matcher.group(9));
                    }
                    // Any suffix letter other than A or B still gets the plain RS_USA_US shield.
                    shield = new SigRoadShield(Road.RoadShieldType.RS_USA_US, number, d);
                    break;
                }
            } else {
                shield = new SigRoadShield(Road.RoadShieldType.RS_USA_US, number, d);
            }
        } else if (matcher.group(14) != null) {
            // State route
            final Road.RoadShield.Direction d;
            // Group 15 takes precedence over group 17 for the direction.
            if (matcher.group(15)!=null) {
                d = RoadShieldUtils.parseDirection(matcher.group(15));
            } else {
                d = RoadShieldUtils.parseDirection(matcher.group(17));
            }

            final String numberText = matcher.group(16);

            // state routes with an alphabetic name, except in Missouri
            boolean grandRiverTurnpike = ComparisonUtil.isNotEmpty(numberText)
                    && !Character.isDigit(numberText.charAt(0))
                    && !position.getStateId().equals(StateCode.StateId.US_STATE_MISSOURI);

            // Each named state maps to its own type. STATE_UNKNOWN returns null for the whole
            // call, and any other state id falls to RS_USA_DC_SR.
            switch (position.getStateId()){
                case US_STATE_WEST_VIRGINIA:
                    type = Road.RoadShieldType.RS_USA_WV_SR;
                    break;
                case US_STATE_PENNSYLVANIA:
                    type = Road.RoadShieldType.RS_USA_PA_SR;
                    break;
                case US_STATE_ALABAMA:
                    type = Road.RoadShieldType.RS_USA_AL_SR;
                    break;
                case US_STATE_ALASKA:
                    type = Road.RoadShieldType.RS_USA_AK_SR;
                    break;
                case US_STATE_ARIZONA:
                    type = Road.RoadShieldType.RS_USA_AZ_SR;
                    break;
                case US_STATE_ARKANSAS:
                    type = Road.RoadShieldType.RS_USA_AR_SR;
                    break;
                case US_STATE_CALIFORNIA:
                    type = Road.RoadShieldType.RS_USA_CA_SR;
                    break;
                case US_STATE_COLORADO:
                    type = Road.RoadShieldType.RS_USA_CO_SR;
                    break;
                case US_STATE_CONNECTICUT:
                    type = Road.RoadShieldType.RS_USA_CT_SR;
                    break;
                case US_STATE_DELAWARE:
                    type = Road.RoadShieldType.RS_USA_DE_SR;
                    break;
                case US_STATE_FLORIDA:
                    // This is the only place the constructor flag is read.
                    type = floridaStrPreferred
                            ? Road.RoadShieldType.RS_USA_FL_STR : Road.RoadShieldType.RS_USA_FL_SR;
                    break;
                case US_STATE_GEORGIA:
                    type = Road.RoadShieldType.RS_USA_GA_SR;
                    break;
                case US_STATE_HAWAII:
                    type = Road.RoadShieldType.RS_USA_HI_SR;
                    break;
                case US_STATE_IDAHO:
                    type = Road.RoadShieldType.RS_USA_ID_SR;
                    break;
                case US_STATE_ILLINOIS:
                    type = Road.RoadShieldType.RS_USA_IL_SR;
                    break;
                case US_STATE_INDIANA:
                    type = Road.RoadShieldType.RS_USA_IN_SR;
                    break;
                case US_STATE_IOWA:
                    type = Road.RoadShieldType.RS_USA_IA_SR;
                    break;
                case US_STATE_KANSAS:
                    type = Road.RoadShieldType.RS_USA_KS_SR;
                    break;
                case US_STATE_KENTUCKY:
                    type = Road.RoadShieldType.RS_USA_KY_SR;
                    break;
                case US_STATE_LOUISIANA:
                    type = Road.RoadShieldType.RS_USA_LA_SR;
                    break;
                case US_STATE_MAINE:
                    type = Road.RoadShieldType.RS_USA_ME_SR;
                    break;
                case US_STATE_MARYLAND:
                    type = Road.RoadShieldType.RS_USA_MD_SR;
                    break;
                case US_STATE_MASSACHUSETTS:
                    type = Road.RoadShieldType.RS_USA_MA_SR;
                    break;
                case US_STATE_MICHIGAN:
                    type = Road.RoadShieldType.RS_USA_MI_SR;
                    break;
                case US_STATE_MINNESOTA:
                    type = Road.RoadShieldType.RS_USA_MN_SR;
                    break;
                case US_STATE_MISSISSIPPI:
                    type = Road.RoadShieldType.RS_USA_MS_SR;
                    break;
                case US_STATE_MISSOURI:
                    // numbered routes versus lettered supplemental routes
                    if (Character.isDigit(numberText.charAt(0))) {
                        type = Road.RoadShieldType.RS_USA_MO_SRP;
                    } else {
                        type = Road.RoadShieldType.RS_USA_MO_SRLS;
                    }
                    break;
                case US_STATE_MONTANA:
                    type = Road.RoadShieldType.RS_USA_MT_SRP;
                    break;
                case US_STATE_NEBRASKA:
                    type = Road.RoadShieldType.RS_USA_NE_SR;
                    break;
                case US_STATE_NEVADA:
                    type = Road.RoadShieldType.RS_USA_NV_SR;
                    break;
                case US_STATE_NEW_HAMPSHIRE:
                    type = Road.RoadShieldType.RS_USA_NH_SR;
                    break;
                case US_STATE_NEW_JERSEY:
                    type = Road.RoadShieldType.RS_USA_NJ_SR;
                    break;
                case US_STATE_NEW_MEXICO:
                    type = Road.RoadShieldType.RS_USA_NM_SR;
                    break;
                case US_STATE_NEW_YORK:
                    type = Road.RoadShieldType.RS_USA_NY_SR;
                    break;
                case US_STATE_NORTH_CAROLINA:
                    type = Road.RoadShieldType.RS_USA_NC_SR;
                    break;
                case US_STATE_NORTH_DAKOTA:
                    // one or two digits versus three digits
                    if (numberText.length() < 3) {
                        type = Road.RoadShieldType.RS_USA_ND_SR12D;
                    } else {
                        type = Road.RoadShieldType.RS_USA_ND_SR3D;
                    }
                    break;
                case US_STATE_OHIO:
                    type = Road.RoadShieldType.RS_USA_OH_SR;
                    break;
                case US_STATE_OKLAHOMA:
                    type = Road.RoadShieldType.RS_USA_OK_SR;
                    break;
                case US_STATE_OREGON:
                    type = Road.RoadShieldType.RS_USA_OR_SR;
                    break;
                case US_STATE_RHODE_ISLAND:
                    type = Road.RoadShieldType.RS_USA_RI_SR;
                    break;
                case US_STATE_SOUTH_CAROLINA:
                    type = Road.RoadShieldType.RS_USA_SC_SR;
                    break;
                case US_STATE_SOUTH_DAKOTA:
                    type = Road.RoadShieldType.RS_USA_SD_SR;
                    break;
                case US_STATE_TENNESSEE:
                    type = Road.RoadShieldType.RS_USA_TN_SRP;
                    break;
                case US_STATE_TEXAS:
                    type = Road.RoadShieldType.RS_USA_TX_SR;
                    break;
                case US_STATE_UTAH:
                    type = Road.RoadShieldType.RS_USA_UT_SR;
                    break;
                case US_STATE_VERMONT:
                    type = Road.RoadShieldType.RS_USA_VT_SR;
                    break;
                case US_STATE_VIRGINIA:
                    type = Road.RoadShieldType.RS_USA_VA_SR;
                    break;
                case US_STATE_WASHINGTON:
                    type = Road.RoadShieldType.RS_USA_WA_SR;
                    break;
                case US_STATE_WISCONSIN:
                    type = Road.RoadShieldType.RS_USA_WI_SR;
                    break;
                case US_STATE_WYOMING:
                    type = Road.RoadShieldType.RS_USA_WY_SR;
                    break;
                case STATE_UNKNOWN:
                    // no state, no state route shield
                    return null;
                default:
                    // Any state id not listed above, and not STATE_UNKNOWN, gets the RS_USA_DC_SR
                    // type.
                    type = Road.RoadShieldType.RS_USA_DC_SR;
                    break;
            }
            // The label is group 16 as matched, not parsed, so any letters in it are kept.
            shield = new SigRoadShield(type, numberText, d, grandRiverTurnpike);
        } else if(matcher.group(18) !=null) {
            // Some other road, display as generic shield
            final Road.RoadShield.Direction direction;

            // Group 19 takes precedence over group 21 for the direction, and group 20 supplies the
            // label.
            if (matcher.group(19)!=null) {
                direction = RoadShieldUtils.parseDirection(matcher.group(19));
            } else {
                direction = RoadShieldUtils.parseDirection(matcher.group(21));
            }

            shield = new SigRoadShield(Road.RoadShieldType.RS_USA_GENERALHWY, matcher.group(20), direction);
        }
        return shield;
    }

}
