package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 服务参数: one parameter of a service or of a service verify.
 */
public class ObjServiceParameterTo extends BaseTO implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String defauld;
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

	public String getDefauld() {
		return defauld;
	}

	public void setDefauld(String defauld) {
		this.defauld = defauld;
	}

	public void setParent(ObjServiceTo parent) {
		this.parent = parent;
	}

	/**
	 * Copies the fields; parent is shared, not cloned.
	 */
	@Override
	public ObjServiceParameterTo clone(){
		// Builds a new instance rather than calling super.clone(), so fields added later must be
		// copied here too.
		ObjServiceParameterTo res = new ObjServiceParameterTo();
		res.id = this.id;
		res.name = this.name;
		res.type = this.type;
		res.defauld = this.defauld;
		res.parent = this.parent;
		return res;
	}

	/**
	 * Writes a self-closing "parameter" element; values are not escaped and null is written as "null".
	 */
	public String toXml(){
		// Attribute order is fixed as id, name, type, default, and each element ends with a
		// newline.
		StringBuffer sb = new StringBuffer();
		sb.append("<").append("parameter");
		sb.append(" ").append("id").append("=\"").append(id).append("\"");
		sb.append(" ").append("name").append("=\"").append(name).append("\"");
		sb.append(" ").append("type").append("=\"").append(type).append("\"");
		// The field is named defauld, but the attribute is written as default.
		sb.append(" ").append("default").append("=\"").append(defauld).append("\"");
		sb.append("/>\n");
		return sb.toString();
	}
}
