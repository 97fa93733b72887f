package com.galvovex.fix.apputil.to.bizobj;

/**
 * INTERIM stand-in (see BizObjTo here): just the members DataTable.initColumnCodeInfo calls.
 */
public class ObjColumnTo {

	private String id;

	private String codetable;

	private String categoryvalue;

	public String getId() {
		return id;
	}

	public String getCodetable() {
		return codetable;
	}

	public String getCategoryvalue() {
		return categoryvalue;
	}
}
