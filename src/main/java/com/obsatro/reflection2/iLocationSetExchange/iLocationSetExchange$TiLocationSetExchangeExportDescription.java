/*
 * Describes an export as a tagged value. format records the kind, the static factory builds the
 * matching subclass, and each getter throws unless the subclass for that format overrides it.
 */
package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iLocationSetExchange$TiLocationSetExchangeExportDescription {
    iLocationSetExchange$TiLocationSetExchangeExportDescription(short format) {
        this.format = format;
    }
    
    public static final iLocationSetExchange$TiLocationSetExchangeExportDescription EiLocationSetExchangeFileFormatGPX(int[] /* int32[KiLocationSetExchangeMaxIds] */ value) {
        return new iLocationSetExchange$TiLocationSetExchangeExportDescription$GpxExportDescription(value);
    }
    
    /**
     * Thrown whenever the subclass does not override this getter, including for a base object
     * built directly with the GPX format code.
     */
    public int[] /* int32[KiLocationSetExchangeMaxIds] */ getEiLocationSetExchangeFileFormatGPX() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public final short /* uint8 */ format;
}
