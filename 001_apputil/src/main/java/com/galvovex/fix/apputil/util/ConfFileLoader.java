/*
 * Opens configuration resources as input streams in one of three ways: through a new class loader
 * over the WEB-INF classes and lib directories, from a file under WEB-INF classes with this
 * class's loader as a fallback, or from a full file path. The caller must close each stream it
 * gets back.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ConfFileLoader {
	
	/**
	 * 获取实时加载的资源文件
	 * @param url 需要获取的资源文件
	 * @return
	 * @throws MalformedURLException
	 */
	public static InputStream getFileNow(String url) throws MalformedURLException{
		//采用从classpath下获取url资源文件
		File classes = new File(AppInfo.getWebInfClasses());
		File libs = new File(AppInfo.getWebInfLib());
		URL[] urls = new URL[] {classes.toURL(),libs.toURL()};
		// A new loader is built on every call, with this class's loader as its parent; since
		// URLClassLoader asks the parent first, a resource the parent can already see is loaded
		// from the parent.
		URLClassLoader loader = new URLClassLoader(urls,ConfFileLoader.class.getClassLoader());
		return loader.getResourceAsStream(url);
	}
	
	/**
	 * 默认文件从classpath加载，若无，则从本地类加载
	 * @param url
	 * @return
	 * @throws MalformedURLException
	 */
	public static InputStream getInputStream(String url) throws MalformedURLException{		
		InputStream in=null;
		//采用从classpath下获取url资源文件
		File file = new File(AppInfo.getWebInfClasses()+AppInfo.getPathChar()+url);
		// When the file is missing, the lookup falls back to this class's loader, which returns
		// null if it lacks the resource too, so callers must check for null.
		try {
			in =  new FileInputStream(file);
		} catch (FileNotFoundException e) {
			//如果classpath下获取的文件为空,那么就从本地类加载资源文件			 
			in = ConfFileLoader.class.getClassLoader().getResourceAsStream(url);
		}
		return in;
	}
	
	//全路径文件获取
	public static InputStream getInputStreamForFullPath(String url) throws FileNotFoundException{
		InputStream in=null;
		File file = new File(url);
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw e;
		}
		return in;
	}
	
	/**
	 * 获取源文件
	 * @param url 需要获取的资源文件路径
	 * @return
	 * @throws MalformedURLException
	 */
	public static InputStream getResourceFile(String url) throws MalformedURLException{
		// Same lookup as getInputStream: a file under WEB-INF classes first, then the class
		// loader.
		return getInputStream(url);
	}

}
