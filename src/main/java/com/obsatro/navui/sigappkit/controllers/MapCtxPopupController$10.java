/*
 * Builds the popup for a tapped route segment. Instruction segments get a manoeuvre label and a
 * road description as sub-label. Ferry and toll segments get a street label, a fixed image and a
 * fixed message. On the instruction path, the first instruction of the segment comes from the
 * route guidance task, and InstructionsUtils turns it into text, using a North America flag taken
 * from the controller's current country. The sub-label is then assembled from the road number, the
 * road name and up to two road shields taken from the next road and its signpost. Unless the
 * screen model or the segment is missing, every segment type ends by marking the context menu open
 * and logging.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.InstructionsUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;

import java.util.List;

    class MapCtxPopupController$10 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController controller;

        MapCtxPopupController$10(MapCtxPopupController controller2)
        {
            controller = controller2;
        }

        @Override
        public void setupLoading(MapElement element)
        {
            // The loading state is shown on every call, with the flag set to false.
            MapCtxPopupController.showLoading(controller, element, false);
        }

        /**
         * The label is the street name of the element's address when both the location and the
         * address exist. Otherwise it is the given fallback text. This method also reports the
         * element as resolved.
         */
        private void setStreetLabel(MapElement element, String addressConcatenated)
        {
            Location2 location = element.getLocation();
            String streetLabel = location != null && location.getAddress() != null
                    ? location.getAddress().getStreetName() : addressConcatenated;
            controller.selectionListener.mapCtxElementResolved(true);
            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, streetLabel);
        }

        @Override
        public void setupPopup(MapElement element) {
            RouteSegment routeSegment = element.getRouteSegment();

            if (Log.debugEnabled) {
                new StringBuilder("Element:").append(element).append("in instruction popup");
            }

            // Returning here skips setContextMenuOpen and logging, so the popup is never marked
            // open.
            if (controller.screenModel == null || routeSegment == null)
                return;

            switch (routeSegment.getSegmentType())
            {
                // Unmatched segment types write nothing, but still reach the open-and-log steps
                // after the switch.
                default:
                    break;

                case INSTRUCTION_SPAN: // fall through
                case DESTINATION_INSTRUCTION:
                    List<Instruction> instructions = controller.routeGuidanceTask.getInstructionsForInstructionSpanRouteSegment(routeSegment);
                    // When the segment has no instructions, the popup is closed. The break still
                    // leads to setContextMenuOpen below.
                    if (instructions.isEmpty())
                    {
                        controller.closeMapPopup(true);
                        break;
                    }
                    // Only the first instruction of the span is used for both the label and the
                    // sub-label.
                    Instruction instruction = instructions.get(0);
                    NavNextInstructionView$InstructionType instructionType = null;
                    boolean isNorthAmerica = false;
                    InstructionsUtils.InstructionResources instructionRes;

                    // When no current country is known, isNorthAmerica stays false.
                    if (controller.currentCountry != null)
                    {
                        isNorthAmerica = CountryUtils.isPartOfNorthAmerica(controller.currentCountry.getCountryCode());
                    }
                    instructionRes = InstructionsUtils.getInstructionResources(controller.context, instruction, isNorthAmerica);
                    instructionType = InstructionsUtils.getNextInstructionType(instruction, isNorthAmerica);
                    Pair exitsInfo = InstructionsUtils.setupExitInformation(instruction, true);
                    int roundaboutExitNumber = instruction.getRounaboutExitNumber();
                    // Label precedence works as follows. A roundabout exit number above zero gives
                    // the instruction text, a comma and space, and the exit message; exit 2, for
                    // example, becomes "<text>, <exit-2 message>". Otherwise, non-empty exit info
                    // on a BEAR_LEFT or BEAR_RIGHT instruction gives the exit message alone.
                    // Otherwise the plain instruction text is used. A null instructionRes writes
                    // no label here.
                    if(instructionRes != null) {
                        if (roundaboutExitNumber > 0)
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT,
                                    (new StringBuilder()).append(instructionRes.getInstructionText()).append(controller.context.getString(R.string.navui_comma_and_space)).append(InstructionsUtils.getRoundAboutExitMessage(controller.context, roundaboutExitNumber)).toString());
                        else
                        if (!TextUtils.isEmpty((CharSequence)exitsInfo.first) && (NavNextInstructionView$InstructionType.BEAR_LEFT.equals(instructionType) || NavNextInstructionView$InstructionType.BEAR_RIGHT.equals(instructionType)))
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT,
                                    InstructionsUtils.getExitMessage(controller.context, InstructionsUtils.getExitTypeFromInstruction(instruction)));
                        else
                            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, instructionRes.getInstructionText());
                    }
                    // Sub-label assembly starts here. All four texts start empty, so the helpers
                    // below get "" as their starting value.
                    Road nextRoad = instruction.getNextRoad();
                    String sRoadNumber = "";
                    String sPrimaryShieldText = "";
                    String sRoadShieldText = "";
                    String primaryLabel = "";
                    SignPost signPost = instruction.getSignPost();
                    // signpostExist needs both a signpost and shield info on that signpost.
                    boolean signpostExist= signPost!=null && signPost.getRoadShieldInfo()!=null;
                    boolean isSignpostInfo = false;
                    if(nextRoad!=null){
                            primaryLabel = InstructionsUtils.getDefaultNextRoadName(primaryLabel, nextRoad);
                            sRoadNumber = InstructionsUtils.getNextRoadNumber(sRoadNumber, nextRoad);
                            // When the next road has no shields but the signpost has shield info,
                            // the signpost's info replaces it, and isSignpostInfo records that
                            // switch.
                            Road.RoadShieldInfo roadShieldInfo = nextRoad.getRoadShieldInfo();
                            if(roadShieldInfo.getRoadShields().isEmpty() && signpostExist) {
                                roadShieldInfo = signPost.getRoadShieldInfo();
                                isSignpostInfo = true;
                            }

                            // With shields present, the primary label becomes the familiar name of
                            // the shield info, and the first shield gives the primary shield text.
                            if(!roadShieldInfo.getRoadShields().isEmpty()) {
                                primaryLabel = roadShieldInfo.getFamiliarName();
                                List<Road.RoadShield> roadShields = roadShieldInfo.getRoadShields();
                                Road.RoadShield shield = roadShields.get(0);
                                sPrimaryShieldText =   InstructionsUtils.getShieldText(shield);
                                Road.RoadShield nextShield;
                                // The second shield comes from the signpost's shields only when
                                // the primary shield came from the road and the signpost has
                                // shields of its own. Otherwise it is the second shield of the
                                // same list. A null result leaves sRoadShieldText empty.
                                if(!isSignpostInfo && signpostExist && !signPost.getRoadShieldInfo().getRoadShields().isEmpty()) {
                                    List<Road.RoadShield> signpostList = signPost.getRoadShieldInfo().getRoadShields();
                                    Road.RoadShield signpostShield = signpostList.get(0);
                                    // skip the signpost's first shield when it repeats the road's own shield
                                    if (shield.equals(signpostShield)) {
                                        nextShield = InstructionsUtils.getNthShield(signpostList, 1);
                                        if (nextShield == null) {
                                            nextShield = InstructionsUtils.getNthShield(roadShields, 1);
                                        }
                                    }
                                    else {
                                        nextShield = signpostShield;
                                    }
                                    // Setting isSignpostInfo here changes how
                                    // getNextRoadNameConsideringSignPost builds the road text
                                    // below.
                                    isSignpostInfo = true;
                                }else{
                                    nextShield = InstructionsUtils.getNthShield(roadShields, 1);
                                }

                                if(nextShield!=null){
                                    sRoadShieldText =   InstructionsUtils.getShieldText(nextShield);
                                }
                            }
                    }
                    // Non-empty road text replaces the road number. If both are empty, sRoadNumber
                    // becomes null.
                    String roadText = InstructionsUtils.getNextRoadNameConsideringSignPost(primaryLabel, isSignpostInfo, signPost);

                    if(!TextUtils.isEmpty(roadText))
                        sRoadNumber = roadText;
                    else if(TextUtils.isEmpty(sRoadNumber))
                        sRoadNumber = null;

                    boolean emptyPrimaryShieldText = TextUtils.isEmpty(sPrimaryShieldText);
                    boolean emptyShieldText = TextUtils.isEmpty(sRoadShieldText);
                    boolean emptyNextRoadNumber = TextUtils.isEmpty(sRoadNumber);
                    // Example: primary shield "A1", second shield "E15" and road text "Main St"
                    // give "A1 E15 Main St". With no shields, a non-empty road text passes every
                    // branch unchanged. When all three are empty, the "unnamed road" string is
                    // used.
                    if(emptyPrimaryShieldText && emptyShieldText && emptyNextRoadNumber){
                        sRoadNumber = controller.context.getString(R.string.navui_unnamed_road);
                    }else if(emptyPrimaryShieldText && !emptyShieldText){
                        sRoadNumber = sRoadShieldText+(emptyNextRoadNumber ? "" : " "+sRoadNumber);
                    }else if(!emptyPrimaryShieldText && emptyShieldText){
                        sRoadNumber = sPrimaryShieldText+(emptyNextRoadNumber ? "" : " "+sRoadNumber);
                    }else if(!emptyPrimaryShieldText && !emptyShieldText){
                        sRoadNumber = sPrimaryShieldText+" "+sRoadShieldText+(emptyNextRoadNumber ? "" : " "+sRoadNumber);
                    }

                    // Resolution is reported only after the sub-label text has been fully
                    // computed.
                    controller.selectionListener.mapCtxElementResolved(true);
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, sRoadNumber);
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                    break;

                // For ferry segments, the same default message serves as both the fallback label
                // and the sub-label.
                case FERRY:
                    String statusLabel = controller.context.getString(R.string.navui_avoid_ferry_or_car_shuttle_train_segment_popup_default_message);
                    setStreetLabel(element, statusLabel);
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.FERRY);
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, controller.context.getString(R.string.navui_avoid_ferry_or_car_shuttle_train_segment_popup_default_message));
                   break;

                // For toll segments, the fallback label and the sub-label use different strings.
                case TOLL:
                    String tollLabel = controller.context.getString(R.string.navui_avoid_toll_segment_popup_default_message);
                    setStreetLabel(element, tollLabel);
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.TOLL_ROAD);
                    controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, controller.context.getString(R.string.navui_map_context_popup_toll_road_sub_label));
                  break;
            }

            // This runs for every path that passes the early return, including the closed
            // empty-instruction path and unmatched types.
            MapCtxPopupController.setContextMenuOpen(controller, true);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
            }

            if (Prof.timingEnabled) {
                Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
            }
        }
    }
