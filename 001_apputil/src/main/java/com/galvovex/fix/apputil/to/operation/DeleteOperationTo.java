/*
 * A delete operation whose getValue and setValue read and write the base fieldValues map, so
 * values set before that map exists are not stored.
 */
package com.galvovex.fix.apputil.to.operation;

import java.util.Map;

public class DeleteOperationTo extends BaseOperationTo{

	 
	public Object  getValue(String name){
		Map<String, SqlDataTo> map=this.getFieldValues();
		return  getMapValue(map,name);
	}
 	
	public void setValue(String name,Object value){
		Map<String, SqlDataTo> map=this.getFieldValues();
		setMapValue( map, name, value);
	}
}
