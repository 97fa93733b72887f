/*
 * Holds, for one language, the names of the columns a dictionary lookup reads: code, description,
 * validity and sort order, plus extra display columns, how the dictionary is fetched and which
 * code types it covers. It is a plain bean with getters and setters and no checks, and its
 * instances are held as values of the dictLocals map in DictionaryTO.
 */
package com.galvovex.fix.apputil.to.code;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.ArrayList;
import java.util.List;

public class DictLocalTO extends BaseTO {
	private static final long serialVersionUID = 1406807805366138242L;
	// 语言简称 en
	private String local;
	// 代码字段名称
	private String code_culumn;
	// 描述字段名称
	private String dis_culumn;
	// 代码有效性
	private String type_culumn;
	//排序字段
	private String order_column;
	//扩展显示的字段
	private String[] expand_columns;
	//字典获取方式
	private String queryMethod;
	//代码类型
	private List<String> codeTypes = new ArrayList<String>();
 

	/**
	 * Returns the stored array itself, so a caller who changes its elements changes this object
	 * too.
	 */
	public String[] getExpand_columns() {
		return expand_columns;
	}

	public void setExpand_columns(String[] expand_columns) {
		this.expand_columns = expand_columns;
	}

	public String getOrder_column() {
		return order_column;
	}

	public void setOrder_column(String order_column) {
		this.order_column = order_column;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getCode_culumn() {
		return code_culumn;
	}

	public void setCode_culumn(String code_culumn) {
		this.code_culumn = code_culumn;
	}

	public String getDis_culumn() {
		return dis_culumn;
	}

	public void setDis_culumn(String dis_culumn) {
		this.dis_culumn = dis_culumn;
	}

	public String getType_culumn() {
		return type_culumn;
	}

	public void setType_culumn(String type_culumn) {
		this.type_culumn = type_culumn;
	}

	public String getQueryMethod() {
		return queryMethod;
	}

	public void setQueryMethod(String queryMethod) {
		this.queryMethod = queryMethod;
	}

	/**
	 * Returns the live list, which starts empty rather than null, so callers can add to it
	 * directly; after setCodeTypes(null) it returns null.
	 */
	public List<String> getCodeTypes() {
		return codeTypes;
	}

	public void setCodeTypes(List<String> codeTypes) {
		this.codeTypes = codeTypes;
	}

}
