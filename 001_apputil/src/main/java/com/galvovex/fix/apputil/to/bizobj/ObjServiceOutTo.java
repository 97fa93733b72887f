package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.BizObjectUtil;

/**
 * 服务输出: the implementOut (outType "implementOUT") or an out (outType "normalOUT") of a service.
 */
public class ObjServiceOutTo extends BaseTO implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String value;
	private String outType;
	private ObjServiceTo parent;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOutType() {
		return outType;
	}

	public void setOutType(String outType) {
		this.outType = outType;
	}

	public void setParent(ObjServiceTo parent) {
		this.parent = parent;
	}

	/**
	 * Copies the fields; parent is shared, not cloned.
	 */
	@Override
	public ObjServiceOutTo clone(){
		// Builds a new instance instead of calling super.clone(), so any new field must be copied
		// here by hand, and a subclass would clone to this class.
		ObjServiceOutTo res = new ObjServiceOutTo();
		res.id = this.id;
		res.name = this.name;
		res.type = this.type;
		res.value = this.value;
		res.outType = this.outType;
		res.parent = this.parent;
		return res;
	}

	/**
	 * Writes an implementOut element for outType "implementOUT", else an out element; values are
	 * not escaped and null is written as "null".
	 */
	public String toXml(){
		StringBuffer sb = new StringBuffer();
		// Any other outType, null included, writes an out element. Neither outType nor parent is
		// written as an attribute.
		sb.append("<").append(BizObjectUtil.IMPLEMENT_SERVICE.equals(outType) ? "implementOut" : "out");
		sb.append(" ").append("id").append("=\"").append(id).append("\"");
		sb.append(" ").append("name").append("=\"").append(name).append("\"");
		sb.append(" ").append("type").append("=\"").append(type).append("\"");
		sb.append(" ").append("value").append("=\"").append(value).append("\"");
		sb.append("/>\n");
		return sb.toString();
	}
}
