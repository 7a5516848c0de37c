/*
 * A final key string and a final value string; it is the element type of a search result's
 * location details.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair {
    
    public final String key;
    public final String value;

    public iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair (String key, String value) {
        this.key = key;
        this.value = value;
    }

}
