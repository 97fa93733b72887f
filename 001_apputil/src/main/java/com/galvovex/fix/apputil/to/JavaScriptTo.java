/*
 * Carries two strings for a script, a source reference and code text, with no check that either is
 * set.
 */
package com.galvovex.fix.apputil.to;

public class JavaScriptTo extends BaseTO
{
	private static final long serialVersionUID = 4993056538079473381L;

	private String src;
	
	private String codes;
	
	public String getSrc()
	{
		return src;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	public String getCodes()
	{
		return codes;
	}

	public void setCodes(String codes)
	{
		this.codes = codes;
	}
	
}
