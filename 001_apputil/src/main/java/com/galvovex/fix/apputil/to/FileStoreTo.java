/*
 * Holds file store items by name, an ID, a control bean name and the name of the selected item.
 */
package com.galvovex.fix.apputil.to;

import com.galvovex.fix.apputil.to.file.FileStoreItem;

import java.util.Map;

public class FileStoreTo extends BaseTO
{
	private static final long serialVersionUID = -213626417004380376L;

	private String id;
	
	private Map<String, FileStoreItem> fileItems;
	
	private String controlBean;
	
	private String currentItem;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Map<String, FileStoreItem> getFileItems()
	{
		return fileItems;
	}

	public void setFileItems(Map<String, FileStoreItem> fileItems)
	{
		this.fileItems = fileItems;
	}

	public String getControlBean()
	{
		return controlBean;
	}

	public void setControlBean(String controlBean)
	{
		this.controlBean = controlBean;
	}

	public String getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(String currentItem)
	{
		this.currentItem = currentItem;
	}
	
	/**
	 * Looks up currentItem in fileItems; fileItems must be set first or this throws
	 * NullPointerException, and a name with no entry gives null.
	 */
	public FileStoreItem getCurrentStoreItem()
	{
		return fileItems.get(currentItem);
	}
	
	
}
