package com.obsatro.navcloud.client;

import com.google.b.c.a_2;
import com.google.b.u;
import com.google.b.w;
import com.google.b.z;
import com.obsatro.navcloud.client.domain.POIFile;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

/**
 * A POIs specific serializer and deserializer that uses NavCloudEntityJsonSerializer.
 */
public class POIsJsonSerializerDeserializer extends
        NavCloudEntitySetJsonSerializer<Set<POIFile>> {
    
    /**
     * The same key is used for writing and reading, because both sides go through getValueKey().
     */
    private static final String VALUE = "pois";
    
    @Override
    public POIs parseJson(w json, Type typeOfT, u jdc) {
        z jsonObject = json.g();
        Set<POIFile> value = getValue(jdc, jsonObject);
        String tag = getTag(jsonObject);
        Date timestamp = getTimestamp(jdc, jsonObject);
        return new POIs(value,timestamp,tag);
    }
    
    private Set<POIFile> getValue(u jdc,
            z jsonObject) {
        // The anonymous subclass keeps the element type POIFile at runtime, which Set.class alone
        // would lose.
        return jdc.a(jsonObject.b(getValueKey()),
                        new a_2<Set<POIFile>>() {}.getType());
    }

    @Override
    protected String getValueKey() {
        return VALUE;
    }
}
