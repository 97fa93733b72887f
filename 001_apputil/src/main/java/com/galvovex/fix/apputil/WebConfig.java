/*
 * Loads one XML configuration file twice: into a DOM Document for structured reads and edits, and
 * into a flat Properties map that sends each element name to its trimmed value. Both constructors
 * route through _WebConfig, which opens a fresh stream for each parse and closes it in a finally
 * block, so a failure in one parse does not stop the other from being attempted. Property reads
 * use the map, SetProperty changes both the map and the DOM, and SaveXML serializes the DOM back
 * over the same path. The node helpers walk the DOM and match element and attribute names without
 * regard to case.
 */
package com.galvovex.fix.apputil;

import com.galvovex.fix.apputil.util.ConfFileLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebConfig
{
    /**
     * Filled by the SAX pass; it is left unset if that pass fails.
     */
    private Properties props;
	/**
	 * Stays null if the DOM parse fails, so later DOM calls then depend on their own exception
	 * handling.
	 */
	private Document document;
	/**
	 * Shared by every SaveXML call on this instance; SaveXML sets UTF-8 encoding and indentation
	 * on it before each write.
	 */
	Transformer transformer;
	/**
	 * The path SaveXML overwrites, so saving always replaces the file that was loaded.
	 */
	private String FileName;//FullPath

	/**
	 * The first stream is closed before a second one is opened for the SAX pass, because the DOM
	 * builder has consumed it. Each parse catches and prints its own exceptions, so construction
	 * never throws for a missing or malformed file, and any field it could not fill is left as it
	 * was.
	 */
	private void _WebConfig(String url)
	{// url is FULL Path
		FileName = url;
		InputStream is = null;
        try
        {
	        TransformerFactory tf = TransformerFactory.newInstance();
	        transformer = tf.newTransformer();
        }
        catch (TransformerException e)
        {
	        e.printStackTrace();
        }
		// 解析XML -------------------------------------------------------------
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 实例化
		try
		{
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			is = ConfFileLoader.getInputStreamForFullPath (url);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(is);
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			close(is);
		}
		// 解析XML -------------------------------------------------------------
		ParseXML myRead = new ParseXML();
		try
		{
			is = ConfFileLoader.getInputStreamForFullPath (url);
			myRead.parse(is);
			props = new Properties();
			props = myRead.getProps();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			close(is);
		}
	}

	/**
	 * Lets finally blocks close a stream that may never have been opened; a failing close is
	 * printed rather than rethrown, so it cannot mask the outcome of the try block.
	 */
	private static void close(Closeable c)
	{
		try
		{
			if (c != null)
				c.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public WebConfig(String url)
	{// url is FULL Path
		_WebConfig(url);

	}

	public WebConfig()
	{
		_WebConfig("FIX.xml");

	}

	/**
	 * Pushes every key in the map, with its value looked up through GetProperty, to
	 * AppInfo.setSystemConfig; an exception for one key is swallowed and the remaining keys still
	 * go through.
	 */
	public void SetSystemConfig()
	{
		for (int i = 0; i < props.size(); i++)
		{
			Enumeration pkey = props.keys();
			while (pkey.hasMoreElements())
			{
				String key = pkey.nextElement().toString();
				String value = GetProperty(key);
				try
				{
				   AppInfo.setSystemConfig(key, value);
				} catch (Exception e)
				{
				}
			}
		}

	}

	/**
	 * Returns null both for an unknown key and when the map was never filled, since the exception
	 * from a null map is caught.
	 */
	public String GetProperty(String Key)
	{
		try
		{
			return props.getProperty(Key);
		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Only keys already present in props are updated, in props and in the "value" attribute of
	 * the first element with that tag name, which is the attribute ConfigParser prefers when
	 * reading. The change stays in memory until SaveXML runs.
	 */
	public void SetProperty(String Key, String Value)
	{ 
		try
		{
			String tmpValue = GetProperty(Key);
			if (tmpValue != null)
			{
				NodeList nodes = document.getElementsByTagName(Key);

				if (nodes != null && nodes.getLength() > 0)
				{
					Element element = (Element) nodes.item(0);
					element.setAttribute("value",Value);
					props.setProperty(Key, Value);
				}
			}
		} catch (Exception e)
		{
            e.printStackTrace();
		}

	}

	/**
	 * Writes the whole DOM, including every edit made through SetProperty or SetNodeValue, over
	 * FileName. Any failure, including a transformer that could not be created, is printed and
	 * reported as false, and the stream is closed either way.
	 */
	public boolean SaveXML()
	{
		FileOutputStream out = null;
		try
		{
			DOMSource source = new DOMSource(document);
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		File file = new File(FileName);
			out = new FileOutputStream (file);
			StreamResult result = new StreamResult (out);
		transformer.transform(source, result);
		return true;
		} catch (Exception e)
		{
            e.printStackTrace();
			return false;
		} finally
		{
			close(out);
		}

	}

	/**
	 * Only the first element with that tag anywhere in the document is used, and its child list
	 * includes text nodes such as the whitespace between tags. Returns null when no such element
	 * exists or the lookup throws.
	 */
	public NodeList GetSubNodes(String Key)
	{
		try
		{
			NodeList nodes = document.getElementsByTagName(Key);

			if (nodes != null && nodes.getLength() > 0)
			{
				Element element = (Element) nodes.item(0);
				return element.getChildNodes();
			}
		} catch (Exception e)
		{
            e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Scans the direct children of the first ParentKey element for one named Key whose AtrName
	 * attribute equals Value, with every comparison ignoring case, and returns the first match in
	 * document order or null. For example, Key "item", AtrName "id" and Value "A" match a child
	 * <Item id="a"/>.
	 */
	public Node GetNode(String ParentKey,String Key,String AtrName,String Value)
	{
		NodeList nodes = GetSubNodes(ParentKey);
		for (int i=0;i<nodes.getLength();i++)
		{
			Node node = nodes.item(i);
			if (node.getNodeName().toLowerCase().equals(Key.toLowerCase()))
			{
				String value = GetNodeValue(node,AtrName);
				if (value != null && value.toLowerCase().equals(Value.toLowerCase()))
					return node;
				
			}
		}
		return null;
		
	}
	
	/**
	 * Looks at direct children only, and the first case-insensitive name match wins; text nodes
	 * are named "#text", so they match only that key.
	 */
	public Node GetNode(Node node,String Key)
	{
		for (int i=0;i<node.getChildNodes().getLength();i++)
		{
			Node child = node.getChildNodes().item(i);
			if (child.getNodeName().toLowerCase().equals(Key.toLowerCase()))
				return child;
		}
		return null;
	}
	
	/**
	 * Returns the attribute node itself rather than its value, matching the name ignoring case, or
	 * null when the node has no such attribute.
	 */
	public Node GetNodeAttribute(Node node,String AtrName)
	{
		for (int i=0;i<node.getAttributes().getLength();i++)
		{
			Node tmpNode = node.getAttributes().item(i);
			if (tmpNode.getNodeName().toLowerCase().equals(AtrName.toLowerCase()))
				return tmpNode;
		}
		return null;
	}
	
	/**
	 * The node must be an Element or the cast fails. Under DOM rules a missing attribute comes
	 * back as an empty string, not null, so in GetNode it matches only an empty Value.
	 */
	public String GetNodeValue(Node node, String AtrName)
	{
		Element el = (Element)node;		
		return el.getAttribute(AtrName);
	}
	
	/**
	 * Edits the DOM only; the Properties map is not touched, and nothing reaches disk until
	 * SaveXML runs.
	 */
	public void SetNodeValue(Node node,String AtrName,String AtrValue)
	{
		Element el = (Element)node;		
		el.setAttribute(AtrName,AtrValue);
	}
	
	
	public Document getDocument()
	{
		return document;
	}

	public Element getDocumentElement()
	{
		return document.getDocumentElement();
	}
	
	public NodeList GetNodes()
	{
	    
		// Includes text nodes as well as elements, so callers such as the theme loader filter by
		// node type.
		return getDocumentElement().getChildNodes();
	}

	/**
	 * SAX handler that builds the flat map: each element's buffer is reset at its start tag and
	 * stored under its tag name at its end tag.
	 */
	public class ConfigParser extends DefaultHandler
	{
		private Properties props;

		private StringBuffer currentValue = new StringBuffer();

		private boolean valueAttribute = false;

		public ConfigParser()
		{
			props = new Properties();
		}

		public Properties getProps()
		{
			return props;
		}
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException
		{

			// A value attribute, when present, fills the buffer and takes precedence over the
			// element's text.
			currentValue.delete(0, currentValue.length());
			String tmpVal = attributes.getValue("value");
			valueAttribute = tmpVal != null;

			if (attributes.getValue("value") != null)
			{
				currentValue.append(tmpVal);
			}

		}

		public void characters(char[] ch, int start, int length)
				throws SAXException
		{
			// Text is taken only when there is no value attribute, so it never overrides one; every
			// text chunk is kept, as an entity splits the text.
			if (!valueAttribute)
			{
				currentValue.append(ch, start, length);
			}

		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException
		{
			// put replaces any earlier entry, so a tag name that occurs more than once keeps the
			// last value read.
			props.put(qName, currentValue.toString().trim());

		}
	}

	public class ParseXML
	{
		private Properties props;

		/**
		 * 得到读取后的属性值
		 * 
		 * @return Properties 返回保存属性值
		 */
		public Properties getProps()
		{
			return props;
		}

		/**
		 * props is assigned only after parse returns normally; on failure the exception propagates
		 * to the caller and props keeps its previous value. The parser is neither validating nor
		 * namespace-aware, so qName is the tag name exactly as written.
		 */
		public void parse(InputStream input) throws Exception
		{
			ConfigParser handler = new ConfigParser();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			try
			{
				parser.parse(input, handler);
				props = handler.getProps();
			} finally
			{
				factory = null;
				parser = null;
				handler = null;
			}

		}
	}
}
