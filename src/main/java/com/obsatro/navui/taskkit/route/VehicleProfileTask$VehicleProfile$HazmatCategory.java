/*
 * Names the hazardous-material categories that a vehicle profile holds in an EnumSet, which the
 * builder fills one at a time or as a whole set.
 */
package com.obsatro.navui.taskkit.route;

/**
 * Type of hazardous material.
 */
public enum VehicleProfileTask$VehicleProfile$HazmatCategory {
    US_CLASS_1_EXPLOSIVES,
    US_CLASS_2_GASES,
    US_CLASS_3_FLAMMABLE_LIQUIDS,
    US_CLASS_4_FLAMMABLE_SOLIDS,
    US_CLASS_5_OXIDIZER,
    US_CLASS_6_POISON,
    US_CLASS_7_RADIOACTIVE,
    US_CLASS_8_CORROSIVE,
    US_CLASS_9_MISCELLANEOUS,
    EU_GENERAL,
    EU_EXPLOSIVE,
    EU_HARM_WATER
}
