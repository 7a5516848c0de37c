/*
 * Declares the two requests handled by the female side of interface 189. ExportToFile takes a
 * description and a target URI, and ImportFromFile takes a format code and a source URI. Neither
 * returns a value; the male interface declares matching result calls keyed by requestId.
 */
package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationSetExchangeFemale extends iLocationSetExchange {

    /**
     * Id of the interface.
     */
        
    int __INTERFACE_ID                       = 189;
     
    /**
     * Name of the interface.
     */
    String __INTERFACE_NAME                  = "iLocationSetExchange";
     
    /**
     * Marks this as the female end; the male interface sets the two flags the other way round.
     */
    boolean __IS_FEMALE                      = true;
     
    boolean __IS_MALE                        = false;

    void ExportToFile(long requestId, iLocationSetExchange$TiLocationSetExchangeExportDescription description, String fileUri)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

    void ImportFromFile(long requestId, short /* TiLocationSetExchangeFileFormat */ format, String fileUri)
        throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException;

}
