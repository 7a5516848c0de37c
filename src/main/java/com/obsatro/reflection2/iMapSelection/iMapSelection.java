package com.obsatro.reflection2.iMapSelection;

public interface iMapSelection
{

  short KiMapSelectionMaxAttributeArray = 255;

  /**
   * (1 << 16) - 1 is 65535, the largest value an unsigned 16-bit count can hold.
   */
  int KiMapSelectionMaxAttributeString = (1 << 16) - 1;

  short KiMapSelectionMaxAttributes = 255;

  short KiMapSelectionMaxMapHandlesListLen = 255;

  short KiMapSelectionMaxMaps = 255;
}
