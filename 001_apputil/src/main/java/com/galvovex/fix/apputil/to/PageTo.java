/*
 * Paging state: a one-based page index, a page size, a total record count and a page count, with
 * getPageCount clamping the index into range.
 */
package com.galvovex.fix.apputil.to;

/**
 * 分页TO
 */
public class PageTo extends BaseTO {
	private static final long serialVersionUID = 185829088893974270L;
	// 当前页
	private int currentPageIndex = 1;
	// 每页行数
	private int pageSize = 15;
	// 定义保存记录的总数
	private int recordCount;
	// 定义页面总数
	private int pageCount;

	/**
	 * @return 返回 currentPageIndex 的值
	 */
	public Integer getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int curPageIndex) {
		this.currentPageIndex = curPageIndex;
	}

	/**
	 * @return 返回 pageSize 的值
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return 返回 recordCount 的值
	 */
	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * @return 返回页面总数，并将当前页限制在有效范围内
	 */
	public int getPageCount() {
		// 将条目总数除以页面大小的到页面总数
		if (this.pageSize <= 0) {
			// A size of zero or less is replaced by 25 before the division, so the field itself
			// changes.
			this.pageSize = 25;
		}
		// For example, 47 records at 15 per page gives ceil(3.13) = 4 pages; 0 records still gives
		// 1 page, and an index of 9 is cut to 4.
		int pageCount = (int) Math.ceil((1.0 * this.recordCount / this.pageSize));
		if (pageCount < 1) {
			pageCount = 1;
		}
		if (this.currentPageIndex <= 0) {
			this.currentPageIndex = 1;
		}
		if (this.currentPageIndex > pageCount) {
			this.currentPageIndex = pageCount;
		}
		return pageCount;
	}
	
	/**
	 * Uses the index as stored, so call getPageCount first to clamp it; page 4 of size 15 gives
	 * rows 46 to 60, and the end can pass recordCount.
	 */
	public int getStart(){
		return (this.getCurrentPageIndex()-1)*this.getPageSize()+1;
	}
	
	public int getEnd(){
		return this.getCurrentPageIndex()*this.getPageSize();
	}
}
