/*
 * Shared base of both sides, setting 16 as the most source entries one list message may carry.
 */
package com.obsatro.reflection2.iMapUpdateTest;

public interface iMapUpdateTest {

  public static final byte KiMapUpdateTestMaxUpdateSourceInfoCount = 16;

}
