// Stand-in for the HTTP client's request that the store's tasks call; it hands on to jsoup.
package weblib.core.http;

import org.jsoup.Connection;

import java.io.IOException;

import weblib.core.dom.HtmlDocument;

public class HttpRequest {

	public final Connection connection;

	public HttpRequest(Connection connection) {
		this.connection = connection;
	}

	/** Accepts any response type, not only HTML, when set. */
	public void setIgnoreContentType(boolean ignore) {
		connection.ignoreContentType(ignore);
	}

	/** GETs the address and parses the answer as HTML. */
	public HtmlDocument fetch() throws IOException {
		return new HtmlDocument(connection.get());
	}
}
