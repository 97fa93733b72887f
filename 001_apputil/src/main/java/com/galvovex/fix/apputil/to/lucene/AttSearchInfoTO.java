/*
 * Carries the criteria of one attachment search: a keyword with the index fields to look in, the
 * accepted information types, a date range held as text, and a sort field and direction. Every
 * field is a plain value with no checks.
 */
package com.galvovex.fix.apputil.to.lucene;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * Search criteria for attachments in the index.
 */
public class AttSearchInfoTO extends BaseTO {

	/** 检索关键字 */
	private String keyWord;
	/** 关键字检索的索引字段名 */
	private String[] attendInfo;
	/** 信息类型（"0"原始、"1"半成品、"2"最终），任一匹配即可 */
	private String[] infType;
	/** 开始时间 yyyy-MM-dd */
	private String startTime;
	/** 截至时间 yyyy-MM-dd */
	private String endTime;
	/** 排序字段（索引字段名） */
	private String sortBy;
	/** 是否降序 */
	private boolean desc;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Arrays are stored and returned by reference, so a caller's later changes to an array it
	 * passed in show up here.
	 */
	public String[] getAttendInfo() {
		return attendInfo;
	}

	public void setAttendInfo(String[] attendInfo) {
		this.attendInfo = attendInfo;
	}

	public String[] getInfType() {
		return infType;
	}

	public void setInfType(String[] infType) {
		this.infType = infType;
	}

	/**
	 * Dates stay as text; nothing here checks their format or that the start is not after the end.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	/**
	 * desc is false until it is set.
	 */
	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) {
		this.desc = desc;
	}

}
