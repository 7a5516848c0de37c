/*
 * Receives route-info query callbacks for a Task_GetRouteInstructions and turns each
 * nine-attribute result row into a RouteInstruction appended to the owner's instructions list. A
 * null result, or one of any other length, goes through onFail, which fails the owner. Both
 * onComplete and onEmpty finish the owner. The owner field must be set before the first callback,
 * because every method dereferences it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInstruction;
import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

class Task_GetRouteInstructions$1 implements RouteInfoQueryTaskHelper$RouteInfoQueryTaskHelperListener {
    Task_GetRouteInstructions owner;

    @Override
    public final void onResult(iRouteInfo$TiRouteInfoAttribute[] attributes) {
        // Attributes are read by fixed index: 0 position, 1 distance, 2 and 3 two candidate
        // message codes, 4 junction type, 5 turn angle, 6 multi-carriageway flag, 7 toll flag and
        // 8 driving side. Each code is narrowed to a byte before its enum lookup.
        if (attributes != null && attributes.length == 9) {
            long position = RouteInfoConversion.attributeToLong(attributes[0]);
            long distance = RouteInfoConversion.attributeToLong(attributes[1]);
            RouteInstructionMessage roadNamesMessage = RouteInstructionMessage.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[2]));
            // Index 3 is used only when index 2 decodes to null or NONE. For example, a code at
            // index 2 with no matching enum value gives null, so the code at index 3 is used
            // instead.
            if (roadNamesMessage == null || roadNamesMessage== RouteInstructionMessage.NONE) {
                roadNamesMessage = RouteInstructionMessage.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[3]));
            }
            JunctionType junctionType = JunctionType.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[4]));
            int drivingSideIndependentTurnAngle = RouteInfoConversion.attributeToInt(attributes[5]);
            boolean isMultiCarriage = RouteInfoConversion.attributeToBoolean(attributes[6]);
            boolean isTollRoad = RouteInfoConversion.attributeToBoolean(attributes[7]);
            DrivingSide drivingSide = DrivingSide.fromCode((byte) RouteInfoConversion.attributeToInt(attributes[8]));
            // Adding a row does not finish the task, so rows keep building up until onComplete or
            // onEmpty.
            this.owner.instructions.add(new RouteInstruction(position, distance, roadNamesMessage, junctionType, drivingSideIndependentTurnAngle, isMultiCarriage, isTollRoad, drivingSide));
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
