package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation;

import com.obsatro.navui.contentkit.Entitlement;

/* <p>
 * This interface defines the contract that must be implemented to create specific Entitlements.
 * </p>
 */
public interface EntitlementCategoryMapper {

    /**
     * Indicates the category of entitlement supported by this mapper.
     * @return An identification of the category that this mapper supports
     */
    long getSupportedCategory();
    
    /**
     * The family this mapper instantiates 
     * @return the family
     */
    Family getFamily();
    
    /**
     * This function is responsible to instantiate a concrete object that implements
     * Entitlement, according to the instructions of the concrete UniversalEntitlementBuilder, 
     * that must have a category attribute according to the value returned by 
     * "getSupportedCategory"
     * @param universalBuilder The concrete instance of UniversalEntitlementBuilder that contains 
     * the attributes of the entitlement to be instantiated.
     * @return A newly constructed instance that implements Entitlement
     * @throws UniversalEntitlementBuilderException An exception thrown when the entitlement
     * cannot be constructed from "universalBuilder"
     */
    Entitlement build(UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException;

    /**
     * The internal type this mapper supports
     * @return the type, or throws {@link UnsupportedOperationException} if not supported by this mapper
     */
    long getInternalType();
    
    /**
     * Returns whether this mapper can map the given entity onto the category it supports
     * @param e the entitlement to check
     * @return true if the given entitlement can be mapped to the supported category
     */
    boolean mapsEntity(Entitlement e);

    /**
     * Each family can be mapped onto a specific content service (i.e. content, 
     * licenses, feature un(locks)
     */
    public enum Family {
        /** Free and Premium licenses */
        LICENSE, 
        
        /** Maps, voices and app resources */
        CONTENT, 
        
        /** Services (like speed cams and traffic) */
        SERVICE, 
        
        /** The feature un(lock) family */
        FEATURE_UNLOCK
    };
    
}
