/*
 * Holds one verification rule of a column, namely its type, its expression and the alert for a
 * failed check, and renders it as a self-closing verify element.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 业务对象列校验
 * 
 */
public class ObjColumnVerifyTo extends BaseTO
{
	private static final long serialVersionUID = -8157805467916521944L;
	
	private String verifyType;
	
	private String verifyexpression;
	
	private String whenfalsealert;
	
	private ObjColumnTo parent;

	public String getVerifyType()
	{
		return verifyType;
	}

	public void setVerifyType(String verifyType)
	{
		this.verifyType = verifyType;
	}

	public String getVerifyexpression()
	{
		return verifyexpression;
	}

	public void setVerifytxpression(String verifyexpression)
	{
		this.verifyexpression = verifyexpression;
	}

	public String getWhenfalsealert()
	{
		return whenfalsealert;
	}

	public void setWhenfalsealert(String whenfalsealert)
	{
		this.whenfalsealert = whenfalsealert;
	}

	public ObjColumnTo getParent()
	{
		return parent;
	}

	public void setParent(ObjColumnTo parent)
	{
		this.parent = parent;
	}
	
	public String toXml(){
		StringBuffer sb = new StringBuffer();

		sb.append("<");
		sb.append("verify");

		// verifyType and verifyexpression are appended as given, so a null one prints null.
		sb.append(" ").append("verifytype").append("=\"")
				.append(this.verifyType).append("\"");
		sb.append(" ").append("verifyexpression").append("=\"")
				.append(this.verifyexpression).append("\"");
		// A null alert is replaced in the field itself, so the getter returns "" after toXml.
		if (this.whenfalsealert == null) {
			this.whenfalsealert = "";
		}
		sb.append(" ").append("whenfalsealert").append("=\"")
				.append(this.whenfalsealert).append("\"");
		sb.append(" />\n");
		return sb.toString();
	}
}
