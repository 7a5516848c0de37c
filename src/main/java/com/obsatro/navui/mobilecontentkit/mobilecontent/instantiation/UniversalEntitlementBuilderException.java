package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation;

/**
 * A general exception for errors that may arise during the construction
 * of an Entitlement, when using a UniversalEntitlementBuilder object. The
 * causes for such exceptions can be related to the validity of the content 
 * that is contained in the UniversalEntitlementBuilder object (for example, 
 * values with invalid format, or "null" elements)
 * 
 */
public class UniversalEntitlementBuilderException extends Exception {
    
    /**
     * A checked exception, so every caller of build must catch or declare it. The four
     * constructors mirror those of Exception and pass message and cause through unchanged.
     */
    public UniversalEntitlementBuilderException() {
        super();
    }
    
    public UniversalEntitlementBuilderException(String msgIn, Throwable causeIn) {
        super(msgIn, causeIn);
    }
    
    public UniversalEntitlementBuilderException(String msgIn) {
        super(msgIn);
    }
    
    public UniversalEntitlementBuilderException(Throwable causeIn) {
        super(causeIn);
    }
}
