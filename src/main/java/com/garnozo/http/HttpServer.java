package com.garnozo.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves /X as the file at getFilePath(X) (a file:// URI), else as the JSON getContext(X), else
 * 404, for GET and POST alike. Serving starts in the constructor.
 */
public abstract class HttpServer extends NanoHTTPD {

	public HttpServer(int port) throws IOException {
		super(port);
		start();
	}

	@Override
	public Response serve(IHTTPSession session) {
		String id = session.getUri().substring(1);
		String path = getFilePath(id);
		if (path != null) {
			File file = new File(path.replaceFirst("^file://", ""));
			try {
				return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
						new FileInputStream(file), file.length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			String context = getContext(id);
			if (context != null && context.length() > 0) {
				return newFixedLengthResponse(Response.Status.OK, "application/json", context);
			}
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
	}

	protected abstract String getFilePath(String id);

	protected abstract String getContext(String cmd);
}
