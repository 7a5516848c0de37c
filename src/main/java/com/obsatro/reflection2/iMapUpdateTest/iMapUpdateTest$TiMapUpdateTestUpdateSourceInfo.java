/*
 * Holder whose single final field is one update-source URI, the element of source-list replies.
 */
package com.obsatro.reflection2.iMapUpdateTest;

public final class iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo {

	public final String uri;

	public iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo(final String uri) {
		this.uri = uri;
	}
}
