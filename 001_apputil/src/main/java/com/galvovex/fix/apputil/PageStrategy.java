/*
 * Plain settings for one page rule; the constructor takes the manager type from
 * Const.DefaultPageStrategy.
 */
package com.galvovex.fix.apputil;

public class PageStrategy {
	//页面标识规则，例如products\\$\\d{1,4}
	public String pagePattern="";
	
	//实现类名
	public String ClassName ="";
	
	//控制管理程序类型
	//com.galvovex.fix.webcore.WebControlManager
	public String WebControlManager="";
	
	//是否自己加载数据
	public Boolean SelfLoading =false;
	
	public PageStrategy()
	{
		WebControlManager=Const.DefaultPageStrategy.WebControlManager;
	}
}
