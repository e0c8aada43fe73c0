// Part of the stand-in for the bundled video SDK's video list parsers
// (com.renrovo.videolist.dataretrievers): small DOM helpers.
package com.renrovo.videolist.dataretrievers;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

class FeedXml {
	static Document parse(String content) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content.trim().getBytes("UTF-8")));
	}

	/** Text of the first child element with this tag name, or "". */
	static String childText(Element parent, String tag) {
		Element child = firstChild(parent, tag);
		return child == null ? "" : child.getTextContent().trim();
	}

	static Element firstChild(Element parent, String tag) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equalsIgnoreCase(tag))
				return (Element) n;
		}
		return null;
	}
}
