/*
 * Carries one page of a query result: the current page index, page count, page size and data, plus
 * a total count and a list of strings. The page fields are typed Object, so any value type can be
 * stored and readers must cast to whatever the producer put in.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;

public class SelectAllResult extends BaseTO{

	private static final long serialVersionUID = 1473038376320095695L;
	/**
	 * 当前页码
	 */
	private Object currentPageIndex;
	/**
	 * 总页码
	 */
	private Object allPage;
	/**
	 * 每页记录数
	 */
	private Object pageSize;
	/**
	 * 数据列表
	 */
	private Object dataList;

	/**
	 * dataCount is a boxed Integer, so it is null until set, and unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer dataCount;

	private List<String> dataMath;
	
	/**
	 * 当前页码
	 * @return
	 */
	public Object getCurrentPageIndex() {
		return currentPageIndex;
	}
	/**
	 * 当前页码
	 * @param currentPageIndex
	 */
	public void setCurrentPageIndex(Object currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}
	/**
	 * 总页码
	 * @return
	 */
	public Object getAllPage() {
		return allPage;
	}

	/**
	 * 总页码
	 * @param allPage
	 */
	public void setAllPage(Object allPage) {
		this.allPage = allPage;
	}

	/**
	 * 每页记录数
	 * @return
	 */
	public Object getPageSize() {
		return pageSize;
	}

	/**
	 * 每页记录数
	 * @param pageSize
	 */
	public void setPageSize(Object pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 数据列表
	 * @return
	 */
	public Object getDataList() {
		return dataList;
	}

	/**
	 * 数据列表
	 * @param dataList
	 */
	public void setDataList(Object dataList) {
		this.dataList = dataList;
	}
	public Integer getDataCount() {
		return dataCount;
	}
	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}
	public List<String> getDataMath() {
		return dataMath;
	}
	public void setDataMath(List<String> dataMath) {
		this.dataMath = dataMath;
	}


}
