/*
 * Thin DOM helpers: a new empty document, parsing a file with its text normalized, writing a
 * document to a file with indentation, and collecting a parent's direct child elements by tag.
 * Parser and transformer errors reach the caller without being logged.
 */
package com.SoldeBex.Tools;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Tools_XML {
	
	public static Document createDocument() throws Exception{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}
	
	public static Document readDocument(String fileName) throws Exception{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
		// normalize merges adjacent text nodes and drops empty ones below the root, so each run of
		// text reads as a single node.
		doc.getDocumentElement().normalize();
		return doc;
	}
	
	public static void writeDocumentToFile(Document doc, String fileName) throws Exception{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
	}
	
	// the direct child elements with that tag
	public static ArrayList<Element> getChildListWithTagName(Element parent, String tag){
		ArrayList<Element> list = new ArrayList<Element>();
		// Walks siblings only, unlike getElementsByTagName, which searches all descendants; the
		// tag must match exactly.
		for(Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()){
			if(node instanceof Element && ((Element) node).getTagName().equals(tag)) list.add((Element) node);
		}
		return list;
	}
}
