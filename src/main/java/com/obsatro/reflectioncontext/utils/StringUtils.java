/*
 * Empty class with no fields or methods.
 */
package com.obsatro.reflectioncontext.utils;

public class StringUtils {
}
