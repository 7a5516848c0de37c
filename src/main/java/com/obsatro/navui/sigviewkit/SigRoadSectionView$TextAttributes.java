/*
 * Immutable pair of style values returned by applyRoadShieldStyle and read by updateText; -1 in
 * either field means the style did not set it.
 */
package com.obsatro.navui.sigviewkit;

/* package */class SigRoadSectionView$TextAttributes
{
    private final int textLimitSmall;

    private final int chineseFontSize;

    public SigRoadSectionView$TextAttributes(int textLimitSmall, int chineseFontSize)
    {
        this.textLimitSmall = textLimitSmall;
        this.chineseFontSize = chineseFontSize;
    }

    public int getTextLimitSmall()
    {
        return textLimitSmall;
    }

    public int getChineseFontSize()
    {
        return chineseFontSize;
    }
}
