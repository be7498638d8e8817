// Stand-in for the HTML client's element that HtmlDocument.getBody() gives; it hands on to jsoup.
package weblib.core.dom;

import org.jsoup.nodes.Element;

public class HtmlElement {

	public final Element element;

	public HtmlElement(Element element) {
		this.element = element;
	}

	/** The element's text, whitespace normalised. */
	public String getText() {
		return element.text();
	}
}
