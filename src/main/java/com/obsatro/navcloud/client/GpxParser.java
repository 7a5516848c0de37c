/*
 * Streams a GPX file through SAX and reports its tracks to a callback. Each trk becomes a Track
 * with a random id once its first trkpt is seen, and its points are delivered in batches. The
 * handler keeps the parse state in fields: the open track builder, the built track, the current
 * point builder, and the element name and text being read.
 */
package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.navcloud.client.domain.GpxVersion;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackPoint;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class GpxParser {

	static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private GpxParser() {
		// prevent instantiation
	}

	public interface GpxCallbackHandler {
		void onNewTrack(Track track);

		void onTrackPointsBatch(Track track, List<TrackPoint> points);
	}

	/**
	 * Checked exceptions from setup, parsing and reading are rethrown wrapped in
	 * IllegalStateException.
	 */
	static void importTracks(final InputStream fis, final GpxCallbackHandler callbackHandler) {
		Preconditions.checkNotNull(fis);
		Preconditions.checkNotNull(callbackHandler);
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness is needed because the handler matches on localName, which SAX
			// fills in only in namespace-aware mode.
			spf.setNamespaceAware(true);
			final SAXParser sp = spf.newSAXParser();
			disableExternalEntities(sp);
			sp.parse(fis, new GpxSaxHandler(callbackHandler));
		} catch (final ParserConfigurationException e) {
			throw new IllegalStateException(e);
		} catch (final SAXException e) {
			throw new IllegalStateException(e);
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// Imported files are untrusted, so external entities are not resolved where the parser allows it
	private static void disableExternalEntities(final SAXParser sp) {
		try {
			sp.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			sp.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final SAXException e) {
			// feature not supported by this parser
		}
	}

	static class GpxSaxHandler extends DefaultHandler {
		/**
		 * Number of points per onTrackPointsBatch call. A track with 1203 points arrives as
		 * batches of 500, 500 and 203.
		 */
		private static final int BATCH_SIZE = 500;

		/**
		 * Taken once when the handler is created, so every track from one file shares the same
		 * import time.
		 */
		private final long importedAt = new Date().getTime();

		private Track currentTrack;
		private List<TrackPoint> currentPoints;
		private TrackPoint.TrackPointBuilder currentPointBuilder;
		private Track.StateBuilder currentTrackBuilder;

		private String currentElement;
		private StringBuilder currentValue;

		private final GpxCallbackHandler callbackHandler;

		public GpxSaxHandler(final GpxCallbackHandler callbackHandler) {
			this.callbackHandler = callbackHandler;
		}

		@Override
		public void startElement(final String uri, final String localName, final String name, final Attributes attributes) {
			if (localName.equals("trk")) {
				this.currentPoints = new ArrayList<TrackPoint>();
				this.currentTrackBuilder = Track.stateBuilder(UUID.randomUUID(), this.importedAt, new ArrayList<>());
			} else if (localName.equals("trkpt")) {
				if (this.currentTrackBuilder != null) {
					// Build the track on its first point
					this.currentTrack = this.currentTrackBuilder.build().getValue();
					this.callbackHandler.onNewTrack(this.currentTrack);
					this.currentTrackBuilder = null;
				}
				// Degrees are scaled to integer millionths and truncated toward zero. A lat of
				// "52.3731" gives 52373100, and "-4.12345678" gives -4123456.
				final BigDecimal latitude = new BigDecimal(attributes.getValue("lat")).multiply(new BigDecimal(1e6));
				final int latI = latitude.intValue();
				final BigDecimal longitude = new BigDecimal(attributes.getValue("lon")).multiply(new BigDecimal(1e6));
				final int lonI = longitude.intValue();
				this.currentPointBuilder = TrackPoint.TrackPointBuilder.create(new Coordinates(latI, lonI));
			} else if (localName.equals("gpx")) {
				GpxVersion.find(attributes.getValue("version"));
			} else {
				this.currentElement = localName;
			}
			// Text is collected afresh from each start tag, so only the characters after the most
			// recent start tag are kept.
			this.currentValue = new StringBuilder();
		}

		@Override()
		public void characters(final char[] ch, final int start, final int length) {
			if (this.currentValue != null) {
				final String value = new String(ch, start, length);
				// appended, as one element may get several characters() calls
				this.currentValue.append(value);
			}
		}

		/**
		 * The point builder takes priority: while a point is open, only ele and time are read. A
		 * name is applied only while the track builder still exists.
		 */
		private void setProperties() {
			if (this.currentValue != null) {
				final String value = this.currentValue.toString();
				if (this.currentPointBuilder != null) {
					if ("ele".equals(this.currentElement)) {
						// Elevation is rounded to the nearest whole number, so "12.6" becomes 13.
						final Long altitude = Math.round(Double.parseDouble(value));
						this.currentPointBuilder.setAltitude(altitude.intValue());
					}
					if ("time".equals(this.currentElement)) {
						this.currentPointBuilder.setTimestamp(parseDateString(value));
					}
				} else if (this.currentTrackBuilder != null) {
					if ("name".equals(this.currentElement)) {
						this.currentTrackBuilder.setName(value);
					}
				}
			}
		}

		@Override
		public void endElement(final String uri, final String localName, final String name) {
			setProperties();
			this.currentValue = null;
			// Closing a track flushes any points left below the batch size, but only if a track
			// was built. It then clears all track state for the next trk.
			if (localName.equals("trk")) {
				if (this.currentTrack != null && !this.currentPoints.isEmpty()) {
					// Push remaining points
					this.callbackHandler.onTrackPointsBatch(this.currentTrack, this.currentPoints);
				}
				this.currentPoints = null;
				this.currentPointBuilder = null;
				this.currentTrackBuilder = null;
				this.currentTrack = null;
			} else if (localName.equals("trkpt")) {
				// Add the finished point
				this.currentPoints.add(this.currentPointBuilder.build());
				// A fresh list replaces the batch rather than clearing it, because the callback
				// was handed the list itself.
				if (this.currentPoints.size() == BATCH_SIZE) {
					// Push current batch
					this.callbackHandler.onTrackPointsBatch(this.currentTrack, this.currentPoints);
					// Reset batch
					this.currentPoints = new ArrayList<TrackPoint>();
				}
				this.currentPointBuilder = null;
			}
			// Clearing the name means the text of a parent element is never matched against the
			// name of its last child.
			this.currentElement = null;
		}

		@Override
		public void error(final SAXParseException se) {
			final FileValidationException validationException = new FileValidationException(
					"Failed to validate GPX XML against schema");
			validationException.initCause(se);
			throw validationException;
		}

		private static long parseDateString(final String dateStr) {
			// The pattern expects whole seconds and a literal Z. A time with fractional seconds or
			// a numeric offset fails and is reported as an IllegalArgumentException.
			final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			dateFormat.setTimeZone(UTC);
			try {
				return dateFormat.parse(dateStr).getTime();
			} catch (final ParseException e) {
				throw new IllegalArgumentException("Date cannot be parsed: " + dateStr);
			}
		}
	}
}
