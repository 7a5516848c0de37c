/*
 * Registers extensions under string ids and looks them up by id.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

public interface ExtensionsController {
    boolean registerExtension(String extensionId, Extension extension);
    Extension getExtension(String extensionId);
}
