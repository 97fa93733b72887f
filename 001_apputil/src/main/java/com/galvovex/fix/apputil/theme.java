/*
 * Loads the theme registry from the theme configuration file, turning each Item child of the root
 * into a theme instance keyed by its Name, and records which themes are marked default and
 * selected. ChangeTheme moves the selected flag in memory to one named theme and then calls
 * SaveXML, which rereads the file and rewrites each Item's selected attribute to match the
 * registry. Each instance holds one theme's settings, and most of its getters return them as URLs
 * built from AppInfo's host, "/theme/", the theme name and the stored file name. InitTheme has to
 * fill the registry before ChangeTheme can find any name.
 */
package com.galvovex.fix.apputil;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class theme
{

	/**
	 * Keyed by theme name exactly as written, so lookups are case-sensitive even though default
	 * detection ignores case.
	 */
	protected static Hashtable<String,theme> ThemeLists = new Hashtable<String,theme>();

	/**
	 * Holds the last Item in document order whose selected attribute is "true", or the theme
	 * chosen by ChangeTheme, and stays null if no Item is marked.
	 */
	protected static theme SeletedTheme = null;

	/**
	 * Holds the last Item whose name is "default" in any case, or that has no Name child, since a
	 * new instance starts with name "default" and isdefault true.
	 */
	protected static theme DefaultTheme = null;
	
	/**
	 * The file path is AppInfo's application path, then "theme", the path separator and
	 * Const.THEMECONFIG. Only element children of the root named exactly "Item" are read, and of
	 * each Item only its direct element children, taking each child's value attribute. A repeated
	 * name replaces the earlier registry entry, but entries are never removed.
	 */
	protected static void InitTheme()
	{
		WebConfig wc = new WebConfig(AppInfo.getAppPath()+ "theme"+ AppInfo.getPathChar()+ Const.THEMECONFIG);
		NodeList themenodes = wc.GetNodes();
		for (int j=0;j<themenodes.getLength();j++)
		{
			Node node = themenodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element element = (Element) node;
				
				if (element.getNodeName().equals("Item"))
				{
					theme tmpTheme = new theme();
					// Only the exact string "true" selects; an absent attribute yields an empty
					// string and so false.
					if (element.getAttribute("selected").equals("true"))
						tmpTheme.selected = true;
					else
						tmpTheme.selected = false;

                    NodeList nodes = element.getChildNodes();
                    for (int i=0;i<nodes.getLength();i++)
                    {
                    	Node childNode = nodes.item(i);
                        if (childNode.getNodeType() == Node.ELEMENT_NODE) 
						{
						      Element childElement = (Element) childNode;
                              String NodeName = childElement.getNodeName();
                              String NodeValue = childElement.getAttribute("value");
                              // Every child is recorded, including names with no matching field,
                              // so GetProperties can return them later.
                              tmpTheme.Properties.put(NodeName, NodeValue);
                              if (NodeName.equals("Name"))
                              {
                            	  tmpTheme.name = NodeValue;
                                  // For example, "Default" and "DEFAULT" both mark the default
                                  // theme, while "Blue" does not.
                                  if (tmpTheme.name.toLowerCase().equals("default"))
                              		tmpTheme.isdefault = true;
                                  else
                                	tmpTheme.isdefault = false;   	  
                              }
                              if (NodeName.equals("Css"))
                            	  tmpTheme.css = NodeValue;
                              if (NodeName.equals("FormCss"))
                            	  tmpTheme.formcss = NodeValue;                              
                              if (NodeName.equals("MenuCss"))
                            	  tmpTheme.menucss = NodeValue;                              
                              if (NodeName.equals("LoginForm"))
                            	  tmpTheme.loginform = NodeValue;                              
                              if (NodeName.equals("LogOut"))
                            	  tmpTheme.logout = NodeValue;                              
                              if (NodeName.equals("Message"))
                            	  tmpTheme.message = NodeValue;                              
                              if (NodeName.equals("LogType"))
                            	  tmpTheme.logtype = NodeValue;                              
                              if (NodeName.equals("Title"))
                            	  tmpTheme.title = NodeValue;                              
                              if (NodeName.equals("Logo"))
                            	  tmpTheme.logo = NodeValue;                              
                              if (NodeName.equals("BigLogo"))
                            	  tmpTheme.biglogo = NodeValue;                              
                              if (NodeName.equals("MenuPicPath"))
                            	  tmpTheme.menupicpath = NodeValue;                              
                              if (NodeName.equals("ImagesPath"))
                            	  tmpTheme.imagespath = NodeValue;                              
                              if (NodeName.equals("TreeViewPicPath"))
                            	  tmpTheme.treeviewpicpath = NodeValue;                              
                              if (NodeName.equals("Description"))
                            	  tmpTheme.description = NodeValue;                              
                              if (NodeName.equals("IndexPage"))
                            	  tmpTheme.indexpage = NodeValue;                              
                              if (NodeName.equals("MainPage"))
                            	  tmpTheme.mainpage = NodeValue;                              
                              if (NodeName.equals("ShowType"))
                            	  tmpTheme.showtype = NodeValue;                              
						}
                    }
                    
                    // A later Item with the flag overrides an earlier one, and an Item without it
                    // leaves the previous reference in place.
                    if (tmpTheme.isdefault)
                    	 DefaultTheme = tmpTheme;
                    if (tmpTheme.selected)
                    	SeletedTheme = tmpTheme;
                    
                    ThemeLists.put(tmpTheme.name, tmpTheme);
				}
			}
		}
	}
	
	/**
	 * Returns false and changes nothing when the name is not a registry key. Otherwise every theme
	 * is unselected before the named one is selected, so exactly one flag is true, and the result
	 * is whatever SaveXML reports; the in-memory selection stays even if the write fails.
	 */
	protected static boolean ChangeTheme(String name)
	{
       if (!ThemeLists.containsKey(name))
    	   return false;
		
       Enumeration enums = ThemeLists.keys();
       while (enums.hasMoreElements())
       {
            String themeName = enums.nextElement().toString();
            theme tmpTheme = ThemeLists.get(themeName);
            tmpTheme.selected = false;     
       }
       
       ThemeLists.get(name).selected = true;
       
       SeletedTheme = ThemeLists.get(name);
       return SaveXML();
	}
	
	/**
	 * Rereads the file and looks up each Item in the registry by its Name child, or under "default"
	 * when it has none, as InitTheme stored it. It then writes that theme's selected flag back as
	 * "true" or "false".
	 */
	private static boolean SaveXML()
	{
		// Reads a fresh copy of the file rather than a kept document, so the write carries
		// whatever else the file holds now.
		WebConfig wc = new WebConfig(AppInfo.getAppPath()+ "theme"+ AppInfo.getPathChar()+ Const.THEMECONFIG);
		
		NodeList themenodes = wc.GetNodes();
		for (int j=0;j<themenodes.getLength();j++)
		{
			Node node = themenodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element element = (Element) node;
				
				if (element.getNodeName().equals("Item"))
				{
					theme tmpTheme = ThemeLists.get("default");

					NodeList nodes = element.getChildNodes();
                    for (int i=0;i<nodes.getLength();i++)
                    {
                    	Node childNode = nodes.item(i);
                        if (childNode.getNodeType() == Node.ELEMENT_NODE) 
						{
						      Element childElement = (Element) childNode;
                              String NodeName = childElement.getNodeName();
                              String NodeValue = childElement.getAttribute("value");
                              if (NodeName.equals("Name"))
                              {
                            	  tmpTheme = ThemeLists.get(NodeValue);
                            	  // Only the first Name child of an Item decides which registry
                            	  // entry it maps to.
                            	  break;
                              }
						}
                    }                    
                        
                    if (tmpTheme.selected)
                    {
                        element.setAttribute("selected","true");
                    }
                    else
                    {
                        element.setAttribute("selected","false");
                    }
				}
			}
		}
		
		// True only if the rewritten document reaches disk; WebConfig.SaveXML prints any failure
		// and reports it as false.
		return wc.SaveXML();
	}
	
	/**
	 * These field defaults stand for any setting whose child element the Item lacks.
	 */
	private boolean   isdefault = true;
	private boolean   selected = true;
	private String  name = "default";
	private String  css = "css.css";
	private String  formcss = null;
	private String  menucss = "menuStyle.css";
	private String  loginform = "loginform.jsp";
	private String  logout = "LogOut.jsp";
	private String  message = "Message.jsp";
	private String  logtype = "1";
	private String  title = "Acme智能信息平台";
	private String  logo = "logo.gif";
	private String  biglogo = "logoimg.gif";
	private String  menupicpath = "bmp";
	private String  imagespath = "images";
	private String  treeviewpicpath = "TreeViewImages";	
	private String  description = "";	
	private String  indexpage = "customindex.jsp";
	private String  mainpage = "main.jsp";
	private String  showtype = "inner";
	
	/**
	 * Raw value attributes of an Item's children keyed by element name, stored without the path
	 * prefix that the getters add.
	 */
	private Hashtable<String,String>  Properties = new Hashtable<String,String>();
	
	/**
	 * Returns an empty string rather than null for a name the Item did not contain.
	 */
	public String GetProperties(String Name)
	{
		String value = "";
		if (Properties.containsKey(Name))
			value = Properties.get(Name);
		return value;
	}
	
	public boolean isDefault()
	{
		return isdefault;
	}
	
	public boolean Selected()
	{
		return selected;
	}
	
	public String Name()
	{
		return name;
	}
	
	/**
	 * For example, host "H" and name "Blue" give "H/theme/Blue", and Css then gives
	 * "H/theme/Blue/css.css" when no Css child replaced the default.
	 */
	public String Path()
	{
		return AppInfo.getHost()+"/theme/"+name;
	}
	
	public String Css()
	{
		return Path()+"/"+css;
	}
	
	/**
	 * Unlike the other path getters, this returns null when the stylesheet is unset or empty, so
	 * callers can skip it instead of receiving a path that ends in a slash.
	 */
	public String FormCss()
	{
		if (formcss==null || formcss.equals(""))
			return null;
		else
		   return Path()+"/"+formcss;
	}
	
	public String  MenuCss()
	{
		return Path()+"/"+menucss;
	}

	public String  LoginForm()
	{
		return Path()+"/"+loginform;
	}

	public String  LogOut()
	{
		return Path()+"/"+logout;
	}

	public String  Message()
	{
		return Path()+"/"+message;
	}

	/**
	 * Returned as stored, not joined to the theme path, in the same way as Title, Description and
	 * ShowType.
	 */
	public String  LogType()
	{
		return logtype;
	}

	public String  Title()
	{
		return title;
	}
	
	public String  Logo()
	{
		return Path()+"/"+logo;
	}
	
	public String  BigLogo()
	{
		return Path()+"/"+biglogo;
	}
	
	public String  MenuPicPath()
	{
		return Path()+"/"+menupicpath;
	}

	public String  ImagesPath()
	{
		return Path()+"/"+imagespath;
	}
	
	public String  TreeViewPicPath()
	{
		return Path()+"/"+treeviewpicpath;
	}
	
	public String  Description()
	{
		return description;
	}	
	
	public String  IndexPage()
	{
		return Path()+"/"+indexpage;
	}	
	
	public String  MainPage()
	{
		return Path()+"/"+mainpage;
	}	

	public String  ShowType()
	{
		return showtype;
	}	
}
