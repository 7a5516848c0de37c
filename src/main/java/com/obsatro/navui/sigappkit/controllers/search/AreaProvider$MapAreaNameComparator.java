package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.text.Collator;
import java.util.Comparator;

/**
 * A {@code Comparator} that compares {@link MapArea} objects on their localised names.
 */
@com.obsatro.navui.util.SuppressWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
final class AreaProvider$MapAreaNameComparator implements Comparator<MapArea> {
	/**
	 * A Collator object that is used to get the locale specific compare method.
	 */
	private final Collator collator = Collator.getInstance();

	private AreaProvider$MapAreaNameComparator() {
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one so
	 * AreaProvider can create the instance.
	 */
	AreaProvider$MapAreaNameComparator(byte unused) {
		this();
	}

	@Override
	public final int compare(MapArea mapArea1, MapArea mapArea2) {
		// Order follows the collator's locale rules, not plain character codes.
		return collator.compare(mapArea1.getLocalisedName(), mapArea2.getLocalisedName());
	}
}
