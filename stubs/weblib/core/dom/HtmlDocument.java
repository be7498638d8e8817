// Stand-in for the HTML client's parsed page that the store's tasks read; it hands on to jsoup.
package weblib.core.dom;

import org.jsoup.nodes.Document;

public class HtmlDocument {

	public final Document document;

	public HtmlDocument(Document document) {
		this.document = document;
	}

	public HtmlElement getBody() {
		return new HtmlElement(document.body());
	}
}
