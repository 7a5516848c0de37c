package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper.Family;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.AppResourceMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.CannedVoiceMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.FeatureUnlockMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.FreeLicenseMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.MapContentMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.PremiumLicenseMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.ServiceSpeedCamsMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.ServiceTrafficMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers.TtsVoiceMapper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The class implements a factory static method that creates objects of type Entitlement by calling
 * the "build" static method over an UniversalEntitlementBuilder configured object. The factory method
 * uses the configured entitlement category to feed a mapping between categories and their associated 
 * classes that implement the category
 * 
 * In order to provide entitlement instances to clients of EntitlementFactory, we make use of an interface
 * called EntitlementCategoryMapper, that should be implemented by specific category classes, for example,
 * FreeLicenseMapper and MapContentMapper. An instance of such a class must be added to the list of 
 * mappers contained in the EntitlementFactory static member mappers.
 * 
 */
public final class EntitlementFactory {
    /**
     * Filled once in the static initializer and never changed afterwards. Every lookup scans it in
     * order and the first match wins, so each category id should appear only once.
     */
    private static List<EntitlementCategoryMapper> mappers;

    static {
        // The two license mappers split on isPremium and the two voice mappers split on isTts, so
        // the order among them does not change any result.
        mappers = new LinkedList<EntitlementCategoryMapper>();
        mappers.add(new FreeLicenseMapper());
        mappers.add(new PremiumLicenseMapper());
        mappers.add(new MapContentMapper());
        mappers.add(new TtsVoiceMapper());
        mappers.add(new CannedVoiceMapper());
        mappers.add(new ServiceSpeedCamsMapper());
        mappers.add(new ServiceTrafficMapper());
        mappers.add(new AppResourceMapper());
        mappers.add(new FeatureUnlockMapper());
    }

    /**
     * This function is responsible to parse the UniversalEntitlementBuilder contents, find out the
     * category of content to be created and build a concrete implementation of Entitlement associated
     * to the content category.
     * This function is essentially a facade for the Mobile implementation of content for different
     * content categories
     * 
     * @param universalBuilderIn Incoming UniversalEntitlementBuilder from where to extract instantiation
     *        configuration to create a concrete implementation of Entitlement
     * @return New instance of an Entitlement implementation associated to the category of 
     * content to be created
     * @throws UniversalEntitlementBuilderException When cannot construct an Entitlement
     *          due to malformed build info
     */
    public static Entitlement build(final UniversalEntitlementBuilder universalBuilderIn)
            throws UniversalEntitlementBuilderException {
        
        // Checked first because getCategory returns a Long that the comparison below unboxes.
        // Without this check, a null would escape as a NullPointerException instead of this
        // checked exception.
        if (universalBuilderIn.getCategory() == null) {
            throw new UniversalEntitlementBuilderException("Category not set");
        }
        
        for (EntitlementCategoryMapper mapper: mappers) {
            if (mapper.getSupportedCategory() == universalBuilderIn.getCategory()) {
                // Service categories 6 and 7 return null here rather than throwing, so callers
                // must handle a null Entitlement.
                return mapper.build(universalBuilderIn);
            }
        }
        
        // Reached for any category without a mapper, for example 0 or 8.
        throw new UniversalEntitlementBuilderException("No known mapper for category type: " + universalBuilderIn.getCategory());
    }
    
    /**
     * Gets the entitlement category for the given concrete Entitlement instance
     * @param e The instance to get the category for
     * @return The entitlement's category
     */
    public static long getCategory(Entitlement e) {
        // Iterate over mappers until we find one that can handle this entitlement
        for (EntitlementCategoryMapper mapper : mappers) {
            // Service mappers never match, so 6 and 7 are never returned. A null entitlement
            // matches nothing and ends in the exception below.
            if (mapper.mapsEntity(e)) {
                return mapper.getSupportedCategory();
            }
        }
        throw new IllegalArgumentException("Invalid entitlement class");
    }
    
    /**
     * The content type implies the categories it groups
     * @param type the SDK content type
     * @return a list of category identifiers
     */
    public static List<Long> getCategories(final Content.Type type) {
        // A set, because several mappers share one internal type. VOICE yields both 4 (TTS) and 5
        // (canned).
        Set<Long> categories = new HashSet<Long>();
        for (EntitlementCategoryMapper mapper : mappers) {
            // The family test must come first. License and feature-unlock mappers throw from
            // getInternalType, and && keeps them from being asked. It also keeps service mappers,
            // whose type is 0, out.
            if (Family.CONTENT == mapper.getFamily() && mapper.getInternalType() == type.getValue()) {
                categories.add(mapper.getSupportedCategory());
            }
        }
        if (categories.isEmpty()) {throw new IllegalArgumentException("Unsupported content type");}
        // The order follows HashSet iteration, not mapper order.
        return new LinkedList<Long>(categories);
    }

    /**
     * Get the family for this configured builder. Used to determine which content service to route to
     * @param b the configured entitlement builder
     * @return the family
     */
    public static Family getFamily(final UniversalEntitlementBuilder b) {
        // The same null guard as build, but unchecked.
        if (b.getCategory() == null)
        {
            throw new IllegalArgumentException("Category not set");
        }
        for (EntitlementCategoryMapper mapper : mappers) {
            if (mapper.getSupportedCategory() == b.getCategory()) {
                return mapper.getFamily();
            }
        }
        throw new IllegalArgumentException("Invalid entitlement category");
    }
    
    /**
     * Return the internal type represented by the given builder. The returned value is the
     * internal, hard-coded type identifying a category.
     * @param b a configured builder for the internal type to be extracted
     * @return the internal type represented by the builder
     */
    public static long getInternalType(final UniversalEntitlementBuilder b) {
        if (b.getCategory() == null) {
            throw new IllegalArgumentException("Category not set");
        }
        // For license and feature-unlock categories the mapper throws
        // UnsupportedOperationException. For service categories the result is 0.
        return findInternalType(b.getCategory());
    }

    /**
     * Takes a primitive, so callers must rule out a null category before unboxing.
     */
    private static long findInternalType(long category) {
        for (EntitlementCategoryMapper mapper : mappers) {
            if (mapper.getSupportedCategory() == category) {
                return mapper.getInternalType();
            }
        }
        throw new IllegalArgumentException("Invalid entitlement category");
    }
    
    /**
     * Private, so the class is used only through its static methods.
     */
    private EntitlementFactory() {
        /* Purposely do nothing here */
    }
}
