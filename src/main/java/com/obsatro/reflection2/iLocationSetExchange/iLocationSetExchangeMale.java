/*
 * Declares the two result calls of interface 189. ExportToFileResult carries a requestId and a
 * TiLocationSetExchangeResult code, and ImportFromFileResult also carries the ids of the imported
 * sets. iLocationSetExchangeMaleProxy marshals these calls, and iLocationSetExchangeFemaleProxy
 * decodes them for a bound implementation.
 */
package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationSetExchangeMale extends iLocationSetExchange {

    /**
     * Id of the interface.
     */
        
    int __INTERFACE_ID                       = 189;
     
    /**
     * Name of the interface.
     */
    String __INTERFACE_NAME                  = "iLocationSetExchange";
     
    boolean __IS_FEMALE                      = false;
     
    boolean __IS_MALE                        = true;
     


    void ExportToFileResult(long requestId, short /* TiLocationSetExchangeResult */ result)

        throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    /**
     * The male proxy rejects a null setIds, more than 255 entries, or a null entry with
     * ReflectionBadParameterException.
     */
    void ImportFromFileResult(long requestId, iLocationSetExchange$TiLocationSetExchangeSetId[] setIds, short /* TiLocationSetExchangeResult */ result)

        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

}
