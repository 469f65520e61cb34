/*
 * Sends a body-less POST to a URL and returns the whole reply decoded as UTF-8 text, waiting at
 * most 10 s to connect and 10 s per read.
 */
package com.garnozo.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GarnoZoHttpRequest {

	/**
	 * POSTs to url and returns the response body; throws on a failure or a status other than 200.
	 */
	public String posturl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status but 200, other 2xx codes included, throws before the body is read;
			// getResponseCode is also what sends the request.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int size;
			// Copies 1 KB at a time until read returns -1 at end of stream.
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Disconnect runs after a success and after every throw, the non-200 case included.
			connection.disconnect();
		}
	}
}
