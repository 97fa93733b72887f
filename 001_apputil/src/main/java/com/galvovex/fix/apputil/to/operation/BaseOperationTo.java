/*
 * Base for objects that describe one SQL-style operation on a table: object code, table name,
 * field list, field values as SqlDataTo wrappers, extra OR and AND text, and a database name. Each
 * subclass decides which map getValue and setValue use. The static helpers getMapValue and
 * setMapValue give those subclasses map access that does nothing harmful on a null map, and
 * getStringValue turns whatever getValue returns into a string through StringUtil.
 */
package com.galvovex.fix.apputil.to.operation;

import com.galvovex.fix.apputil.util.StringUtil;

import java.util.List;
import java.util.Map;

public abstract class  BaseOperationTo {
	private String objCode;
	private String tableName;
	private List<String>  fields;
	private Map<String, SqlDataTo> fieldValues;
	private String appendOR;
	private String appendAnd;
	private String dbName;
	
	public String getStringValue(String name){
		return StringUtil.getString(getValue(name));
	}
	
	public abstract Object getValue(String name);
	
	public abstract void setValue(String name,Object value);
	
	/**
	 * Returns null when the map is null, when the name has no entry, or when the stored wrapper is
	 * null.
	 */
	protected static Object getMapValue(Map<String, SqlDataTo> map,String name){
		Object value=null;
		if (map!=null){
			SqlDataTo sqlDataTo=map.get(name);
			if (sqlDataTo!=null){
				value=sqlDataTo.getValue();
			}
		}
		return value;
	}
	
	/**
	 * Does nothing when the map is null, so a value set before a map is assigned is not kept.
	 * Otherwise it replaces any earlier entry for the name with a new wrapper; because that
	 * wrapper comes from the no-arg constructor, its dType stays 0.
	 */
	protected static void setMapValue(Map<String, SqlDataTo> map,String name,Object value){
		if (map!=null){
			SqlDataTo sqlDataTo=new SqlDataTo();
			sqlDataTo.setValue(value);
			map.put(name, sqlDataTo);
		}
	}
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
 
	public String getObjCode() {
		return objCode;
	}
	public void setObjCode(String objCode) {
		this.objCode = objCode;
	}
	public List<String> getFields() {
		return fields;
	}
	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public Map<String, SqlDataTo> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, SqlDataTo> fieldValues) {
		this.fieldValues = fieldValues;
	}
 
	public String getAppendOR() {
		return appendOR;
	}

	public void setAppendOR(String appendOR) {
		this.appendOR = appendOR;
	}

	public String getAppendAnd() {
		return appendAnd;
	}

	public void setAppendAnd(String appendAnd) {
		this.appendAnd = appendAnd;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

 
}
