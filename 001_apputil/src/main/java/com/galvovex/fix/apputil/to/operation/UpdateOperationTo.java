/*
 * An update operation that carries the names of the changed fields and their values. Its getValue
 * and setValue use changeFieldValues, not the base fieldValues, so the two maps are kept apart.
 */
package com.galvovex.fix.apputil.to.operation;

import java.util.List;
import java.util.Map;

public class UpdateOperationTo extends BaseOperationTo{

	private List<String> changeFields;
	private Map<String, SqlDataTo> changeFieldValues;

	public List<String> getChangeFields() {
		return changeFields;
	}

	public void setChangeFields(List<String> changeFields) {
		this.changeFields = changeFields;
	}

	public Map<String, SqlDataTo> getChangeFieldValues() {
		return changeFieldValues;
	}

	public void setChangeFieldValues(Map<String, SqlDataTo> changeFieldValues) {
		this.changeFieldValues = changeFieldValues;
	}
	
	/**
	 * Returns null until setChangeFieldValues supplies a map, and setValue does nothing until
	 * then, because the base helpers skip a null map.
	 */
	public Object getValue(String name){
		Map<String, SqlDataTo> map=this.getChangeFieldValues();
		return  getMapValue(map,name);
	}
 	
	public void setValue(String name,Object value){
		Map<String, SqlDataTo> map=this.getChangeFieldValues();
		setMapValue( map, name, value);
	}

}
