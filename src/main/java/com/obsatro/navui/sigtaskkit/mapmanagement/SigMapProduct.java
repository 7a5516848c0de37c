/*
 * Holds the values of one map product as public final fields, set once in the constructor. Its
 * only behaviour is a readable toString for logs.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

/**
 * A product of the installed map, as the engine's map info describes it.
 */
public final class SigMapProduct {

    public final int productId;

    public final String productName;

    public final int productTypeMask;

    public final int productGroupId;

    public final int baselineMapId;

    public final int supplierId;

    public final int versionId;

    public final int timeStamp;

    public final int diskSize;

    /**
     * Nothing is checked here: zero, negative or null values are stored as given.
     */
    public SigMapProduct(final int productId, final String productName, final int productTypeMask,
            final int productGroupId, final int baselineMapId, final int supplierId, final int versionId,
            final int timeStamp, final int diskSize) {
        this.productId = productId;
        this.productName = productName;
        this.productTypeMask = productTypeMask;
        this.productGroupId = productGroupId;
        this.baselineMapId = baselineMapId;
        this.supplierId = supplierId;
        this.versionId = versionId;
        this.timeStamp = timeStamp;
        this.diskSize = diskSize;
    }

    @Override
    public String toString() {
        // The mask is printed in hexadecimal, so a mask of 18 shows as typeMask=0x12.
        // Integer.toHexString prints a negative mask as its unsigned form, so -1 shows as
        // ffffffff.
        return "SigMapProduct{id=" + productId + ", name=" + productName + ", typeMask=0x"
                + Integer.toHexString(productTypeMask) + ", groupId=" + productGroupId + ", baselineMapId="
                + baselineMapId + ", supplierId=" + supplierId + ", versionId=" + versionId + ", timeStamp="
                + timeStamp + ", diskSize=" + diskSize + "}";
    }
}
