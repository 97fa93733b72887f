/*
 * Plain holder for the id, name and type of one service output column. It has only getters and
 * setters and no link back to its owner.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 服务输出列: one column of a service's outColumns.
 */
public class ObjServiceOutColumnTo extends BaseTO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;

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
}
