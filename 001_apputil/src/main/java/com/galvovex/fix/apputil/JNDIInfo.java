package com.galvovex.fix.apputil;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registry of JNDI resources, each read from a Resource element of META-INF/context.xml and keyed
 * by its id attribute, or by its name attribute when it has no id.
 */
public class JNDIInfo {
	
	private static Hashtable<String,JNDIInfo> JNDIInfoLists=new Hashtable<String,JNDIInfo>();
	
	/**
	 * Loads the file on first use; returns null for an unknown id.
	 */
	protected static synchronized JNDIInfo getJNDIInfo(String id)
	{
		// An empty table counts as not loaded, so a file with no Resource elements is reread on
		// every call.
		if (JNDIInfoLists.size()==0)
		{
			Init();
		}
		return JNDIInfoLists.get(id); 
	}
	
	protected static synchronized Hashtable<String,JNDIInfo> getJNDIInfoLists()
	{
		if (JNDIInfoLists.size()==0)
		{
			Init();
		}
		return JNDIInfoLists;
	}
	
	/**
	 * Called only from the synchronized getters, so one call fills the table before another reads
	 * it. A later put overwrites an earlier one with the same id.
	 */
	private static void Init()
	{
		
		// The path is built from the application root, e.g. root + "META-INF" + separator +
		// "context.xml".
		WebConfig wc=new WebConfig(AppInfo.getAppPath()+"META-INF"+AppInfo.getPathChar()+Const.JNDICONFIG);
	
		NodeList Nodes=wc.GetNodes();
		JNDIInfo tmpJndi;
		for(int j=0;j<Nodes.getLength();j++)
		{
			Node node = Nodes.item(j);
			// Text and comment nodes between elements are skipped; only Resource elements are
			// kept.
			if (node.getNodeType()==Node.ELEMENT_NODE)
			{
				Element element= (Element)node;
				if (element.getNodeName().equals("Resource"))
				{
					tmpJndi=new JNDIInfo();
					for(int jj=0;jj<element.getAttributes().getLength();jj++)
					{
						Node NameNode=element.getAttributes().item(jj);
						String name=NameNode.getNodeName();
						String value=NameNode.getNodeValue();
						
						// Every attribute is kept, including ones without a typed field, so
						// getAttribute can reach them.
						tmpJndi.Attributes.put(name, value);
						if ("id".equals(name)) tmpJndi.id=value;
						if ("name".equals(name)) tmpJndi.name=value;
						if ("auth".equals(name)) tmpJndi.auth=value;
						if ("type".equals(name)) tmpJndi.type=value;
						if ("driverClassName".equals(name)) tmpJndi.driverClassName=value;
						if ("url".equals(name)) tmpJndi.url=value;
						if ("username".equals(name)) tmpJndi.username=value;
						if ("password".equals(name)) tmpJndi.password=value;
						if ("maxActive".equals(name)) tmpJndi.maxActive=value;
						if ("maxIdle".equals(name)) tmpJndi.maxIdle=value;
						if ("maxWait".equals(name)) tmpJndi.maxWait=value;
					}
					// A Resource without an id attribute is keyed by its name.
					JNDIInfoLists.put(tmpJndi.getId() != null ? tmpJndi.getId() : tmpJndi.getName(), tmpJndi);
				}
			}
		}
		
	}
	
	private String  id=null;
	private String  name=null;
	private String  auth=null;
	private String  type=null;
	private String  driverClassName=null;
	private String  url=null;
	private String  username=null;
	private String  password=null;
	private String  maxActive=null;
	private String  maxIdle=null;
	private String  maxWait=null;
	
	/**
	 * Raw attribute name to value, filled in document order; a later duplicate name replaces the
	 * earlier value.
	 */
	private Hashtable<String,String> Attributes=new Hashtable<String,String>();
	
	public String getAuth() {
		return auth;
	}
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getMaxActive() {
		return maxActive;
	}

	public String getMaxIdle() {
		return maxIdle;
	}

	public String getMaxWait() {
		return maxWait;
	}

	public Hashtable<String, String> getAttributes() {
		return Attributes;
	}

	public String getAttribute(String name) {
		return Attributes.get(name);
	}

	
}
