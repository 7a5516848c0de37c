package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be used by a NavGreenPanelView.
 */
public enum NavGreenPanelView$Attributes implements Model$Attributes {

    /**
     * Instruction Type {@link NavNextInstructionView$InstructionType}
     */
     INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class),

     /**
      * Type {@link NavRoadInfoView$RoadShieldType}
      */
     ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

     /**
      * Type {@link String}
      */
     ROAD_SHIELD_TEXT(String.class),

     /**
     * Type {@link String}
     */
     ROAD_SHIELD_DIRECTION(String.class),


     /**
     * Type {@link String}
     */
     EXIT_NUMBER(String.class),

     /**
     * Type {@link String}
     */
     EXIT_TEXT(String.class),

     /**
     * Type {@link NavRoadExitView.ExitType}
     */
     EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),

      /**
     * Type {@link String}
     */
     GENERAL_DIRECTION(String.class),

    /**
     * Ends the constant list. INSTRUCTION_TYPE, ROAD_SHIELD_TYPE and EXIT_DRAWABLE_TYPE take enums
     * owned by NavNextInstructionView, NavRoadInfoView and NavRoadExitView. Changes to those enums
     * change what this panel accepts. The other attributes take Strings.
     */
    ;



    private final Class<?> type;


    private NavGreenPanelView$Attributes(Class<?> type) {
        this.type = type;
    }


    /**
     * Declared final, so it always returns the constructor's class.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

}
