// Stand-in for the HTTP client's entry point that the store's tasks call; it hands on to jsoup.
package netlib.api;

import org.jsoup.Jsoup;

import weblib.core.http.HttpRequest;

public final class Connector {

	public static HttpRequest connect(String url) {
		return new HttpRequest(Jsoup.connect(url));
	}
}
