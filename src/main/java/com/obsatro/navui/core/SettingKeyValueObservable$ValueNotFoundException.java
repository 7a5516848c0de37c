package com.obsatro.navui.core;

/**
 * Exception that is throws when value is not found in the Key Value store.
 */
public class SettingKeyValueObservable$ValueNotFoundException extends Exception {
}
