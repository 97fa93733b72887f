/*
 * Wraps one value together with a java.sql.Types code.
 */
package com.galvovex.fix.apputil.to.operation;

import java.sql.Types;

public class SqlDataTo {

	private int dType;
	private Object value;
	public SqlDataTo(){}
	/**
	 * The one-argument constructor tags the value as VARCHAR, while the no-arg one leaves dType at
	 * 0.
	 */
	public SqlDataTo(Object value){
		this.value=value;
		this.dType=Types.VARCHAR;
	}
	public int getDType() {
		return dType;
	}

	public void setDType(int sType) {
		this.dType = sType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
