/*
 * Base of a tagged union of search areas. The static factories build the package-private subclass
 * for each variant, and the type field records which variant was built, so callers check type
 * first and then call the one getter that matches it.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iLocalSearchExtension$TiLocalSearchExtensionSearchArea {

	public final short type;

	/**
	 * Package-private, so only classes in this package, such as the three variants, can set the
	 * type tag.
	 */
	iLocalSearchExtension$TiLocalSearchExtensionSearchArea(final short type) {
		this.type = type;
	}

	public static final iLocalSearchExtension$TiLocalSearchExtensionSearchArea EiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair(
			final iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair pair) {
		return new AroundCoordinatePairSearchArea(pair);
	}

	public static final iLocalSearchExtension$TiLocalSearchExtensionSearchArea EiLocalSearchExtensionSearchAreaTypeCity(
			final iLocalSearchExtension$TiLocalSearchExtensionCity city) {
		return new CitySearchArea(city);
	}

	public static final iLocalSearchExtension$TiLocalSearchExtensionSearchArea EiLocalSearchExtensionSearchAreaTypePolygon(
			final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] pairs) {
		return new PolygonSearchArea(pairs);
	}

	/**
	 * Each base getter throws, and only the subclass for that variant overrides its own getter.
	 * Calling a getter that does not match type therefore fails with
	 * ReflectionBadParameterException.
	 */
	public iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair getEiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public iLocalSearchExtension$TiLocalSearchExtensionCity getEiLocalSearchExtensionSearchAreaTypeCity()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	public iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] getEiLocalSearchExtensionSearchAreaTypePolygon()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}
}
