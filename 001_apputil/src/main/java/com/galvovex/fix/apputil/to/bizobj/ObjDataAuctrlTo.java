/*
 * Holds one data subset of a business object's access control: id, name, parameter list,
 * authorization flag and a back link to the owning business object. It renders itself as one XML
 * element.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 数据权限子集: one datasubset of a business object's data-auctrl.
 */
public class ObjDataAuctrlTo extends BaseTO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String paramlist;
	private String needauthorize;
	/**
	 * The owner link is only stored; toXml does not write it.
	 */
	private BizObjTo parent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParamlist() {
		return paramlist;
	}

	public void setParamlist(String paramlist) {
		this.paramlist = paramlist;
	}

	public String getNeedauthorize() {
		return needauthorize;
	}

	public void setNeedauthorize(String needauthorize) {
		this.needauthorize = needauthorize;
	}

	public void setParent(BizObjTo parent) {
		this.parent = parent;
	}

	/**
	 * Writes a self-closing "datasubset" element; values are not escaped and null is written as "null".
	 */
	public String toXml(){
		// With id "d1" and the other fields "x", the result is <datasubset id="d1" name="x"
		// paramlist="x" needauthorize="x"/> plus a newline, so several joined elements come out
		// one per line.
		StringBuffer sb = new StringBuffer();
		sb.append("<").append("datasubset");
		sb.append(" ").append("id").append("=\"").append(id).append("\"");
		sb.append(" ").append("name").append("=\"").append(name).append("\"");
		sb.append(" ").append("paramlist").append("=\"").append(paramlist).append("\"");
		sb.append(" ").append("needauthorize").append("=\"").append(needauthorize).append("\"");
		sb.append("/>\n");
		return sb.toString();
	}
}
