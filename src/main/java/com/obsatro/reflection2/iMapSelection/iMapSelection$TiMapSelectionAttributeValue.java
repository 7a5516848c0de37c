/*
 * Models a tagged attribute value: static factories build one subclass per type code, and each
 * subclass stores a single payload and overrides only its own getter. The base getters all throw
 * ReflectionBadParameterException, so a caller should read the public type field first and then
 * call the matching getter. For example, EiMapSelectionAttributeTypeInt32(7) yields an Int32Value
 * whose type is 3. Calling getEiMapSelectionAttributeTypeInt32 on it returns 7, but
 * getEiMapSelectionAttributeTypeHyper throws. The Nil factory builds a bare base instance, so
 * every getter on it throws.
 */
package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iMapSelection$TiMapSelectionAttributeValue
{
  /**
   * Set once at construction from the type constants and never changed afterwards. It is the only
   * way to learn which getter will succeed without catching an exception.
   */
  public final short type;

  /**
   * Private, so subclasses cannot call it directly. They go through the package constructor below,
   * which they select by passing a byte zero.
   */
  private iMapSelection$TiMapSelectionAttributeValue(short type)
  {
    this.type = type;
  }

  // Package-level entry for the typed subclasses; the byte argument is ignored.
  iMapSelection$TiMapSelectionAttributeValue(short type, byte unused)
  {
    this(type);
  }

  /**
   * Each factory hands its argument straight to the matching subclass, with no copy and no
   * validation. A null array or string is therefore accepted here and only surfaces when the
   * caller uses the getter's result.
   */
  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayHyper(long[] values)
  {
    return new HyperArrayValue(values);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayInt32(int[] values)
  {
    return new Int32ArrayValue(values);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayProductInt32(iMapSelection.TiMapSelectionProductInt32[] values)
  {
    return new ProductInt32ArrayValue(values);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayProductString(iMapSelection$TiMapSelectionProductString[] strings)
  {
    return new ProductStringArrayValue(strings);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayString(String[] values)
  {
    return new StringArrayValue(values);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayUnsignedInt32(long[] values)
  {
    return new UnsignedInt32ArrayValue(values);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeBoolean(boolean value)
  {
    return new BooleanValue(value);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeBoundingBox(iMapSelection.TiMapSelectionBounds bounds)
  {
    return new BoundingBoxValue(bounds);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeHyper(long value)
  {
    return new HyperValue(value);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeInt32(int value)
  {
    return new Int32Value(value);
  }

  /**
   * Uses the private constructor directly, because the base class has no payload to store.
   */
  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeNil()
  {
    return new iMapSelection$TiMapSelectionAttributeValue(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeNil);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeString(String value)
  {
    return new StringValue(value);
  }

  public static final iMapSelection$TiMapSelectionAttributeValue EiMapSelectionAttributeTypeUnsignedInt32(long value)
  {
    return new UnsignedInt32Value(value);
  }

  /**
   * Default getters: each one throws, so asking for a type the instance does not hold fails at
   * once. Subclasses override exactly one of them, the one that matches their type code.
   */
  public long[] getEiMapSelectionAttributeTypeArrayHyper() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public int[] getEiMapSelectionAttributeTypeArrayInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public iMapSelection.TiMapSelectionProductInt32[] getEiMapSelectionAttributeTypeArrayProductInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public iMapSelection$TiMapSelectionProductString[] getEiMapSelectionAttributeTypeArrayProductString() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public String[] getEiMapSelectionAttributeTypeArrayString() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public long[] getEiMapSelectionAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public boolean getEiMapSelectionAttributeTypeBoolean() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public iMapSelection.TiMapSelectionBounds getEiMapSelectionAttributeTypeBoundingBox() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  /**
   * The Hyper and UnsignedInt32 getters both return long, and both of their array getters return
   * long[]. So the type field, not the Java return type, tells these kinds apart.
   */
  public long getEiMapSelectionAttributeTypeHyper() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public int getEiMapSelectionAttributeTypeInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public String getEiMapSelectionAttributeTypeString() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }

  public long getEiMapSelectionAttributeTypeUnsignedInt32() throws ReflectionBadParameterException
  {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }
}
