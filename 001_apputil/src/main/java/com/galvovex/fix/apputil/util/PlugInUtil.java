package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.interfaces.ISystemInit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 插件系统
 * 1.加载插件
 */
public class PlugInUtil implements ISystemInit
{
	
	public static final String PLUGINFILES="fixPlugIn";//插件名称开头
	public static final String JARFILE=".jar";//插件格式
	
	public static void init() throws IOException{
		List<JarFile> jars = getLibFiles(PLUGINFILES);
		try {
			readInfoPath(jars);
		} finally {
			for (JarFile jar : jars)
				jar.close();
		}
	}
	/**
	 * 获得插件jar文件
	 * @param startWith
	 * @throws IOException
	 */
	public static List<JarFile> getLibFiles(String startWith) throws IOException {
    	List<JarFile> result = new ArrayList<JarFile>();
    	// Only the top level of WEB-INF/lib is scanned; if it cannot be listed or holds no plug-in
    	// the result is empty.
    	File filepath = new File(AppInfo.getWebInfLib()+AppInfo.getPathChar());
    	File[] files = filepath.listFiles();
    	if (ListUtil.isNotEmpty(files)) {
    		for (File file : files) {
				// A file must both start with the prefix and end in ".jar", e.g.
				// "fixPlugInDemo.jar".
				if(file.getName().startsWith(startWith)&&file.getName().endsWith(JARFILE)){
					// Jar files are opened here and left open for the caller.
					JarFile jarFile = new JarFile(file);
					result.add(jarFile);
				}
			}
		}
    	return result;
    }
	 /**
     * 读取jar取得biz,sev配置文件的路径
     * @param jars 所有jar
     */
	public static void readInfoPath(List<JarFile> jars)
	{
		for (JarFile jar:jars)
		{
			Enumeration<JarEntry> enu=jar.entries();
			while(enu.hasMoreElements())
			{
				JarEntry element=enu.nextElement();
				String entryName=element.getName();
				if (element.isDirectory()||entryName.equals(""))//如果是目录，直接下一位
				{
					continue;
				}
				// Entry names are class-path resource paths as they stand (no leading slash).
				if (entryName.endsWith(".biz"))
				{
					// The lists are appended on every call, so running init twice adds each path
					// twice.
					BizObjectUtil.DO_PLUSIN_CONF.add(entryName);
				}
				else if (entryName.endsWith(".sev"))
				{
					BizObjectUtil.SEV_PLUSIN_CONF.add(entryName);
				}

			}
		}
	}

	
	@Override
	public void systemDestroy() throws Exception {
		
	}
	
	@Override
	public void systemInit() throws Exception {
		init();
	}	
	
	@Override
	public void systemInitSpecial(String arg) throws Exception {
		init();
	}
	
}
