/*
 * Reads Basalt.xml, at the path built from AppInfo.getWebInf, AppInfo.getPathChar and
 * Const.BASALTCONFIG, into static fields, and matches page URLs against the strategies it loads.
 * setBasalt reads the reflected project names, pool-tag rule and default namespace as single
 * properties, then parses the PageStrategy and IgnoreUrl sections into lists. getPageStrategy
 * depends on setBasalt having run: until then the strategy list is empty and every URL gets a new
 * default PageStrategy. All state is static and shared by every caller.
 */
package com.galvovex.fix.apputil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.oro.text.regex.MatchResult;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BasaltConfig {
	public final static String COMMA_SPLIT=",";//配置文件中，用于数组的分隔符
	private static String[] toReflect;//项目初始化时所反射对象的项目名
	private static String defaultNameSpace;//默认命名空间
	private static String poolTagPrefix;//拼装poolTag规则
	private static List<String> ignoreUrl = new ArrayList<String>();//不属于服务端Action调用的页面列表
	private static Hashtable<String, String> inheritsPageClass=new Hashtable<String, String>();//基类页面的基类
	private static List<PageStrategy> pageStrategyList = new ArrayList<PageStrategy>();//页面运行策略
	
	public static void main(String[] args) {
		String url = "/Form/aa.jsp";
		Utility.BaseRegex(url, "/Form/\\w*.jsp$");
	}
	
	public static void setBasalt(){
		WebConfig wc = new WebConfig(AppInfo.getWebInf()+AppInfo.getPathChar()+Const.BASALTCONFIG);
		String tmpStr = "";
		tmpStr = wc.GetProperty("ToReflect");
		// split does not trim, so "a, b" gives "a" and " b", and a value with no comma gives a
		// one-element array.
		setToReflect(tmpStr.split(COMMA_SPLIT));
		tmpStr = wc.GetProperty("PoolTagPrefix");
		setPoolTagPrefix(tmpStr);
		tmpStr = wc.GetProperty("DefaultNameSpace");
		setDefaultNameSpace(tmpStr);
		setPageStrategyList(wc);
		setIgnoreUrl(wc);
	}

	public static String[] getToReflect() {
        return toReflect;
    }

    /**
	 * @param toReflect 项目名数组
	 */
	public static void setToReflect(String[] toReflect) {
		BasaltConfig.toReflect = toReflect;
	}

	public static String getDefaultNameSpace() {
        return defaultNameSpace;
    }

    /**
	 * @param defaultNameSpace 默认命名空间
	 */
	public static void setDefaultNameSpace(String defaultNameSpace){
		BasaltConfig.defaultNameSpace = defaultNameSpace;
	}
	
	public static List<PageStrategy> getPageStrategyList() {
		return pageStrategyList;
	}
	
	protected static void setPageStrategyList(WebConfig wc){
		NodeList strategyList = wc.GetSubNodes("PageStrategy");
		for(int j=0;j<strategyList.getLength();j++){
			Node node = strategyList.item(j);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element)node;
				// Only element children named Item become strategies; text nodes and other tags at
				// this level are skipped.
				if(element.getNodeName().equals("Item")){
					PageStrategy tmpStrategy = new PageStrategy();
					NodeList nodes = element.getChildNodes();
					for(int i=0;i<nodes.getLength();i++){
						Node childNode = nodes.item(i);
						if(childNode.getNodeType() == Node.ELEMENT_NODE){
							Element childElement = (Element)childNode;
							String nodeName = childElement.getNodeName();
							String nodeValue = childElement.getAttribute("value");
						    // Child tags are matched by exact name and unknown names are ignored;
						    // if a name repeats inside one Item, the later value overwrites the
						    // earlier one.
						    if(nodeName.equals("PagePattern")){
						    	tmpStrategy.pagePattern = nodeValue;
						    }
						    if(nodeName.equals("ClassName")){
						    	tmpStrategy.ClassName = nodeValue;
						    }
						    if(nodeName.equals("WebControlManager")){
						    	tmpStrategy.WebControlManager = nodeValue;
						    }
						    if(nodeName.equals("SelfLoading")){
						    	// The check ignores case, so "TRUE" or "True" set true, and any
						    	// other value sets false.
						    	if("true".equals(nodeValue.toLowerCase())){
						    		tmpStrategy.SelfLoading = true;
						    	}else{
						    		tmpStrategy.SelfLoading = false;
						    	}
						    }
						}
					}
					// Strategies are appended to the list already held and the list is never
					// cleared here, so each call adds to what earlier calls loaded.
					pageStrategyList.add(tmpStrategy);
				}
			}
		}
	}
	
	public static PageStrategy getPageStrategy(String url){
		// Returned when no pattern matches; a new instance is built on each call, so it is not
		// shared with the list.
		PageStrategy defaultStrategy = new PageStrategy();
		Iterator<PageStrategy> iter = pageStrategyList.iterator();
		PageStrategy matchedStrategy;
		while (iter.hasNext()) {
			matchedStrategy = iter.next();
			String pagePattern = matchedStrategy.pagePattern;
			//解决jsp路径通配符
			String regExp = pagePattern.replace("*", "\\w*");
			MatchResult result = Utility.BaseRegex(url, regExp);
			// The first strategy in configuration order with a non-null match wins, so a later
			// overlapping pattern is never reached.
			if(result != null){
				return matchedStrategy;
			}
		}
		return defaultStrategy;
	}

	public static String getPoolTagPrefix() {
		return poolTagPrefix;
	}

	/**
	 * poolTag规则
	 * @param poolTagPrefix
	 */
	public static void setPoolTagPrefix(String poolTagPrefix) {
		BasaltConfig.poolTagPrefix = poolTagPrefix;
	}

	/**
	 * @return the ignoreUrl
	 */
	public static List<String> getIgnoreUrl() {
		return ignoreUrl;
	}

	/**
	 * 不属于服务端Action调用的页面列表
	 * @param wc 配置文件
	 */
	public static void setIgnoreUrl(WebConfig wc) {
		// Each Url element adds its value attribute as it is, with none of the star conversion
		// getPageStrategy applies.
		NodeList ignoreUrlList = wc.GetSubNodes("IgnoreUrl");
		for(int j=0;j<ignoreUrlList.getLength();j++){
			Node node = ignoreUrlList.item(j);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element)node;
				if(element.getNodeName().equals("Url")){
					String url = element.getAttribute("value");
					ignoreUrl.add(url);
				}
			}
		}
	}
}
