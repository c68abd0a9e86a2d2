/*
 * Calls must come in this order: connectForMultipart, any number of addFormPart and addFilePart,
 * finishMultipart, then getResponse. Connecting opens the body stream that the part methods write
 * to. Finishing writes the closing boundary and closes that stream, and only then is the response
 * read. All text is written as UTF-8.
 */
package com.dratevan.android.cms.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a multipart/form-data request over HttpURLConnection: connect, add the parts, finish,
 * then read the response.
 */
public class HttpClient {

	private static final String CRLF = "\r\n";

	private final String url;
	/**
	 * The boundary is built from the clock when the object is made, so one object uses the same
	 * boundary in the header and in every part.
	 */
	private final String boundary = "----DratevanBoundary" + System.currentTimeMillis();
	private HttpURLConnection con;
	private OutputStream os;

	public HttpClient(String url) {
		this.url = url;
	}

	public void connectForMultipart() throws IOException {
		con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setConnectTimeout(120000);
		con.setReadTimeout(120000);
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Headers must be set before connect; after it only the body can be written.
		con.connect();
		os = con.getOutputStream();
	}

	public void addFormPart(String paramName, String value) throws IOException {
		write("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
				+ value + CRLF);
	}

	public void addFilePart(String paramName, String fileName, byte[] data) throws IOException {
		write("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF
				+ "Content-Transfer-Encoding: binary" + CRLF + CRLF);
		// The file bytes go out unencoded, between the part header and the trailing CRLF.
		os.write(data);
		write(CRLF);
	}

	public void finishMultipart() throws IOException {
		// The boundary followed by "--" marks the end of the body.
		write("--" + boundary + "--" + CRLF);
		os.close();
	}

	/** The response body, from the error stream when the server answers with an error status. */
	public String getResponse() throws IOException {
		// For status 400 and above the error stream is read when there is one, so the server's
		// error text is returned instead of an exception from getInputStream.
		InputStream is = con.getResponseCode() >= 400 && con.getErrorStream() != null
				? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		is.close();
		con.disconnect();
		return body.toString("UTF-8");
	}

	private void write(String text) throws IOException {
		os.write(text.getBytes("UTF-8"));
	}
}
