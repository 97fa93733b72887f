/*
 * Holds the first and last row numbers of one page; both are 0 until set.
 */
package com.galvovex.fix.apputil.to;

/**
 * 分页的起止行信息（行号从1开始，含两端）
 */
public class PagiRowInfo extends BaseTO {

	private static final long serialVersionUID = 1L;

	/**
	 * For example, the second page of ten rows is startRow 11 and endRow 20, so the row count is
	 * endRow - startRow + 1.
	 */
	private int startRow;

	private int endRow;

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
}
