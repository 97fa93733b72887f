package com.galvovex.fix.apputil.to.bizobj;

import java.util.List;

/**
 * INTERIM stand-in, compiled only while 001_apputil does not yet build to/bizobj (profile
 * interim-bizobj in 002_dbcore/pom.xml): just the member DataTable.initColumnCodeInfo calls.
 * The real class is 001_apputil's; delete this folder once that one is in the build.
 */
public class BizObjTo {

	private List<ObjColumnTo> columns;

	public List<ObjColumnTo> getColumns() {
		return columns;
	}
}
