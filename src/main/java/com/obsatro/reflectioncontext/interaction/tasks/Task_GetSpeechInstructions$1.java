/*
 * Route-info query listener for Task_GetSpeechInstructions. It converts each seven-attribute
 * result into a SpeechInstruction and appends it to the owner's instructions list. A null result,
 * or one of another length, fails the owner through onFail. onComplete and onEmpty finish the
 * owner, so the list then holds every row received before that.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.SpeechInstruction;
import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Task_GetSpeechInstructions$1 implements RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener {
    Task_GetSpeechInstructions owner;

    @Override
    public final void onResult(iRouteInfo$TiRouteInfoAttribute[] attributes) {
        // Attributes are read by fixed index: 0 position, 1 message code, 2 message text, 3
        // combine-with-next code, 4 abbreviation replacement, 5 duration in ms and 6 phoneme. Both
        // codes are narrowed to a byte before enum lookup, so only their low eight bits select the
        // value.
        if (attributes != null && attributes.length == 7) {
            int position = RouteInfoConversion.attributeToInt(attributes[0]);
            RouteInstructionMessage message = RouteInstructionMessage.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[1]));
            String messageAsText = RouteInfoConversion.attributeToString(attributes[2]);
            CombineWithNext combineWithNext = CombineWithNext.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[3]));
            String abbreviationReplacement = RouteInfoConversion.attributeToString(attributes[4]);
            int durationMs = RouteInfoConversion.attributeToInt(attributes[5]);
            String phoneme = RouteInfoConversion.attributeToString(attributes[6]);
            this.owner.instructions.add(new SpeechInstruction(position, message, messageAsText, combineWithNext, abbreviationReplacement, durationMs, phoneme));
            // Returning here keeps the task open for further rows.
            return;
        }
        onFail("Invalid result received");
    }

    @Override
    public final void onComplete() {
        Logger2.verbose("onNoRoute()");
        this.owner.finish();
    }

    @Override
    public final void onFail(String message) {
        Logger2.verbose("onFail (message = %s)", message);
        this.owner.fail(message);
    }

    @Override
    public final void onEmpty() {
        Logger2.verbose("onEndOfResults()");
        this.owner.finish();
    }
}
