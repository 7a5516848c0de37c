/*
 * Handles only the response side of a connection whose replies come as frames. It adds the frame
 * media type to the Accept header. It hands out JSON and stream response handlers that decode
 * through one frame crypto factory built from the two keys. Both request processing methods refuse
 * with an exception, and output streams pass through untouched.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.obsatro.navcloud.client.FrameResponseHandler;
import com.obsatro.navcloud.client.JsonResponseHandler;
import com.obsatro.navcloud.client.SecureStreamResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.client.StreamResponseHandler.StreamCallback;
import com.obsatro.navcloud.client.http.HttpClient$ClientParameters;

import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Semi authenticated connections accept framed responses, whose content is handled with the
 * frame crypto support built from the given keys. Requests are not processed by this handler.
 */
class SemiAuthenticationHandler extends AuthenticationHandler {
	private FrameCryptoSupport.Factory frameCryptoFactory;

	SemiAuthenticationHandler(SecretKey encryptionKey, SecretKey authenticationKey) {
		super(true, null);

		// The factory takes the authentication key first and the encryption key second, the
		// reverse of this constructor's parameter order, so keep that mapping when either
		// signature changes.
		frameCryptoFactory = new FrameCryptoSupport.Factory(authenticationKey, encryptionKey);
	}

	@Override
	public HttpClient$ClientParameters processRequest(byte[] data, String method, URI resourceUri,
			String contentType) {
		// Callers must not route outgoing requests through this handler; both overloads fail the
		// same way.
		throw new UnsupportedOperationException("processRequest method shouldn't " +
				"be called on the SemiAuthenticationHandler");
	}

	@Override
	public Map<String, String> processRequest(String method, URI resourceUri, String contentType) {
		throw new UnsupportedOperationException("processRequest method shouldn't" +
				" be called on the SemiAuthenticationHandler");
	}

	@Override
	public List<String> getExtraAcceptHeaderValues() {
		// A new list with a single entry is built on each call, so callers may change it freely.
		return Lists.newArrayList(FrameResponseHandler.FRAME.toString());
	}

	@Override
	public JsonResponseHandler getResponseHandler(Gson gson) {
		// The JSON handler and the stream handler share the one factory built in the constructor.
		return new FrameResponseHandler(frameCryptoFactory, gson);
	}

	@Override
	public StreamResponseHandler getResponseHandler(Gson gson, StreamCallback callback) {
		return new SecureStreamResponseHandler(frameCryptoFactory, gson, callback);
	}

	@Override
	public OutputStream convertOutputStream(OutputStream outputStream) {
		// Request bodies are not wrapped; only responses get frame handling here.
		return outputStream;
	}
}
