/*
 * Holds the id array for a GPX export. The constructor tags it with the GPX format, and the
 * override returns the array instead of throwing as the base getter does.
 */
package com.obsatro.reflection2.iLocationSetExchange;

final class iLocationSetExchange$TiLocationSetExchangeExportDescription$GpxExportDescription extends iLocationSetExchange$TiLocationSetExchangeExportDescription {
    /**
     * Export description for a GPX file, holding the ids to export.
     */

    protected iLocationSetExchange$TiLocationSetExchangeExportDescription$GpxExportDescription(int[] ids) {
        super(iLocationSetExchange$TiLocationSetExchangeFileFormat.EiLocationSetExchangeFileFormatGPX);
        // Keeps the caller's array itself, not a copy, so later edits to it show through the
        // getter.
        this.ids = ids;
    }
    
    @Override
    public int[] /* int32[KiLocationSetExchangeMaxIds] */ getEiLocationSetExchangeFileFormatGPX() {
        return ids;
    }
    
    private final int[] /* int32[KiLocationSetExchangeMaxIds] */ ids;
}
