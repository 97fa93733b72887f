package com.galvovex.fix.apputil.to.lucene;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * One searchable index item from the IndexItem.All setting: display name, database column and
 * index field name.
 */
public class AttAttendInfoTO extends BaseTO {

	/** 显示名称 */
	private String showName;
	/** 数据库字段名 */
	private String dbName;
	/** 索引字段名 */
	private String indexName;

	/**
	 * A plain holder; nothing here ties dbName to indexName or checks that either is set.
	 */
	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

}
