/*
 * Holds the constants and the optional-URL value type that both sides of this interface share. The
 * value is tagged: either empty, or a subclass that carries a string. Both proxies branch on the
 * tag to decide whether a string follows on the wire.
 */
package com.obsatro.reflection2.iHerculesTest;

import com.obsatro.reflection2.ReflectionBadParameterException;

public interface iHerculesTest {

	/**
	 * Length limit that both proxies pass when writing and reading the URL string.
	 */
	public static final short KiHerculesTestUrlMaxLength = 4096;

	public static final class TiHerculesTestOptional {
		public static final short EiHerculesTestOptionalNone = 0;
		public static final short EiHerculesTestOptionalSome = 1;
	}

	public static class TiHerculesTestOptionalUrl {

		public final short tag;

		private TiHerculesTestOptionalUrl(short tag) {
			this.tag = tag;
		}

		public static final TiHerculesTestOptionalUrl EiHerculesTestOptionalNone() {
			return new TiHerculesTestOptionalUrl(
					TiHerculesTestOptional.EiHerculesTestOptionalNone);
		}

		public static final TiHerculesTestOptionalUrl EiHerculesTestOptionalSome(
				String aEiHerculesTestOptionalSome) {
			return new SomeUrl(aEiHerculesTestOptionalSome);
		}

		/**
		 * The base class rejects the request. Only the SomeUrl subclass returns a value, so check
		 * the tag before calling this.
		 */
		public String getEiHerculesTestOptionalSome()
				throws ReflectionBadParameterException {
			throw new ReflectionBadParameterException(
					"This object does not contain this type");
		}

		static final class SomeUrl extends TiHerculesTestOptionalUrl {

			private final String url;

			protected SomeUrl(String url) {
				super(TiHerculesTestOptional.EiHerculesTestOptionalSome);
				
				this.url = url;
			}

			@Override
			public final String getEiHerculesTestOptionalSome() {
				return url;
			}
		}
	}

}
