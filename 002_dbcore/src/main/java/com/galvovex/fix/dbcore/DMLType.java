package com.galvovex.fix.dbcore;

/**
 * 数据修改类型
 * Insert:插入
 * Update:非关键字修改
 * UpdateUK:Update by unique key
 * UpdateUKPK:Update by unique key and primary key
 * Delete:删除
 *
 */
public enum DMLType {
	
	/**
	 * 插入
	 */
	Insert, 
	
	/**
	 * 非关键字修改
	 */
	Update,
	
	/**
	 * 根据唯一值进行修改
	 */
	UpdateUK,
	
	/**
	 * 根据唯一键和主键进行修改
	 */
	UpdateUKPK,
	
	/**
	 * 删除
	 */
	Delete,
}
