/*
 * Empty interface that declares no methods and extends no other type.
 */
package com.obsatro.navui.appkit;

public interface InstructionPreviewScreen {

}
