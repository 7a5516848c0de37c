package com.obsatro.navcloud.client;

import com.google.b.ad;
import com.google.b.t;
import com.google.b.z;
import com.obsatro.navcloud.client.domain.NavCloudEntity;

/**
 * A JSON serializer abstract implementation for NavCloudEntities that wrap a Set as value.
 *
 * @param <T> The wrapped Set type.
 */
public abstract class NavCloudEntitySetJsonSerializer<T> extends NavCloudEntityJsonSerializer<T> {

    /**
     * A set has no fields to merge, so its JSON array is nested under getValueKey(). For example:
     * {"pois": [...], "_tag": ..., "_timestamp": ...}.
     */
    @Override
    protected z putValue (NavCloudEntity<T> src, ad context) {

        z jsonObject = new z();

        t setJsonArray = context.a(src.getValue()).h();
        jsonObject.a(getValueKey(), setJsonArray);

        return jsonObject;
    }

    protected abstract String getValueKey();
}
