/*
 * Holds one stored-procedure parameter: an optional name, a value, a direction (Input by default)
 * and a JDBC type (VARCHAR by default). Dialects read the direction to decide whether to register
 * an out parameter, and they use the type both for that registration and for binding null values.
 * returnValue is a separate slot that setValue does not touch.
 */
package com.galvovex.fix.dbcore;

import java.sql.Types;

/**
 * 存储过程参数结构。
 */
public class Parm_Struct {
	
	/**
	 * 存储过程参数名（默认为空）。
	 */
    private String Pname=null;
    /**
     * 参数值（默认为空）。
     */
    private Object value=null;
    
    /**
     * 参数类型
     */
    private String dtype = null;
    
    private Object  returnValue=null;
       
    /**
     * 该属性是为一些数据库存储过程所需，用来唯一识别是输入还是输出参数修正MS SQL SERVER存储过程中的输出参数类型判定，
     * 默认成输入参数。在为输入为输出或混合参数时，需要设置具体的JDBC类型。
     */
    private ParameterDirection Direction=ParameterDirection.Input;
   
    /**
     * 该属性默认参数为字符型，在设置参数直接设置的输出参数中需要根据输出参数的具体JDBC类型进行参数赋值。
     */
    private int sqlTypes=Types.VARCHAR;
    
		
	public Object getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
	}

	
	public static void main(String[] args) {
		
	}
	
	/**
     * 构造函数。
     * @param o 参数值（包含默认值）
     */
	public Parm_Struct(Object o ) 
	{
		
		// The name stays null, so DB2Dialect.getProcResultObjects will never read this parameter
		// as a "p_cursor" result set.
		value=o;
		 
	}
	/**
     * 构造函数。指定参数名。
     * @param Pname 存储过程参数名
     * @param o     参数值
     */
	public Parm_Struct(String Pname,Object o) {
		 value=o;
		 this.Pname=Pname;
	 }

	/**
	 * 获取参数值。
	 * @return 参数值
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * 设置参数值。
	 * @param value 参数值
	 */
	public void setValue(Object value) {
		this.value = value;
	}
    
	
	
	private String getDtype() {
		return dtype;
	}

	private void setDtype(String dtype) {
		this.dtype = dtype;
	}

	
	 /**
	  * 返回参数方向。
	  * @return 参数方向
	  */
	public ParameterDirection getDirection() {
		
		return Direction;
	}
	
	 /**
	  * Sets the direction and the JDBC type together, because the type is what
	  * registerOutParameter uses for Output and InputOutput parameters.
	  */
	 public void setDirection(ParameterDirection direction,int sqlTypes) {
		Direction = direction;
		this.sqlTypes=sqlTypes;
	}
	
		public void setSqlTypes(int sqlTypes) {
			// Changes the type without changing the direction. For an Input parameter, the type
			// still decides the setNull type and whether date handling applies.
			this.sqlTypes = sqlTypes;
		}
		
		public int getSqlTypes() {
			return sqlTypes;
		}
		/**
		 * 返回存储过程参数名。
		 * @return 存储过程参数名
		 */
		public String getPname() {
			return Pname;
		}

		 /**
	     * 设置存储过程参数名。
	     * @param pname 存储过程参数名
	     */
		public void setPname(String pname) {
			Pname = pname;
		}

		
}
