/*
 * Unchecked exception whose message is "Property missing: " followed by the absent key.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class PropertyMissingException extends RuntimeException
{
    public PropertyMissingException(String propertyKey)
    {
        super("Property missing: " + propertyKey);
    }
}
