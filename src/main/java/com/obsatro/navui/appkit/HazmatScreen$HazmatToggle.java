package com.obsatro.navui.appkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;

/**
 * Enumeration to provide bindings between the underlying 
 * {@code VehicleProfile.HazmatCategory} items and their UI resources.
 */
public enum HazmatScreen$HazmatToggle {
    /**
     * EU Explosive toggle.
     */
    EU_EXPLOSIVE(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE),
    /**
     * EU Harm water toggle.
     */
    EU_HARM_WATER(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER),
    /**
     * EU General toggle.
     */
    EU_GENERAL(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL),
    /**
     * US Class 1 Explosives toggle.
     */
    US_CLASS_1_EXPLOSIVES(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES),
    /**
     * US Class 2 Gases toggle.
     */
    US_CLASS_2_GASES(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES),
    /**
     * US Class 3 Flammable Liquids toggle.
     */
    US_CLASS_3_FLAMMABLE_LIQUIDS(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS),
    /**
     * US Class 4 Flammable Solids toggle.
     */
    US_CLASS_4_FLAMMABLE_SOLIDS(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS),
    /**
     * US Class 5 Oxidizer toggle.
     */
    US_CLASS_5_OXIDIZER(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER),
    /**
     * US Class 6 Poison toggle.
     */
    US_CLASS_6_POISON(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON),
    /**
     * US Class 7 Radioactive toggle.
     */
    US_CLASS_7_RADIOACTIVE(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE),
    /**
     * US Class 8 Corrosive toggle.
     */
    US_CLASS_8_CORROSIVE(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE),
    /**
     * US Class 9 Miscellaneous toggle.
     */
    US_CLASS_9_MISCELLANEOUS(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS);
    
    /**
     * Fixed per constant at construction; it links the UI toggle to its route hazmat category.
     */
    private final VehicleProfileTask$VehicleProfile$HazmatCategory hazmat;
    
    /**
     * Enum constants are single shared instances, so these ids and the enabled flag are shared by
     * every user of a constant. Ids stay 0 until the setters are called.
     */
    private int elementId = 0;
    
    private int iconId = 0;
    
    private int stringId = 0;
    
    /**
     * Starts false for every constant; only setHazmatEnabled changes it.
     */
    private boolean hazmatEnabled;
    
    /**
     * Only the category is passed in; resource ids are assigned later through the setters.
     */
    private HazmatScreen$HazmatToggle(final VehicleProfileTask$VehicleProfile$HazmatCategory hazmat) {
        this.hazmat = hazmat;
        this.hazmatEnabled = false;
    }

    /**
     * Sets the Element Id for this toggle.
     * @param elementId The Element Id.
     */
    public final void setElementId(final int elementId){
        // Any int is accepted without checks. The value replaces the shared id for this constant
        // everywhere.
        this.elementId = elementId;
    }
    
    /**
     * Sets the Icon Id for this toggle.
     * @param iconId The Icon Id.
     */
    public final void setIconId(final int iconId){
        this.iconId = iconId;
    }
    
    /**
     * Sets the String Id for this toggle.
     * @param stringId The String Id.
     */
    public final void setStringId(final int stringId){
        this.stringId = stringId;
    }
    
    /**
     * Gets the Element Id for this toggle.
     */
    public final int getElementId(){
        return elementId;
    }
    
    /**
     * Gets the Icon Id for this toggle.
     */
    public final int getIconId(){
        return iconId;
    } 
    

    /**
     * Gets the String Id for this toggle.
     */
    public final int getStringId(){
        return stringId;
    } 
    

    /**
     * Gets the Hazmat Category value for this toggle.
     */
    public final VehicleProfileTask$VehicleProfile$HazmatCategory getHazmat() {
        return hazmat;
    }
    
    /**
     * Sets the enable status for this hazmat toggle.
     */
    public final void setHazmatEnabled(final boolean enable) {
        // Changes the state that every holder of this constant sees, not just the calling screen's
        // copy.
        this.hazmatEnabled = enable;
    }
    
    /**
     * Gets the enable status for this hazmat toggle.
     */
    public final boolean isHazmatEnabled() {
        return this.hazmatEnabled;
    }
}
