/*
 * An empty class that declares no constants or other members.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

public class ContextConstants {
}
