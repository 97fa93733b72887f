/*
 * Paging settings of a uniform view: three boolean flags plus a page number and a row number,
 * exported as a map for JSON output.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.interfaces.IJson;
import com.galvovex.fix.apputil.to.BaseTO;

import java.util.HashMap;
import java.util.Map;

/**
 * @title: uniform_pageSetting
 */
public class UniformPageSettingTo extends BaseTO implements IJson {

	
	private static final long serialVersionUID = -8550232784987150057L;
	private boolean hasPage;
	private boolean doPage;
	private boolean asyn;
	/**
	 * Both numbers are primitive ints, so an unset value is 0 rather than null. No range checks
	 * are made on either.
	 */
	private int pageNumber;
	private int rowNumber;

	public boolean isHasPage() {
		return hasPage;
	}

	public void setHasPage(boolean hasPage) {
		this.hasPage = hasPage;
	}

	public boolean isDoPage() {
		return doPage;
	}

	public void setDoPage(boolean doPage) {
		this.doPage = doPage;
	}

	public boolean isAsyn() {
		return asyn;
	}

	public void setAsyn(boolean asyn) {
		this.asyn = asyn;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}


	/**
	 * Unlike the string-based views, every key is always written, since primitives cannot be null.
	 * A fresh setting gives false for hasPage, doPage and asyn, and 0 for both numbers.
	 */
	public Map<String, Object> toJsonMap() {
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("hasPage", this.isHasPage());
		map.put("doPage", this.isDoPage());
		map.put("asyn", this.isAsyn());
		map.put("pageNumber", this.getPageNumber());
		map.put("rowNumber", this.getRowNumber());
		return map;
	}
	
}
