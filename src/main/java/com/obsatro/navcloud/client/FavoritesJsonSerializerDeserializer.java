package com.obsatro.navcloud.client;

import com.google.b.c.a_2;
import com.google.b.u;
import com.google.b.w;
import com.google.b.z;
import com.obsatro.navcloud.client.domain.FavoriteState;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

public class FavoritesJsonSerializerDeserializer extends NavCloudEntitySetJsonSerializer<Set<FavoriteState>>  {

	private static final String VALUE = "favorites";

	@Override
	public Favorites parseJson(final w json, final Type type, final u context) {
		final z obj = json.g();
		final Set<FavoriteState> value = getValue(context, obj);
		final String tag = getTag(obj);
		final Date timestamp = getTimestamp(context, obj);

		// The three-argument constructor marks the parsed set as local.
		return new Favorites(value, timestamp, tag);
	}

	private Set<FavoriteState> getValue(final u context, final z obj) {
		// The anonymous subclass keeps the Set<FavoriteState> type argument at runtime, so each
		// element is parsed as a FavoriteState.
		return context.a(obj.b(getValueKey()), new a_2<Set<FavoriteState>>() {}.getType());
	}

	@Override
	protected String getValueKey() {
		return VALUE;
	}

}
