/*
 * Carries log text and a separate long size; nothing here ties the size to the length of the text.
 */
package com.galvovex.fix.apputil.to;

public class SystemLogTo extends BaseTO
{
	private static final long serialVersionUID = 2759371881470702744L;

	private long size;
	
	private String logInfo;

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public String getLogInfo()
	{
		return logInfo;
	}

	public void setLogInfo(String logInfo)
	{
		this.logInfo = logInfo;
	}
	
}
