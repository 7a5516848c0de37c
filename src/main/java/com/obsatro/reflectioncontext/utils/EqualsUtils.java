/*
 * Static equality helpers for objects, primitives and arrays; the array helpers hand the work to
 * java.util.Arrays.
 */
package com.obsatro.reflectioncontext.utils;

import java.util.Arrays;

public class EqualsUtils {

	/**
	 * Two nulls are equal, and null against non-null is false; otherwise lhs.equals decides.
	 */
	public static boolean equalObjects(Object lhs, Object rhs) {
		return (lhs == null ? rhs == null : lhs.equals(rhs));
	}

	public static boolean equalLongs(long lhs, long rhs) {
		return (lhs == rhs);
	}

	public static boolean equalInts(int lhs, int rhs) {
		return (lhs == rhs);
	}

	public static boolean equalBooleans(boolean lhs, boolean rhs) {
		return (lhs == rhs);	
	}

	/**
	 * deepEquals compares nested arrays element by element, not by reference.
	 */
	public static boolean deepEqualArrays(Object[] a1, Object[] a2) {		
		return Arrays.deepEquals(a1, a2);
	}
	
	public static boolean equalLongArrays(long[] housenumbers, long[] other) {
		return Arrays.equals(housenumbers, other);
	}

}
