/*
 * Loads theme settings from an XML file into the ThemeTo theme map during system start. systemInit
 * builds the file path under the application's theme directory and calls readThemeInfo, which
 * copies the children of each selected Item. nameValue then reads the "Name" entry back from that
 * map.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.to.view.ThemeTo;

import java.io.InputStream;
import java.util.List;

import org.dom4j.Element;

public class ThemeUtil implements ISystemInit {

	private static final String ITEM = "Item";
	private static final String NAME = "Name";
	private static final String selected = "selected";
	public static void readThemeInfo(String path) throws Exception {

		InputStream is = ConfFileLoader.getInputStreamForFullPath(path);
		org.dom4j.Document document;
		try {
			document = XmlUtil.read(is);
		} finally {
			// The stream is closed in finally, so it is released even when parsing fails; by this
			// point the document has been read in full.
			is.close();
		}
		Element rootNode = document.getRootElement();
		
		@SuppressWarnings("unchecked")
		List<Element> item = rootNode.elements(ITEM);

		// 只读取被选中的主题项，将其子节点名称和值放入主题容器
		for(Element itemEle:item){
			
			// The comparison with "true" is case sensitive, so a value such as "TRUE" leaves the
			// item out.
			if(XmlUtil.getElementAttributeValue(itemEle, selected).equals("true")){
				@SuppressWarnings("unchecked")
				List<Element> itemLists = itemEle.elements();
				for(int i=0;i<itemLists.size(); i++){
					// The child element's tag name becomes the key; for example, a <Name> child
					// supplies the key that nameValue looks up.
					String key = itemLists.get(i).getName();
					String value = XmlUtil.getDefaultAttributeValue(itemLists.get(i));
					ThemeTo.putThemeMap(key, value);
				}
			}
			
		}

	}
	
	public static String nameValue(){
		return ThemeTo.getThemeMap(NAME);
	}

	public void systemInit() throws Exception {
		systemInitSpecial(null);
	}

	public void systemInitSpecial(String args) throws Exception {
		// The path is built by plain concatenation, with no separator added between the
		// application path and "theme".
		ThemeUtil.readThemeInfo(AppInfo.getAppPath()+"theme"+AppInfo.getPathChar()+Const.THEMECONFIG);
	}

	public void systemDestroy() throws Exception {
	}

}
