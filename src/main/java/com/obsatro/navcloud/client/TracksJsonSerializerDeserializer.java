package com.obsatro.navcloud.client;

import com.google.b.c.a_2;
import com.google.b.u;
import com.google.b.w;
import com.google.b.z;
import com.obsatro.navcloud.client.domain.TrackState;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

/**
 * Reads and writes {@link Tracks}: {"tracks": [...], "_tag": ..., "_timestamp": ...}.
 */
public class TracksJsonSerializerDeserializer extends NavCloudEntitySetJsonSerializer<Set<TrackState>> {

    private static final String VALUE = "tracks";

    @Override
    public Tracks parseJson(final w json, final Type type, final u context) {
        final z obj = json.g();
        final Set<TrackState> value = context.a(obj.b(getValueKey()), new a_2<Set<TrackState>>() {}.getType());
        // The three-argument constructor marks the parsed set as local, as for favorites.
        return new Tracks(value, getTimestamp(context, obj), getTag(obj));
    }

    @Override
    protected String getValueKey() {
        return VALUE;
    }
}
