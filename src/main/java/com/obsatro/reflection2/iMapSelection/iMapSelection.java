/*
 * Declares size limits and the plain data holders for a map selection. A map has an int handle and
 * an array of key-value attribute pairs whose values are tagged attribute values, and a bounding
 * box is built from two coordinate pairs. Every holder keeps its constructor arguments in final
 * fields without checking them.
 */
package com.obsatro.reflection2.iMapSelection;


public interface iMapSelection
{

  /**
   * Interface fields are implicitly public static final. None of these limits is checked by the
   * holders or value classes here, which store whatever they receive.
   */
  short KiMapSelectionMaxAttributeArray = 255;

  /**
   * (1 << 16) - 1 evaluates to 65535.
   */
  int KiMapSelectionMaxAttributeString = (1 << 16) - 1;

  short KiMapSelectionMaxAttributes = 255;

  short KiMapSelectionMaxMapHandlesListLen = 255;

  short KiMapSelectionMaxMaps = 255;

    /**
     * Classes nested in an interface are implicitly static, so they are created with new
     * iMapSelection.TiMapSelectionBounds(...) and need no enclosing instance.
     */
    public final class TiMapSelectionBounds
    {
      public final iMapSelection.TiMapSelectionWGS84CoordinatePair bottomLeft;

      public final iMapSelection.TiMapSelectionWGS84CoordinatePair topRight;

      public TiMapSelectionBounds(iMapSelection.TiMapSelectionWGS84CoordinatePair bottomLeft, iMapSelection.TiMapSelectionWGS84CoordinatePair topRight)
      {
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
      }
    }

    public final class TiMapSelectionAttributePair
    {
      public final short key;

      public final iMapSelection$TiMapSelectionAttributeValue value;

      public TiMapSelectionAttributePair(short key, iMapSelection$TiMapSelectionAttributeValue value)
      {
        this.key = key;
        this.value = value;
      }
    }

    public final class TiMapSelectionProductInt32
    {
      public final int productId;

      public final int intValue;

      public TiMapSelectionProductInt32(int productId, int intValue)
      {
        this.productId = productId;
        this.intValue = intValue;
      }
    }

    public final class TiMapSelectionMap
    {
      public final int handle;

      public final iMapSelection.TiMapSelectionAttributePair[] attributes;

      public TiMapSelectionMap(int handle, iMapSelection.TiMapSelectionAttributePair[] attributes)
      {
        this.handle = handle;
        this.attributes = attributes;
      }
    }

    public final class TiMapSelectionWGS84CoordinatePair
    {
      public final int latitudeMicroDegrees;

      public final int longitudeMicroDegrees;

      public TiMapSelectionWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees)
      {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
      }
    }
}
