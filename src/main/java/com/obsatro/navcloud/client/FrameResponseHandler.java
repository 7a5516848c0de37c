/*
 * Decodes server response bodies. Bodies of the frame media type go through the frame decoder, and
 * every other type goes to the parent JSON handler. A frame body is read fully, decoded into
 * bytes, parsed as UTF-8 JSON by the inherited decodeJsonBody, and turned into a ServerResponse.
 */
package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.google.common.io.Closer;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obsatro.navcloud.client.security.FrameCryptoSupport;
import com.obsatro.navcloud.client.security.NavCloudFrameEncodingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class FrameResponseHandler extends JsonResponseHandler {

	public static final MediaType FRAME = MediaType.create("application", "vnd.tomtom.navcloud");

	private final FrameCryptoSupport.Factory decoderFactory;

	public FrameResponseHandler(final FrameCryptoSupport.Factory decoderFactory, final Gson gson) {
		super(gson);
		this.decoderFactory = Preconditions.checkNotNull(decoderFactory);
	}

	@Override
	protected ListenableFuture<ServerResponse> decodeBody(final InputStream body, MediaType mediaType) {
		// Guava's is() accepts extra parameters on the response type, so a frame type that carries
		// a charset still takes this path.
		if (mediaType.is(FRAME)) {
			return decodeFrameBody(body);
		} else {
			return super.decodeBody(body, mediaType);
		}
	}

	@SneakyThrows
	private ListenableFuture<ServerResponse> decodeFrameBody(final InputStream body) {
		final byte[] frame = com.google.common.io.ByteStreams.toByteArray(body);
		byte[] data;
		JsonElement json;
		try {
			// A new decoder is created for each response. A frame decoding failure surfaces as an
			// IOException, which is thrown unchecked through @SneakyThrows.
			data = this.decoderFactory.createDecoder().decodeFrame(frame);
		} catch (NavCloudFrameEncodingException e) {
			throw new IOException("Error decoding response from the server.", e);
		}

		Closer closer = Closer.create();
		try {
			InputStream is = closer.register(new ByteArrayInputStream(data));
			json = decodeJsonBody(is, MediaType.JSON_UTF_8);
		} catch (Throwable t) {
			throw closer.rethrow(t);
		} finally {
			closer.close();
		}
		return buildServerResponse(json);
	}

}
