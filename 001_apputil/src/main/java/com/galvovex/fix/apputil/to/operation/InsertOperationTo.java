/*
 * An insert operation that keeps its own insertFields list and inserFieldValues map. Its getValue
 * and setValue go through that map instead of the base fieldValues.
 */
package com.galvovex.fix.apputil.to.operation;

import java.util.List;
import java.util.Map;

public class InsertOperationTo extends  BaseOperationTo{

	private List<String>  insertFields;
	private Map<String, SqlDataTo> inserFieldValues;

	public List<String> getInsertFields() {
		return insertFields;
	}

	public void setInsertFields(List<String> insertFields) {
		this.insertFields = insertFields;
	}

	public Map<String, SqlDataTo> getInserFieldValues() {
		return inserFieldValues;
	}

	public void setInserFieldValues(Map<String, SqlDataTo> inserFieldValues) {
		this.inserFieldValues = inserFieldValues;
	}

	/**
	 * Returns null until setInserFieldValues supplies a map, and setValue does nothing until then,
	 * because the base helpers skip a null map.
	 */
	public Object getValue(String name){
		Map<String, SqlDataTo> map=this.getInserFieldValues();
		return  getMapValue(map,name);
	}

	public void setValue(String name,Object value){
		Map<String, SqlDataTo> map=this.getInserFieldValues();
		setMapValue( map, name, value);
	}
 
}
