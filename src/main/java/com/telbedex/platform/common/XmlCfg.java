package com.telbedex.platform.common;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XML configuration files.
 */
public class XmlCfg
{
	public static Document parseFromXML(String fileName) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	public static Document parseFromXML(InputStream stream) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
	}

	/**
	 * The text of the first child element with this name, or the default where there is none.
	 */
	public static String getString(Element element, String name, String defaultValue)
	{
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name))
			{
				return node.getTextContent();
			}
		}
		return defaultValue;
	}

	/**
	 * The number in the first child element with this name, or the default where there is none.
	 */
	public static int getInt(Element element, String name, int defaultValue)
	{
		String value = getString(element, name, null);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
