/*
 * Turns a regex match into a shield whose type depends on which group set matched and, for
 * numbered highways, on the province reported by the captured Position. Groups 2, 6 and 12 select
 * three branches, tested in that order. Each branch reads its direction from one of two
 * alternative groups through RoadShieldUtils.parseDirection. The province switch maps the
 * reference in group 9 to a type by fixed numeric ranges, and provinces that are not listed leave
 * RS_UNKNOWN. The result is null when no branch fires, when group 6 matched without group 8 or 10,
 * or when group 12 matched outside Ontario and Quebec.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Position;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$2 implements RoadShieldUtils$ParserCallback {
    /**
     * This is the Position given at construction; only its state id is read on each call, so one
     * instance always classifies by the same province.
     */
    final Position val$position;

    RoadShieldUtils$2(Position position) {
        this.val$position = position;
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        if (regionMatcher.group(2) != null) {
            // The direction comes from group 3 if present, otherwise from group 5, and the title
            // defaults to empty so this branch never gets a null label.
            Road.RoadShield.Direction direction = regionMatcher.group(3) != null ? RoadShieldUtils.parseDirection(regionMatcher.group(3)) : RoadShieldUtils.parseDirection(regionMatcher.group(5));
            String title = regionMatcher.group(4) != null ? regionMatcher.group(4) : "";
            shield = new SigRoadShield(Road.RoadShieldType.RS_CAN_TC, title, direction);
        } else if (regionMatcher.group(6) != null) {
            // Without group 8 or 10 this branch builds nothing, and the method returns null.
            if (regionMatcher.group(8) != null || regionMatcher.group(10) != null) {
                Road.RoadShield.Direction direction2 = regionMatcher.group(7) != null ? RoadShieldUtils.parseDirection(regionMatcher.group(7)) : RoadShieldUtils.parseDirection(regionMatcher.group(11));
                // Group 9 holds the reference, and the province cases call methods on it, so it
                // must be non-null whenever group 8 or 10 matched.
                String refNode = regionMatcher.group(9);
                Road.RoadShieldType type = Road.RoadShieldType.RS_UNKNOWN;
                switch (this.val$position.getStateId()) {
                    case CA_PROVINCE_BRITISH_COLUMBIA:
                        // Only the exact text "3" gives RS_CAN_BC_CN; every other reference,
                        // numeric or not, is RS_CAN_BC_H.
                        type = refNode.equals("3") ? Road.RoadShieldType.RS_CAN_BC_CN : Road.RoadShieldType.RS_CAN_BC_H;
                        break;
                    case CA_PROVINCE_ALBERTA:
                        try {
                            int refNumber = Integer.parseInt(refNode);
                            // For example, 3 gives RS_CAN_AB_CN, 500 or more gives RS_CAN_AB_HP,
                            // and anything else gives RS_CAN_AB_H; non-numeric text also falls
                            // back to RS_CAN_AB_H.
                            type = refNumber >= 500 ? Road.RoadShieldType.RS_CAN_AB_HP : refNumber == 3 ? Road.RoadShieldType.RS_CAN_AB_CN : Road.RoadShieldType.RS_CAN_AB_H;
                            break;
                        } catch (NumberFormatException e) {
                            type = Road.RoadShieldType.RS_CAN_AB_H;
                            break;
                        }
                    case CA_PROVINCE_ONTARIO:
                        try {
                            int refNumber2 = Integer.parseInt(refNode);
                            type = refNumber2 < 500 ? Road.RoadShieldType.RS_CAN_ON_H :
                                    refNumber2 < 800 ? Road.RoadShieldType.RS_CAN_ON_SH :
                                    Road.RoadShieldType.RS_CAN_ON_TH;
                            break;
                        } catch (NumberFormatException e2) {
                            // The parse is retried after dropping the last character, so "401A" is
                            // ranged as 401 and gives RS_CAN_ON_H; if this second parse fails, the
                            // exception propagates out of parseGroup.
                            int refNumber3 = Integer.parseInt(refNode.substring(0, refNode.length() - 1));
                            type = refNumber3 < 500 ? Road.RoadShieldType.RS_CAN_ON_H :
                                    refNumber3 < 800 ? Road.RoadShieldType.RS_CAN_ON_SH :
                                    Road.RoadShieldType.RS_CAN_ON_TH;
                            break;
                        }
                    case CA_PROVINCE_QUEBEC:
                        try {
                            int refNumber4 = Integer.parseInt(refNode);
                            // A value from 100 through 399 gives RS_CAN_QC_H and any other number
                            // gives RS_CAN_QC_A, while non-numeric text leaves RS_UNKNOWN.
                            type = refNumber4 >= 100 && refNumber4 < 400 ? Road.RoadShieldType.RS_CAN_QC_H : Road.RoadShieldType.RS_CAN_QC_A;
                            break;
                        } catch (NumberFormatException e3) {
                            break;
                        }
                    case CA_PROVINCE_SASKATCHEWAN:
                        // Any length other than three gives RS_CAN_SK_H; a three-character
                        // reference starting with 9, such as "905", gives RS_CAN_SK_UH, and other
                        // three-character ones stay RS_UNKNOWN.
                        if (refNode.length() != 3) {
                            type = Road.RoadShieldType.RS_CAN_SK_H;
                            break;
                        }
                        if (refNode.charAt(0) != '9') {
                            break;
                        }
                        type = Road.RoadShieldType.RS_CAN_SK_UH;
                        break;
                    case CA_PROVINCE_MANITOBA:
                        try {
                            // Below 200 gives RS_CAN_MB_H and 200 or more gives RS_CAN_MB_PR;
                            // unparsable text is also treated as RS_CAN_MB_H.
                            type = Integer.parseInt(refNode) < 200 ? Road.RoadShieldType.RS_CAN_MB_H : Road.RoadShieldType.RS_CAN_MB_PR;
                            break;
                        } catch (NumberFormatException e4) {
                            type = Road.RoadShieldType.RS_CAN_MB_H;
                            break;
                        }
                    case CA_PROVINCE_NEWFOUNDLAND:
                        type = Road.RoadShieldType.RS_CAN_NL_H;
                        break;
                    case CA_PROVINCE_NEW_BRUNSWICK:
                        try {
                            int refNumber5 = Integer.parseInt(refNode);
                            // For example, 15 gives RS_CAN_NB_A, 115 gives RS_CAN_NB_CH and 215
                            // gives RS_CAN_NB_LH, while non-numeric text stays RS_UNKNOWN.
                            type = refNumber5 < 100 ? Road.RoadShieldType.RS_CAN_NB_A : refNumber5 < 200 ? Road.RoadShieldType.RS_CAN_NB_CH : Road.RoadShieldType.RS_CAN_NB_LH;
                            break;
                        } catch (NumberFormatException e5) {
                            type = Road.RoadShieldType.RS_UNKNOWN;
                            break;
                        }
                    case CA_PROVINCE_NOVA_SCOTIA:
                        type = Road.RoadShieldType.RS_CAN_NS_A;
                        break;
                    case CA_PROVINCE_PEI:
                        type = Road.RoadShieldType.RS_CAN_PE_H;
                        break;
                }
                // The label is the raw group 9 text, including any suffix that the Ontario case
                // stripped only for ranging.
                shield = new SigRoadShield(type, regionMatcher.group(9), direction2);
            }
        } else if (regionMatcher.group(12) != null) {
            // The direction comes from group 13, otherwise from group 16, and the label is taken
            // from group 14.
            Road.RoadShield.Direction direction3 = regionMatcher.group(13) != null ? RoadShieldUtils.parseDirection(regionMatcher.group(13)) : RoadShieldUtils.parseDirection(regionMatcher.group(16));
            Road.RoadShieldType type2 = null;
            switch (this.val$position.getStateId()) {
                case CA_PROVINCE_ONTARIO:
                    type2 = Road.RoadShieldType.RS_CAN_ON_CR;
                    break;
                case CA_PROVINCE_QUEBEC:
                    type2 = Road.RoadShieldType.RS_CAN_QC_H;
                    break;
            }
            // A null type means this province has no mapping for this branch, so no shield is
            // built and null is returned.
            if (type2 != null) {
                shield = new SigRoadShield(type2, regionMatcher.group(14), direction3);
            }
        }
        return shield;
    }
}
